/*
 * Logs the throwable through Timber, using a fixed ConcurrentModificationException message when
 * localizedMessage is null.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

internal object PlayerViewModelOpenPlayerStreamStatusError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e.localizedMessage ?: "streamStatus has thrown a ConcurrentModificationException!")
    }
}
