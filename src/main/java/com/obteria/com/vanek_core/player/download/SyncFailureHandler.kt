/*
 * Logs a fixed failure message, ignores the throwable, then runs onFinished, so completion still
 * fires when sync fails.
 */
package com.obteria.com.vanek_core.player.download

import timber.log.Timber

internal class SyncFailureHandler(
    private val onFinished: () -> Unit,
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Timber.e("vod-download sync failed")
        onFinished()
    }

}
