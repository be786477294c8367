/*
 * Shared movie watchlist action that does nothing when invoked.
 */
package com.obteria.tvfellow.utils

internal object NoOpMovieWatchlistAction : () -> Unit {
    override fun invoke() {}
}
