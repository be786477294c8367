/*
 * Handles a failed episode download by forwarding any carried service error, then logging the
 * message.
 */
package com.obteria.com.vanek_core.player.download

import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.serviceError

import timber.log.Timber

internal class EpisodeDownloadErrorHandler(
    private val onError: (ServiceError) -> Unit,
) :
    (Throwable) -> Unit {
    override fun invoke(
        throwable: Throwable,
    ) {
        // A throwable without a service error reaches only the log, never onError.
        throwable.serviceError?.let {
            onError(it)
        }
        Timber.e(throwable.localizedMessage)
    }
}
