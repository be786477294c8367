/*
 * Turns in-home info into a recording playback request. It asks the API service for the stream
 * object of the next PVR job, passing the proxy in the streaming parameters. It then pushes a
 * StreamingContentTypeRecording for the next recording onto the manager's requested-content
 * subject.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.infrastructure.InhomeInfoProxy
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.model.recording.PvrWatchNext
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording

internal class StartNextPvrEntitlementStreamHandler(
    private val streamingManager: StreamingManager,
    private val next: PvrWatchNext,
    private val nextRecording: Recording,
    private val withOutLoadingPlaylist: Boolean,
    private val isPreloaded: Boolean
) : (InhomeInfoProxy) -> Unit {

    override fun invoke(proxy: InhomeInfoProxy) {
        val recordingStreamObject = streamingManager.apiService.getRecordingStreamObject(
            next.jobId,
            StreamingService.StreamingV2Parameters(inhomeInfo = proxy)
        )
        // Playback starts at 0L. The channel is the recording's own channel or, when that is null,
        // the cached channel looked up by chId. Both flags are passed through unchanged.
        streamingManager.requestedStreamContent.onNext(
            StreamingContentTypeRecording(
            nextRecording,
            nextRecording.channel ?: streamingManager.getCachedChannel(nextRecording.chId),
            0L,
            recordingStreamObject,
            null,
            withOutLoadingPlaylist = withOutLoadingPlaylist,
            isPreloaded = isPreloaded
        )
        )
    }
}
