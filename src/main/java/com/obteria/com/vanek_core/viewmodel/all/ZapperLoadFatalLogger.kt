package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

/**
 * Logs a fatal zapper load error with the full throwable and stack trace.
 */
internal object ZapperLoadFatalLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error)
    }
}
