/*
 * Success callback for the aborted-drag timer; ignores the tick value and resets dragging.
 */
package com.obteria.tvfellow.player

class PlayerViewMobileResetDraggingOnDelay(
    private val resetDragging: () -> Unit
) : (Long) -> Unit {
    override fun invoke(l: Long) {
        resetDragging()
    }
}
