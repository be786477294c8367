/*
 * Error callback that logs the whole throwable through Timber at error level.
 */
package com.obteria.tvfellow

import timber.log.Timber

internal object OnCreateErrorLogger11 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}
