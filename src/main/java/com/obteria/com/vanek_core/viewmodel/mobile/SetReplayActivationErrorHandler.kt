/*
 * Logs failed replay-activation changes at error level; a null localized message appears as the
 * text null.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import timber.log.Timber

internal object SetReplayActivationErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e("setReplayActivation: ${e.localizedMessage}")
    }
}
