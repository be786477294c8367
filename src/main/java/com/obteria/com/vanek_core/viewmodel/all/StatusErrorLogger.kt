/*
 * Error consumer that logs a failure, substituting a fixed message when the throwable has none.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

internal object StatusErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error.localizedMessage ?: "unknow error occured while sendStatus()")
    }
}
