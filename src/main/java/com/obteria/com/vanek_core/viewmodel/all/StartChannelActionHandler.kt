/*
 * Starts a channel once in-home info is known. It sets the info's confirm flag and the manager's
 * radio flag, then branches. For TV it gets a stream object and loads the current EPG entry,
 * handing success to ChannelStartHandler and failure to ChannelStartFallbackHandler. For radio it
 * loads the current program list and hands it to RadioProgramNowHandler or
 * RadioProgramErrorHandler. Subscription work runs on the io scheduler, and results arrive on the
 * Android main thread.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.infrastructure.InhomeInfoProxy
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StartChannelActionHandler (
        private val confirmInhome: Boolean,
        private val channel: ChannelData,
        private val manager: StreamingManager,
        private val isAutoStarted: Boolean,
        private val doNotDisturb: Boolean,
        private val isAlreadyProofed: Boolean,
        private val isRetry: Boolean,
        private val additionalAction: () -> Unit,
        private val fallbackProgram: ProgramEntry.Epg?
) : (InhomeInfoProxy?) -> Unit {
    override fun invoke(inhomeInfo: InhomeInfoProxy?) {
        // A null inhomeInfo skips this and is passed on as null.
        inhomeInfo?.confirm = confirmInhome
        if (channel.isTV) {
            // isRadio is set before the asynchronous request, so it already reflects the choice
            // while loading.
            manager.isRadio = false
            // The stream object is obtained once, before the EPG call, so the success handler and
            // the fallback handler both receive the same one.
            manager.apiService.getTvStreamObject(
                    channel.id,
                    StreamingService.StreamingV2Parameters(inhomeInfo = inhomeInfo)
            ).let { streamObject ->
                manager.channelService.getChannelEpgEntryCurrent(channel.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    ChannelStartHandler(
                                            manager, channel, streamObject, isAutoStarted, doNotDisturb, isAlreadyProofed, isRetry,
                                            additionalAction
                                    ).invoke(it)
                                },
                                {
                                    ChannelStartFallbackHandler(
                                            manager, channel, fallbackProgram, streamObject, isAutoStarted, doNotDisturb, isAlreadyProofed, isRetry,
                                            additionalAction
                                    ).invoke(it)
                                }
                        )
            }
        } else {
            manager.isRadio = true
            // take(1) uses only the first program list emitted, so later updates do not publish
            // the radio stream again.
            manager.programRepository.programNow()
                    .take(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                RadioProgramNowHandler(manager, channel, inhomeInfo, additionalAction).invoke(it)
                            },
                            {
                                RadioProgramErrorHandler(manager, channel, fallbackProgram, inhomeInfo, additionalAction).invoke(it)
                            }
                    )
        }
    }
}
