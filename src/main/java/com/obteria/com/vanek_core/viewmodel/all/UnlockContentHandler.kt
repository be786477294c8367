/*
 * Callable that, given optional in-home info, attaches a stream loader to the content being
 * unlocked and publishes that content on the streaming manager's requested-content subject. Live
 * TV asks by channel id, non-live TV by channel and program id, and recordings by job id. Each
 * request carries both pins and the in-home info. Other content types are published as they are.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.infrastructure.InhomeInfoProxy
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv

class UnlockContentHandler(
    private val streamContent: StreamingContentType,
    private val accessResultAction: () -> (Unit),
    private val streamingManager: StreamingManager,
    private val fskPin: String?,
    private val adultPin: String?,
) :
    ((InhomeInfoProxy?) -> Unit) {
    override operator fun invoke(proxy: InhomeInfoProxy?) {
        // Set before any branch publishes, so subscribers to the requested-content subject find
        // the callback already attached.
        streamContent.accessResultAction = accessResultAction
        when (streamContent) {
            is StreamingContentTypeTv -> {
                // The live flag picks between a channel-only request and one that also names the
                // program.
                if (streamContent.live) {
                    streamContent.loadStream = streamingManager.apiService.getTvStreamObject(
                        streamContent.channel.id,
                        streamingV2Parameters = StreamingService.StreamingV2Parameters(
                            fskPin = fskPin,
                            adultPin = adultPin,
                            inhomeInfo = proxy
                        )
                    )
                    streamingManager.requestedStreamContent.onNext(streamContent)
                } else {
                    streamContent.loadStream = streamingManager.apiService.getTvStreamObject(
                        streamContent.channel.id,
                        streamContent.program?.id.toString(),
                        streamingV2Parameters = StreamingService.StreamingV2Parameters(
                            fskPin = fskPin,
                            adultPin = adultPin,
                            inhomeInfo = proxy
                        )
                    )
                    streamingManager.requestedStreamContent.onNext(streamContent)
                }
            }

            is StreamingContentTypeRecording -> {
                // Recordings are keyed by their job id rather than by a channel.
                streamContent.loadStream = streamingManager.apiService.getRecordingStreamObject(
                    streamContent.recording.jobId,
                    streamingV2Parameters = StreamingService.StreamingV2Parameters(
                        fskPin = fskPin,
                        adultPin = adultPin,
                        inhomeInfo = proxy
                    )
                )
                streamingManager.requestedStreamContent.onNext(streamContent)
            }

            else -> {
                // Other content types keep whatever loadStream they had and are published with
                // only the callback updated.
                streamingManager.requestedStreamContent.onNext(streamContent)
            }
        }

    }
}
