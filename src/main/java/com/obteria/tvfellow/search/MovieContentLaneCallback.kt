/*
 * Movie-list callback that ignores the list it receives and does nothing.
 */
package com.obteria.tvfellow.search

import com.obteria.com.vanek_core.model.movie.Movie

internal object MovieContentLaneCallback : (List<Movie>) -> Unit {
    override fun invoke(it: List<Movie>) { }
}
