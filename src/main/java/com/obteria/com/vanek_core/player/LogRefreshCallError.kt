/*
 * Logs the throwable's localized message at error level for a failed refresh call.
 */
package com.obteria.com.vanek_core.player

import timber.log.Timber

internal object LogRefreshCallError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) =
        Timber.e(throwable.localizedMessage)
}
