package com.obteria.tvfellow.player

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

// coroutine block for detectTransformGestures that updates the scale state
class PlayerViewMobileScaleGestureBlock(
    private val scale: MutableState<Float>
) : suspend (PointerInputScope) -> Unit {
    /**
     * Suspends for as long as pointer input is active, passing each pinch or pan to
     * ZoomScaleHandler with the shared scale state.
     */
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectTransformGestures(
            onGesture = ZoomScaleHandler(scale)
        )
    }
}
