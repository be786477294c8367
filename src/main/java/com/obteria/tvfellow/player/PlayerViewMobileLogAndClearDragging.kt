package com.obteria.tvfellow.player

import androidx.compose.runtime.MutableState
import timber.log.Timber

// timer error after a channel switch: logs and allows dragging again
class PlayerViewMobileLogAndClearDragging(
    private val preventDragging: MutableState<Boolean>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e.localizedMessage)
        // Cleared on failure too, otherwise dragging would stay blocked after a failed timer.
        preventDragging.value = false
    }
}
