/*
 * Handles fast-scroller drag events by passing the pointer's current y position to
 * updateSelectedIndexIfNeeded, together with the offsets map, headers, grouped movies, three
 * selection states, coroutine scope and grid state. dragAmount is ignored, so the selection
 * follows the finger's absolute position rather than the sum of deltas. It holds the same set of
 * state as the tap and reset handlers, so each can be handed to a gesture detector as a plain
 * function value.
 */
package com.obteria.tvfellow.vod

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.input.pointer.PointerInputChange

import com.obteria.com.vanek_core.model.movie.Movie

import kotlinx.coroutines.CoroutineScope

internal class VodListScrollerDrag(
    private val offsets: SnapshotStateMap<Int, Float>,
    private val headers: List<String>?,
    private val groupedMovies: Map<String, List<Movie>>?,
    private val selectedFastScrollerKey: MutableState<String>,
    private val selectedHeaderIndex: MutableState<Int>,
    private val selectedFastScrollerOffset: MutableState<Int>,
    private val coroutineScope: CoroutineScope,
    private val gridState: LazyGridState,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // The final true sets this handler apart from VodListScrollerOffsetUpdate, which passes
        // false for otherwise identical arguments.
        updateSelectedIndexIfNeeded(
            offsets,
            headers,
            groupedMovies,
            selectedFastScrollerKey,
            selectedHeaderIndex,
            selectedFastScrollerOffset,
            coroutineScope,
            gridState,
            change.position.y,
            true,
        )
    }
}
