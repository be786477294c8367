/*
 * Logs a throwable's localized message with a fixed prefix, so a null message appears as the text
 * "null".
 */
package com.obteria.com.vanek_core.model.recording

import timber.log.Timber

internal object FetchRecordingMappingErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.e("fetchRecordingMapping= " + e.localizedMessage)
    }
}
