/*
 * Error callback for the next-recording lookup. Playback of the recording still starts at the
 * requested position, only without a follow-up recording.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import io.reactivex.Single

internal class StartRecordingPositionFailed(
    private val manager: StreamingManager,
    private val recording: Recording,
    private val channel: ChannelData,
    private val position: Int,
    private val loadStream: Single<StreamObject>,
) : (Throwable) -> Unit {

    /**
     * The throwable is ignored. position is widened to Long without any seconds scaling, so 5000
     * becomes a startPosition of 5000.
     */
    override fun invoke(throwable: Throwable) {
        manager.requestedStreamContent.onNext(
            StreamingContentTypeRecording(
                recording = recording,
                channel = channel,
                startPosition = position.toLong(),
                loadStream = loadStream,
                nextRecording = null,
            ),
        )
    }
}
