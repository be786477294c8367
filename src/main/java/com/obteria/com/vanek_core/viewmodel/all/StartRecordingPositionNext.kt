/*
 * Success callback for the next-recording lookup. It publishes the recording's playback request
 * with the found recording as its follow-up.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import io.reactivex.Single

internal class StartRecordingPositionNext(
    private val manager: StreamingManager,
    private val recording: Recording,
    private val channel: ChannelData,
    private val position: Int,
    private val loadStream: Single<StreamObject>,
) : (Recording) -> Unit {

    /**
     * Uses the same requested position and stream Single as the failure counterpart, so both
     * outcomes start at the same point. position is only widened, so 5000 stays 5000.
     */
    override fun invoke(nextRecording: Recording) {
        manager.requestedStreamContent.onNext(
            StreamingContentTypeRecording(
                recording = recording,
                channel = channel,
                startPosition = position.toLong(),
                loadStream = loadStream,
                nextRecording = nextRecording,
            ),
        )
    }
}
