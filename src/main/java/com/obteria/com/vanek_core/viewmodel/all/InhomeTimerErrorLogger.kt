/*
 * Logs the localized message of an in-home timer error through Timber at error level.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

internal object InhomeTimerErrorLogger : (Throwable) -> Unit
{
    override fun invoke(error: Throwable) = Timber.e(error.localizedMessage)
}
