package com.obteria.tvfellow.player

import androidx.compose.runtime.MutableState

// timer success after a channel switch: allows dragging again
class PlayerViewMobileClearPreventDragging(
    private val preventDragging: MutableState<Boolean>
) : (Long) -> Unit {
    /**
     * The tick value is unused; only the timer firing matters.
     */
    override fun invoke(l: Long) {
        preventDragging.value = false
    }
}
