package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

internal class EpisodeEntitlementErrorHandler(
    private val onError: () -> Unit
) : (Throwable) -> Unit
{
    // A failed entitlement lookup also ends in onError; the throwable only reaches the log.
    override fun invoke(error: Throwable) {
        onError()
        Timber.e(error.localizedMessage)
    }
}
