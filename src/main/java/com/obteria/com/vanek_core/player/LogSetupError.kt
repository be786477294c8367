/*
 * Logs a setup failure's localized message at error level.
 */
package com.obteria.com.vanek_core.player

import timber.log.Timber

internal object LogSetupError : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Timber.e(error.localizedMessage)
}
