/*
 * Handles the result of the next-program lookup on an instant restart. Like the live variant, it
 * publishes a StreamingContentTypeTv whether the lookup succeeds or fails. It takes no live box
 * and no auto-start flag.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import io.reactivex.Single

internal class StartProgramSeekWithoutLive(
    private val manager: StreamingManager,
    private val channel: ChannelData,
    private val program: ProgramEntry.Epg,
    private val loadStream: Single<StreamObject>,
    private val startPosition: Long,
    private val isAlreadyProofed: Boolean,
    private val isRetry: Boolean,
) : (ProgramEntry.Epg?, Throwable?) -> Unit {

    /**
     * On success nextProgram is the fetched entry. On error it is null and the error is dropped,
     * so playback begins anyway without a follow-up program.
     */
    override fun invoke(next: ProgramEntry.Epg?, error: Throwable?) {
        // live and autoStarted are fixed to false in both emissions, whatever the caller's state.
        if (next != null) {
            manager.requestedStreamContent.onNext(
                StreamingContentTypeTv(
                    channel = channel,
                    program = program,
                    live = false,
                    loadStream = loadStream,
                    nextProgram = next,
                    autoStarted = false,
                    startPosition = startPosition,
                    isAlreadyProofed = isAlreadyProofed,
                    isRetry = isRetry,
                ),
            )
        }

        if (error != null) {
            manager.requestedStreamContent.onNext(
                StreamingContentTypeTv(
                    channel = channel,
                    program = program,
                    live = false,
                    loadStream = loadStream,
                    nextProgram = null,
                    autoStarted = false,
                    startPosition = startPosition,
                    isAlreadyProofed = isAlreadyProofed,
                    isRetry = isRetry,
                ),
            )
        }
    }
}
