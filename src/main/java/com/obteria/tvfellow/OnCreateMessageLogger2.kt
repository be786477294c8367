/*
 * Error callback that logs only the throwable's localized message through Timber.
 */
package com.obteria.tvfellow

import timber.log.Timber

internal object OnCreateMessageLogger2 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e.localizedMessage)
    }
}
