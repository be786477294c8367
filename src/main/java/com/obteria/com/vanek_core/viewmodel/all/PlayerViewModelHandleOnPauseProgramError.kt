/*
 * Logs the throwable's localized message through Timber as an error, nothing more.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

internal object PlayerViewModelHandleOnPauseProgramError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e.localizedMessage)
    }
}
