/*
 * Handles a successful stream response and starts playback. It first runs the stream's
 * access-result action. For TV content it may start a fallback program and stores the next
 * program. It then posts any service error, plus the previous and next programs taken from
 * currentStreamObject rather than this resource. For TV it also posts whether stepping to those
 * programs is allowed. Finally it hands content and resource to the current player, clears the
 * switch flag, signals that the stream object is loaded and opens the player.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import timber.log.Timber

internal class StreamContentResultConsumer(private val streamContent: StreamingContentType, private val viewModel: PlayerViewModel) : (Resource<StreamObject>) -> Unit {
    override fun invoke(resource: Resource<StreamObject>) {
        streamContent.accessResultAction.invoke()


        if (streamContent is StreamingContentTypeTv) {
            // Fallback starts only when remote mode is explicitly false; a null remote-mode value
            // skips it.
            if (resource.data?.fallback == true && viewModel.isInRemoteMode.value == false)
                viewModel.streamingManager.startFallbackProgramAction(
                        streamContent,
                        false
                )

            streamContent.nextProgram =
                    resource.data?.nextProgram

        }

        if (resource.serviceError != null) {
            viewModel.error.postValue(Throwable(resource.serviceError?.message))
        }

        viewModel.previousProgram.postValue(viewModel.currentStreamObject?.prevProgram)
        viewModel.nextProgram.postValue(viewModel.currentStreamObject?.nextProgram)

        if (streamContent is StreamingContentTypeTv) {
            // Permission checks use the parent channel when one exists, otherwise the channel
            // itself.
            val channel = if (streamContent.channel.parentChannel != null) {
                streamContent.channel.parentChannel
            } else {
                streamContent.channel
            }

            viewModel.previousProgramAllowed.postValue(viewModel.isPreviousTvProgramAllowed(
                    channel,
                    viewModel.currentStreamObject?.prevProgram))
            viewModel.nextProgramAllowed.postValue(viewModel.isNextTvProgramAllowed(channel,
                    streamContent.program,
                    viewModel.currentStreamObject?.nextProgram))
        }

        Timber.e("startPlayback on player = ${viewModel.iPlayer.value}")
        viewModel.iPlayer.value?.startPlayback(streamContent, resource, viewModel.switchedStreamDuringPlayback)
        viewModel.switchedStreamDuringPlayback = false
        viewModel.streamObjectLoaded.onNext(true)

        viewModel.openPlayer()
    }
}
