/*
 * Logs a fixed failure message for a TV channel fetch, ignoring the throwable's details.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

internal object TvChannelsErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e("tv channel fetch failed")
    }
}
