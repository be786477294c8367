/*
 * Shared episode watchlist action that does nothing when invoked.
 */
package com.obteria.tvfellow.utils

internal object NoOpEpisodeWatchlistAction : () -> Unit {
    override fun invoke() {}
}
