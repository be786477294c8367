/*
 * Logs a zapper data error by its localized message only, without stack trace.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

internal object ZapperDataErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error.localizedMessage)
    }
}
