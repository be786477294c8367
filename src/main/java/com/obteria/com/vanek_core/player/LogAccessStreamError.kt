/*
 * Error handler that logs a fixed message for a failed stream access call; the throwable's details
 * are not logged.
 */
package com.obteria.com.vanek_core.player

import timber.log.Timber

internal object LogAccessStreamError : (Throwable) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") throwable: Throwable) =
        Timber.e("startDrmTokenRefresh accessStream failed!!")
}
