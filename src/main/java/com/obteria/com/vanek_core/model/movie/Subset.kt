/*
 * Names the movie catalogue subsets and looks one up by name.
 */
package com.obteria.com.vanek_core.model.movie

enum class Subset(){
    None,
    AllMovies,
    NewestMovies,
    MostViewedMovies,
    MyMovies,
    PreviewMovies,
    LastChanceMovies,
    TopCollection,
    Promotion;

    companion object {
        /**
         * Case-sensitive match on constant names; an unknown value gives null instead of throwing.
         */
        fun getSubsetFromValue(value: String): Subset? {
            for (c in Subset.entries)
                if (c.name == value) return c
            return null
        }
    }
}
