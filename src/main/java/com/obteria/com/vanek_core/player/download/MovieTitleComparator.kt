/*
 * Orders items by movie title; an element that is not a Movie throws ClassCastException.
 */
package com.obteria.com.vanek_core.player.download

import com.obteria.com.vanek_core.model.movie.Movie

class MovieTitleComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as Movie).title, (b as Movie).title)
}
