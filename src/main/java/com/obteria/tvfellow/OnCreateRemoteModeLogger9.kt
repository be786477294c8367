/*
 * Logs the received remote-mode flag at error level; null prints as "null".
 */
package com.obteria.tvfellow

import timber.log.Timber

internal object OnCreateRemoteModeLogger9 : (Boolean?) -> Unit {
    override fun invoke(b: Boolean?) {
        Timber.e("DEVICE IS IN REMOTE MODE = $b")
    }
}
