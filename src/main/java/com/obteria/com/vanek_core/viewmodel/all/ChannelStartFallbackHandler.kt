/*
 * Serves as an error callback for program loading: instead of giving up, it still starts the
 * channel, using a program fixed at construction that may be null. The emitted
 * StreamingContentTypeTv carries the unsubscribed loadStream and the caller's flags unchanged, so
 * whatever consumes requestedStreamContent decides when the stream is fetched.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv

import io.reactivex.Single

import timber.log.Timber

/**
 * When loading the program fails, logs the error, requests playback of the
 * channel with the fallback program and then runs the additional action.
 */
internal class ChannelStartFallbackHandler(
    private val streamingManager: StreamingManager,
    private val channel: ChannelData,
    private val fallbackProgram: ProgramEntry.Epg?,
    private val loadStream: Single<StreamObject>,
    private val isAutoStarted: Boolean,
    private val doNotDisturb: Boolean,
    private val isAlreadyProofed: Boolean,
    private val isRetry: Boolean,
    private val additionalAction: () -> Unit,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error.localizedMessage)
        // Emitted before additionalAction runs, so that action sees the start request already
        // published; the error itself is not passed on.
        streamingManager.requestedStreamContent.onNext(
            StreamingContentTypeTv(
                channel,
                fallbackProgram,
                true,
                loadStream,
                null,
                isAutoStarted,
                null,
                doNotDisturbUserFlow = doNotDisturb,
                isAlreadyProofed = isAlreadyProofed,
                isRetry = isRetry,
            )
        )
        additionalAction()
    }
}
