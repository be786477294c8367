/*
 * Error callback that logs a fixed message and discards the throwable.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

internal object StopStreamingFailure : (Throwable) -> Unit {
    override fun invoke(ignored: Throwable) {
        Timber.e("sendStreamOff failed")
    }
}
