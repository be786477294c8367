package com.obteria.tvfellow.player

// timer callback that resets dragging
class PlayerViewMobileResetDraggingDelay(
    private val resetDragging: () -> Unit
) : (Long) -> Unit {
    /**
     * The tick is ignored; resetDragging runs once the delay elapses.
     */
    override fun invoke(l: Long) {
        resetDragging()
    }
}
