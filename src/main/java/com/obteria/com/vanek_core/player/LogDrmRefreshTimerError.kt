/*
 * Error handler that logs a fixed message when the DRM refresh timer fails; the throwable's
 * details are dropped.
 */
package com.obteria.com.vanek_core.player

import timber.log.Timber

internal object LogDrmRefreshTimerError : (Throwable) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") throwable: Throwable) =
        Timber.e("startDrmTokenRefresh timer failed!!")
}
