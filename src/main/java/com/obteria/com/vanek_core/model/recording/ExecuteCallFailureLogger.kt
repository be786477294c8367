/*
 * Logs a throwable's localized message, or a fixed fallback text when that message is null.
 */
package com.obteria.com.vanek_core.model.recording

import timber.log.Timber

internal object ExecuteCallFailureLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.e(e.localizedMessage ?: "deleteRecording failed!")
    }
}
