/*
 * Success callback for program loading that publishes a TV start request for the channel with the
 * program it receives, then runs additionalAction. It builds the same StreamingContentTypeTv as
 * ChannelStartFallbackHandler, with the same fixed true and null arguments, so the two differ only
 * in whether the program comes from the load or from a fallback.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv

import io.reactivex.Single

/**
 * Requests playback of the channel with the loaded program and then runs the
 * additional action.
 */
internal class ChannelStartHandler(
    private val streamingManager: StreamingManager,
    private val channel: ChannelData,
    private val loadStream: Single<StreamObject>,
    private val isAutoStarted: Boolean,
    private val doNotDisturb: Boolean,
    private val isAlreadyProofed: Boolean,
    private val isRetry: Boolean,
    private val additionalAction: () -> Unit,
) : (ProgramEntry.Epg) -> Unit {
    override fun invoke(program: ProgramEntry.Epg) {
        streamingManager.requestedStreamContent.onNext(StreamingContentTypeTv(
            channel,
            program,
            true,
            loadStream,
            null,
            isAutoStarted,
            null,
            doNotDisturbUserFlow = doNotDisturb,
            isAlreadyProofed = isAlreadyProofed,
            isRetry = isRetry,
        ))
        // Runs only after onNext has returned.
        additionalAction()
    }
}
