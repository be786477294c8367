/*
 * Completion callback that publishes a recording playback request together with an already known
 * follow-up recording.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import io.reactivex.Single

internal class StartRecordingActionNext(
    private val manager: StreamingManager,
    private val recording: Recording,
    private val channel: ChannelData,
    private val loadStream: Single<StreamObject>,
    private val nextRecording: Recording,
) : () -> Unit {

    /**
     * startPosition is null here, unlike in the offset and position variants, so no explicit start
     * point is given. The stream Single is passed on without being subscribed.
     */
    override fun invoke() {
        manager.requestedStreamContent.onNext(
            StreamingContentTypeRecording(
                recording = recording,
                channel = channel,
                startPosition = null,
                loadStream = loadStream,
                nextRecording = nextRecording,
            ),
        )
    }
}
