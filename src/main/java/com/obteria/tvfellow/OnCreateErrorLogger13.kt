/*
 * Error callback passing the complete throwable, with stack trace, to Timber.
 */
package com.obteria.tvfellow

import timber.log.Timber

internal object OnCreateErrorLogger13 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}
