/*
 * Error callback that only logs the throwable's localized message at error level.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

internal object StartNextPvrEpisodeErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.e(e.localizedMessage)
    }
}
