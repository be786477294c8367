package com.obteria.tvfellow.player

import timber.log.Timber

// error logger for the PiP timer
object PlayerViewMobileLogError : (Throwable) -> Unit {
    /**
     * Only logs; the PiP path never sets preventDragging, so there is nothing to clear.
     */
    override fun invoke(e: Throwable) {
        Timber.e(e.localizedMessage)
    }
}
