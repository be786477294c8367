package com.obteria.tvfellow.player

import androidx.compose.runtime.MutableState
import timber.log.Timber

// timer error on the channel switch path of the drag release: logs and allows dragging again
class PlayerViewMobileLogAndClearDraggingFallback(
    private val preventDragging: MutableState<Boolean>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e.localizedMessage)
        // Without this reset, a failed timer would leave every later drag ignored by the start and
        // release handlers.
        preventDragging.value = false
    }
}
