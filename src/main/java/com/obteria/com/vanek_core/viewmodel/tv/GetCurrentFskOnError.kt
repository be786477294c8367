/*
 * On failure, passes 21 to the callback as the fsk value, then logs the error message.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import timber.log.Timber

class GetCurrentFskOnError(
    private val onResult: (Int) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        onResult(21)
        Timber.e(throwable.localizedMessage)
    }
}
