/*
 * Error path for starting a radio channel: it publishes radio streaming content built from the
 * channel and the fallback EPG entry, then runs the extra action.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.infrastructure.InhomeInfoProxy
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio

class RadioProgramErrorHandler (
        private val manager: StreamingManager,
        private val channel: ChannelData,
        private val fallbackProgram: ProgramEntry.Epg?,
        private val inhomeInfo: InhomeInfoProxy?,
        private val additionalAction: () -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // The fallback program stands in because the program list request failed. The thrown error
        // itself is ignored. The stream object is still requested from the API service with the
        // in-home info, so playback goes ahead.
        manager.requestedStreamContent.onNext(
                StreamingContentTypeRadio(
                        channel,
                        fallbackProgram,
                        true,
                        manager.apiService.getRadioStreamObject(
                                channel.id,
                                StreamingService.StreamingV2Parameters(inhomeInfo = inhomeInfo)
                        )
                )
        )

        additionalAction.invoke()
    }
}
