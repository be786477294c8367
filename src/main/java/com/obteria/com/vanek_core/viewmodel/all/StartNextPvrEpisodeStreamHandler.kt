/*
 * Requests the recording stream object for the next PVR job's id, with the in-home proxy in the
 * streaming parameters. It then emits a StreamingContentTypeRecording for the next recording on
 * the manager's requested-content subject.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.infrastructure.InhomeInfoProxy
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.model.recording.PvrWatchNext
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording

internal class StartNextPvrEpisodeStreamHandler(
    private val streamingManager: StreamingManager,
    private val next: PvrWatchNext,
    private val nextRecording: Recording
) : (InhomeInfoProxy) -> Unit {

    override fun invoke(proxy: InhomeInfoProxy) {
        val recordingStreamObject = streamingManager.apiService.getRecordingStreamObject(
            next.jobId,
            StreamingService.StreamingV2Parameters(inhomeInfo = proxy)
        )
        // Playback starts at 0L, and the channel falls back to the cached one looked up by chId.
        // The playlist and preload flags keep their defaults.
        streamingManager.requestedStreamContent.onNext(
            StreamingContentTypeRecording(
                nextRecording,
                nextRecording.channel ?: streamingManager.getCachedChannel(nextRecording.chId),
                0L,
                recordingStreamObject,
                null
            )
        )
    }
}
