/*
 * Updates a shared zoom scale from pinch gestures, using only the zoom factor.
 */
package com.obteria.tvfellow.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import timber.log.Timber

class ZoomScaleHandler(
    private val scale: MutableState<Float>,
) : Function4<Offset, Offset, Float, Float, Unit> {
    override fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        Timber.e("zoom = $zoom")
        // The clamp checks the old scale before multiplying, so one event can overshoot. For
        // example, 2.8 × 1.2 gives 3.36, and the next event snaps it to 3.
        scale.value = when {
            scale.value < .5f -> .5f
            scale.value > 3f -> 3f
            else -> scale.value * zoom
        }
    }
}
