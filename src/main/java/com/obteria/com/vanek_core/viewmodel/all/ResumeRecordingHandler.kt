/*
 * Completion callback shaped as result and error that ignores the error argument: whether or not
 * the preceding request failed, it builds the recording stream request and emits a
 * StreamingContentTypeRecording, passing rec through even when null.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.infrastructure.InhomeInfoProxy
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording

/**
 * Requests playback of a recording from the watched position, passing along the
 * recording delivered by the preceding request.
 */
internal class ResumeRecordingHandler(
    private val streamingManager: StreamingManager,
    private val recording: Recording,
    private val inhome: InhomeInfoProxy,
    private val channel: ChannelData,
    private val resumeSeconds: Long,
) : (Recording?, Throwable?) -> Unit {
    override fun invoke(rec: Recording?, error: Throwable?) {
        // A new request is built on every call, using the jobId of the constructor's recording
        // rather than of rec.
        val someStream = streamingManager.apiService.getRecordingStreamObject(
            recording.jobId,
            StreamingService.StreamingV2Parameters(
                inhomeInfo = inhome,
            )
        )
        // resumeSeconds is converted to milliseconds, so 90 becomes 90,000.
        streamingManager.requestedStreamContent.onNext(
            StreamingContentTypeRecording(
                recording,
                channel,
                resumeSeconds * 1000L,
                someStream,
                rec,
            )
        )
    }
}
