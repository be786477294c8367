/*
 * Handles the result of the next-program lookup on the normal path, where instant restart is off.
 * Whether the lookup succeeds or fails, it publishes a StreamingContentTypeTv for the requested
 * program. That object carries the live flag, the auto-start state, the start position and the
 * unsubscribed stream Single from the caller.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import io.reactivex.Single
import kotlin.jvm.internal.Ref

internal class StartProgramSeekWithLive(
    private val manager: StreamingManager,
    private val channel: ChannelData,
    private val program: ProgramEntry.Epg,
    private val live: Ref.BooleanRef,
    private val loadStream: Single<StreamObject>,
    private val isAutoStarted: Boolean,
    private val startPosition: Long,
    private val isAlreadyProofed: Boolean,
    private val isRetry: Boolean,
) : (ProgramEntry.Epg?, Throwable?) -> Unit {

    /**
     * Follows the paired success and error contract, in which one of the two arguments is
     * non-null. On success the next program is added. On failure playback still starts with
     * nextProgram set to null, and the error is neither logged nor rethrown.
     */
    override fun invoke(next: ProgramEntry.Epg?, error: Throwable?) {
        if (next != null) {
            // live.element is read at emission time. A change made to the shared box before the
            // lookup finishes is therefore reflected here.
            manager.requestedStreamContent.onNext(
                StreamingContentTypeTv(
                    channel = channel,
                    program = program,
                    live = live.element,
                    loadStream = loadStream,
                    nextProgram = next,
                    autoStarted = isAutoStarted,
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
                    live = live.element,
                    loadStream = loadStream,
                    nextProgram = null,
                    autoStarted = isAutoStarted,
                    startPosition = startPosition,
                    isAlreadyProofed = isAlreadyProofed,
                    isRetry = isRetry,
                ),
            )
        }
    }
}
