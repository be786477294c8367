/*
 * Flips the poster scale held in shared Compose state between 1.0 and the given maximum each time
 * the callback is invoked.
 */
package com.obteria.tvfellow.vod

import androidx.compose.runtime.MutableState

internal class PosterScaleToggle(
    private val posterScaleFactor: MutableState<Float>,
    private val posterScaleFactorMax: Float,
): Function0<Unit> {
    override fun invoke() {
        // Only an exact 1.0 grows to the maximum; with a maximum of 1.3, both 1.3 and any other
        // value such as 1.15 go back to 1.0.
        posterScaleFactor.value = if (posterScaleFactor.value == 1.0f) {
            posterScaleFactorMax
        } else {
            1.0f
        }
    }
}
