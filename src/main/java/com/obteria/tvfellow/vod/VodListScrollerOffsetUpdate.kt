/*
 * Forwards a pointer Offset to updateSelectedIndexIfNeeded, using only its y coordinate and
 * dropping x. It carries the same offsets, headers, grouped movies, selection states, coroutine
 * scope and grid state as VodListScrollerDrag, and differs from it only in passing false as the
 * last argument.
 */
package com.obteria.tvfellow.vod

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset

import com.obteria.com.vanek_core.model.movie.Movie

import kotlinx.coroutines.CoroutineScope

internal class VodListScrollerOffsetUpdate(
    private val offsets: SnapshotStateMap<Int, Float>,
    private val headers: List<String>?,
    private val groupedMovies: Map<String, List<Movie>>?,
    private val selectedFastScrollerKey: MutableState<String>,
    private val selectedHeaderIndex: MutableState<Int>,
    private val selectedFastScrollerOffset: MutableState<Int>,
    private val coroutineScope: CoroutineScope,
    private val gridState: LazyGridState,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // The y value is passed through unchanged, whereas the reset handlers send -1 to mean that
        // there is no position.
        updateSelectedIndexIfNeeded(
            offsets,
            headers,
            groupedMovies,
            selectedFastScrollerKey,
            selectedHeaderIndex,
            selectedFastScrollerOffset,
            coroutineScope,
            gridState,
            offset.y,
            false,
        )
    }
}
