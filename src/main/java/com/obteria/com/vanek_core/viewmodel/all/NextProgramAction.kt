/*
 * Queues the stream that follows the current content and passes the optional in-home info into any
 * stream request. For TV content, it picks a channel, reuses the next stream or requests a new
 * one, and emits TV content marked to start. For a recording, it requests the next recording's
 * stream object and looks up the recording after the current one. The handlers then emit the
 * content, or it is emitted at once when no lookup Single exists. Other content types emit
 * nothing.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.infrastructure.InhomeInfoProxy
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

internal class NextProgramAction(
    private val currentContent: StreamingContentType,
    private val streamingManager: StreamingManager,
    private val isLive: Boolean,
    private val disableMediaPlaylistLoading: Boolean,
    private val isInstantRestart: Boolean,
    private val isPreloaded: Boolean
) : (InhomeInfoProxy?) -> Unit
{
    override fun invoke(inhomeInfo: InhomeInfoProxy?) {

        if (currentContent is StreamingContentTypeTv) {

            // Without a next program, the let block is skipped and nothing is emitted.
            val extractedProgram = currentContent.nextProgram

            extractedProgram?.let { fetchedProgram ->

                val currentChannel = currentContent.channel
                // The parent channel is used only when the current channel has one and the program
                // carries a fallback program; otherwise the current channel is kept.
                val channel = if (currentChannel.parentChannel != null && fetchedProgram._fallbackProgram != null) {
                    currentChannel.parentChannel!!
                } else {
                    currentChannel
                }
                // An existing next stream is reused. Only when it is null is a stream object
                // requested with the chosen channel id, the program id as a string and the in-home
                // info.
                val nextStream = currentContent.nextStream
                    ?: streamingManager.apiService.getTvStreamObject(
                        channel.id,
                        fetchedProgram.id.toString(),
                        StreamingService.StreamingV2Parameters(
                            inhomeInfo = inhomeInfo
                        )
                    )

                streamingManager.requestedStreamContent.onNext(
                    StreamingContentTypeTv(
                        channel,
                        fetchedProgram,
                        isLive,
                        nextStream,
                        null,
                        shouldBeStarted = true,
                        withOutLoadingPlaylist = disableMediaPlaylistLoading,
                        instantRestart = isInstantRestart,
                        isPreloaded = isPreloaded
                    )
                )

            }

        }
        else if (currentContent is StreamingContentTypeRecording) {

            val nextRecording = currentContent.nextRecording

            if(nextRecording != null) {

                // The stream object is built before the repository call, so the success handler,
                // the error handler and the fallback all share the same value.
                val recordingStreamObject = streamingManager
                    .apiService
                    .getRecordingStreamObject(
                        nextRecording.jobId,
                        StreamingService.StreamingV2Parameters(
                            inhomeInfo = inhomeInfo
                        )
                    )

                // Each ?. step lets a null Single skip the subscription and reach the run block.
                // That block emits the next recording directly, with no following recording
                // attached.
                streamingManager.recordingRepository
                    .getNextRecordingForStreaming(currentContent.recording)
                    ?.subscribeOn(Schedulers.io())
                    ?.subscribe(
                        RecordingStreamSuccessHandler(
                            streamingManager,
                            nextRecording,
                            recordingStreamObject),
                        RecordingStreamErrorHandler(
                            streamingManager,
                            nextRecording,
                            recordingStreamObject
                        )
                    )
                    ?.addTo(streamingManager.compositeDisposable)
                    ?: run {

                        streamingManager.requestedStreamContent.onNext(
                            StreamingContentTypeRecording(
                                nextRecording,
                                nextRecording.channel ?: streamingManager.getCachedChannel(nextRecording.chId),
                                null,
                                recordingStreamObject,
                                null,
                                true
                            )
                        )

                    }

            }

        }

    }
}
