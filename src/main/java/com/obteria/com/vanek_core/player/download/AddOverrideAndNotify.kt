/*
 * Adds one chosen track to a shared override list, then reports the chosen format and that list.
 */
package com.obteria.com.vanek_core.player.download

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride

import kotlin.Triple

internal class AddOverrideAndNotify(
    private val overrides: MutableList<TrackSelectionOverride>,
    private val triple: Triple<Format, TrackGroup, Int>,
    private val onResult: (Format, List<TrackSelectionOverride>) -> Unit
): () -> Unit {
    override fun invoke() {
        // The list is mutated in place, so each invocation appends one more override, and onResult
        // receives that same list.
        overrides.add(TrackSelectionOverride(triple.second, triple.third))
        onResult(triple.first, overrides)
    }

}
