/*
 * Logs a statistics timer failure at error level by its localized message only.
 */
package com.obteria.com.vanek_core.player

import timber.log.Timber

internal object LogStatisticsTimerError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable.localizedMessage)
    }
}
