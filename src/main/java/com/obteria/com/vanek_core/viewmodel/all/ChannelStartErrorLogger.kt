/*
 * Logs a throwable's localized message as an error through Timber.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

object ChannelStartErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error.localizedMessage)
    }
}
