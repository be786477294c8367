/*
 * A singleton error callback that logs a fixed key-renewal failure message and ignores the
 * throwable.
 */
package com.obteria.com.vanek_core.player.download

import timber.log.Timber

internal object RenewAllKeysErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e("Download => VodDownloadManager renewAllKeys entitlement failed!")
    }

}
