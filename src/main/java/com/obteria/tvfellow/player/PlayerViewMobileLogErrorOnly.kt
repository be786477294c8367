/*
 * Logs the message of an error from the aborted-drag reset timer.
 */
package com.obteria.tvfellow.player

import timber.log.Timber

object PlayerViewMobileLogErrorOnly : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e.localizedMessage)
    }
}
