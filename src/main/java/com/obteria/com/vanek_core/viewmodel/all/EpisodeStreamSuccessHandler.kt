package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.streaming.StreamObject

/**
 * Forwards the loaded stream of the next episode to the given success callback.
 */
internal class EpisodeStreamSuccessHandler(
    private val onSuccess: (StreamObject) -> Unit,
) : (StreamObject) -> Unit {
    /**
     * Passes the stream through unchanged, adding no threading or state.
     */
    override fun invoke(streamObject: StreamObject) = onSuccess(streamObject)
}
