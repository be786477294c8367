package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

/**
 * Signals a failed next-episode stream request to the given error callback.
 */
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
