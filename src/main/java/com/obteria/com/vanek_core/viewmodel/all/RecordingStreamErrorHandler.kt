/*
 * Error callback for the next-recording lookup. Playback still goes ahead: it emits the given
 * recording with its stream loader and no following recording. The channel comes from the
 * recording itself or, when that is null, from the streaming manager's cache by chId.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import io.reactivex.Single

internal class RecordingStreamErrorHandler(
    private val streamingManager: StreamingManager,
    private val currentRecording: Recording,
    private val loadStream: Single<StreamObject>
) : (Throwable) -> Unit
{
    override fun invoke(error: Throwable) {
        streamingManager.requestedStreamContent.onNext(
            StreamingContentTypeRecording(
                currentRecording,
                currentRecording.channel ?: streamingManager.getCachedChannel(currentRecording.chId),
                null,
                loadStream,
                null,
                true
            )
        )
    }

}
