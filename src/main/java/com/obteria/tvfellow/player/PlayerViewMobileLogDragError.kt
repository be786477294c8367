package com.obteria.tvfellow.player

import timber.log.Timber

// logs errors of the reset dragging timer
object PlayerViewMobileLogDragError : (Throwable) -> Unit {
    /**
     * Only logs the message; no drag state changes on error.
     */
    override fun invoke(e: Throwable) {
        Timber.e(e.localizedMessage)
    }
}
