/*
 * Logs a throwable's localized message at error level, with no fallback text.
 */
package com.obteria.com.vanek_core.model.recording

import timber.log.Timber

internal object ExecuteCallErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.e(e.localizedMessage)
    }
}
