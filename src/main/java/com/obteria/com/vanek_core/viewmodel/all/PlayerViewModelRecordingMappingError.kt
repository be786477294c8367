/*
 * Logs the throwable's localized message through Timber, or "Unknown error" when that message is
 * null.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

internal object PlayerViewModelRecordingMappingError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e.localizedMessage ?: "Unknown error")
    }
}
