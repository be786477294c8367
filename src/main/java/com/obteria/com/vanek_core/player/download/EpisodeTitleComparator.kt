/*
 * Orders items by episode title; an element that is not an Episode throws ClassCastException.
 */
package com.obteria.com.vanek_core.player.download

import com.obteria.com.vanek_core.model.movie.Episode

class EpisodeTitleComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as Episode).title, (b as Episode).title)
}
