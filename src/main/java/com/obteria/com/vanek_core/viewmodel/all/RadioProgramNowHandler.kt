/*
 * Success path for starting a radio channel: it takes the current program list, finds this
 * channel's EPG entry, publishes radio streaming content for it, then runs the extra action.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.infrastructure.InhomeInfoProxy
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio

class RadioProgramNowHandler (
        private val manager: StreamingManager,
        private val channel: ChannelData,
        private val inhomeInfo: InhomeInfoProxy?,
        private val additionalAction: () -> Unit
) : (List<ProgramEntry>) -> Unit {
    override fun invoke(programList: List<ProgramEntry>) {
        // Matching is by the channel's system name. With no matching entry, or one without an epg,
        // null is published as the program.
        val epg = programList.firstOrNull { it.channel == channel.systemName }?.epg

        manager.requestedStreamContent.onNext(
                StreamingContentTypeRadio(
                        channel,
                        epg,
                        true,
                        manager.apiService.getRadioStreamObject(
                                channel.id,
                                StreamingService.StreamingV2Parameters(inhomeInfo = inhomeInfo)
                        )
                )
        )

        // This runs after onNext, so the content has already been emitted.
        additionalAction.invoke()
    }
}
