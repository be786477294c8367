/*
 * Logs only the throwable's localized message at error level, without its stack trace.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import timber.log.Timber

internal object SetSdFallbackErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e.localizedMessage)
    }
}
