/*
 * Logs a start-timer failure at error level, with a fixed prefix before the throwable's localized
 * message.
 */
package com.obteria.com.vanek_core.player

import timber.log.Timber

internal object LogStartTimerError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) =
        Timber.e("ExoPlayer: startTimer failed! exception = " + throwable.localizedMessage)
}
