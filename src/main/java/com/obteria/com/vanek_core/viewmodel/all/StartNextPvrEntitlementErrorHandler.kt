/*
 * Error callback that first runs the supplied onError action, then logs the throwable's localized
 * message.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

internal class StartNextPvrEntitlementErrorHandler(
    private val onError: () -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        onError()
        Timber.e(e.localizedMessage)
    }
}
