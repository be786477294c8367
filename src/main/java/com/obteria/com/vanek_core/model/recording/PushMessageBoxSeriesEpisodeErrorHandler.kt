/*
 * Logs a throwable's localized message, or a fixed placeholder when it is null.
 */
package com.obteria.com.vanek_core.model.recording

import timber.log.Timber

internal object PushMessageBoxSeriesEpisodeErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error.localizedMessage ?: "unknown error")
    }
}
