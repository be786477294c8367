package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

/**
 * Logs the message of a failed stream request.
 */
internal object StreamErrorLogger : (Throwable) -> Unit {
    /**
     * Only the message is logged, not the stack trace of the error.
     */
    override fun invoke(error: Throwable) {
        Timber.e(error.localizedMessage)
    }
}
