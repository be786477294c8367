/*
 * Returns an enlarged poster to normal size when invoked; the scale lives in the shared Compose
 * state that PosterScaleToggle also writes.
 */
package com.obteria.tvfellow.vod

import androidx.compose.runtime.MutableState

internal class PosterScaleReset(
    private val posterScaleFactor: MutableState<Float>,
    private val posterScaleFactorMax: Float,
) : Function0<Unit> {
    override fun invoke() {
        // Only an exact match with the maximum resets to 1.0; for example, with a maximum of 1.2,
        // a value of 1.1 is written back unchanged.
        posterScaleFactor.value = if (posterScaleFactor.value == posterScaleFactorMax) {
            1.0f
        } else {
            posterScaleFactor.value
        }
    }
}
