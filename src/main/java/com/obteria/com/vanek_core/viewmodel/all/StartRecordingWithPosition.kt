/*
 * Starts recording playback at a given position once the in-home information is known. It sets the
 * proxy's confirm flag, requests the recording's stream by job id, then looks up the follow-up
 * recording. StartRecordingPositionNext or StartRecordingPositionFailed then publishes the result.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.infrastructure.InhomeInfoProxy
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording

internal class StartRecordingWithPosition(
    private val confirmInhome: Boolean,
    private val manager: StreamingManager,
    private val recording: Recording,
    private val channel: ChannelData,
    private val position: Int,
) : (InhomeInfoProxy?) -> Unit {

    /**
     * A null proxy leaves confirm unset and is still passed on as the in-home info of the stream
     * request.
     */
    override fun invoke(inhomeInfoProxy: InhomeInfoProxy?) {
        inhomeInfoProxy?.confirm = confirmInhome

        // The stream Single is created once and shared by all three outcomes, so each one
        // publishes the same request.
        val streamObject = manager.apiService.getRecordingStreamObject(
            recording.jobId,
            StreamingService.StreamingV2Parameters(inhomeInfo = inhomeInfoProxy),
        )

        // Without a source for the next recording, start playback without a follow-up
        manager.recordingRepository.getNextRecordingForStreaming(recording)
            ?.subscribe(
                StartRecordingPositionNext(manager, recording, channel, position, streamObject),
                StartRecordingPositionFailed(manager, recording, channel, position, streamObject),
            ) ?: manager.requestedStreamContent.onNext(
            StreamingContentTypeRecording(
                recording = recording,
                channel = channel,
                startPosition = position.toLong(),
                loadStream = streamObject,
                nextRecording = null,
            ),
        )
    }
}
