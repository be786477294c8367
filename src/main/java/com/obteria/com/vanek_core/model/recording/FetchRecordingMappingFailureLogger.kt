/*
 * Logs a throwable's localized message at error level, with no prefix or fallback.
 */
package com.obteria.com.vanek_core.model.recording

import timber.log.Timber

internal object FetchRecordingMappingFailureLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.e(e.localizedMessage)
    }
}
