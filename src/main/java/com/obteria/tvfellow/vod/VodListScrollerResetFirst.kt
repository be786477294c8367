/*
 * Clears the fast-scroller selection by calling updateSelectedIndexIfNeeded with y set to -1 and
 * the final flag false. Its arguments are identical to those of VodListScrollerResetSecond.
 * Because it keeps the offsets, headers, grouped movies, selection states, coroutine scope and
 * grid state as fields, it can be passed wherever a no-argument callback is expected.
 */
package com.obteria.tvfellow.vod

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.obteria.com.vanek_core.model.movie.Movie

import kotlinx.coroutines.CoroutineScope

internal class VodListScrollerResetFirst(
    private val offsets: SnapshotStateMap<Int, Float>,
    private val headers: List<String>?,
    private val groupedMovies: Map<String, List<Movie>>?,
    private val selectedFastScrollerKey: MutableState<String>,
    private val selectedHeaderIndex: MutableState<Int>,
    private val selectedFastScrollerOffset: MutableState<Int>,
    private val coroutineScope: CoroutineScope,
    private val gridState: LazyGridState,
) : () -> Unit {
    override fun invoke() {
        // -1 marks that no scroller position is active
        updateSelectedIndexIfNeeded(
            offsets,
            headers,
            groupedMovies,
            selectedFastScrollerKey,
            selectedHeaderIndex,
            selectedFastScrollerOffset,
            coroutineScope,
            gridState,
            -1f,
            false,
        )
    }
}
