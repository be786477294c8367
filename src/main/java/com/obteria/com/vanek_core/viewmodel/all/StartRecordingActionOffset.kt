/*
 * Completion callback that publishes a recording playback request starting at an offset given in
 * seconds, together with its follow-up recording.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import io.reactivex.Single

internal class StartRecordingActionOffset(
    private val manager: StreamingManager,
    private val recording: Recording,
    private val channel: ChannelData,
    private val diffPosSeconds: Int,
    private val loadStream: Single<StreamObject>,
    private val nextRecording: Recording,
) : () -> Unit {

    /**
     * The offset is scaled from seconds to milliseconds before it is widened. For example,
     * diffPosSeconds = 90 gives a startPosition of 90000.
     */
    override fun invoke() {
        manager.requestedStreamContent.onNext(
            StreamingContentTypeRecording(
                recording = recording,
                channel = channel,
                startPosition = (diffPosSeconds * 1000).toLong(),
                loadStream = loadStream,
                nextRecording = nextRecording,
            ),
        )
    }
}
