package com.obteria.com.vanek_core.viewmodel.all

/**
 * Signals a failed next-episode stream request to the given error callback.
 */
internal class EpisodeEntitlementErrorHandler(
    private val onEntitlementFailure: () -> Unit,
) : (Throwable) -> Unit {
    /**
     * The error itself is dropped, so every failure reaches the same callback.
     */
    override fun invoke(error: Throwable) {
        onEntitlementFailure()
    }
}
