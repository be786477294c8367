/*
 * Starts TV playback once in-home info is available; that info may be null. It fetches a TV stream
 * object for the channel and program held in the refs, then subscribes to loadNextProgram. On
 * either success or failure it emits a StreamingContentTypeTv whose nextProgram is the loaded EPG
 * entry or null. The instantRestart ref chooses between two paths. A normal start also passes the
 * additional action to the manager before emitting. An instant restart marks the item as such and
 * skips that step.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.infrastructure.InhomeInfoProxy
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.utils.toDateTime

import io.reactivex.Single
import io.reactivex.rxkotlin.addTo

import kotlin.jvm.internal.Ref

import timber.log.Timber

/**
 * Channel, program and restart flag are read through Ref holders when invoke runs, and program and
 * channel are read again when the Single delivers. Changes made to the refs before those points
 * are therefore seen.
 */
internal class StartProgramActionInhomeHandler(
    private val instantRestart: Ref.BooleanRef,
    private val streamingManager: StreamingManager,
    private val ch: Ref.ObjectRef<ChannelData>,
    private val program: Ref.ObjectRef<ProgramEntry.Epg>,
    private val loadNextProgram: Single<ProgramEntry.Epg>,
    private val isAutoStarted: Boolean,
    private val startPosition: Long?,
    private val isAlreadyProofed: Boolean,
    private val additionalAction: () -> Unit
) : (InhomeInfoProxy?) -> Unit {

    override fun invoke(proxy: InhomeInfoProxy?) {
        // False takes the normal start and true the instant restart. Both paths request the stream
        // object with the program id, as a string, as the event id.
        when (instantRestart.element) {
            false -> {
                val tvStreamObject = streamingManager.apiService.getTvStreamObject(
                    ch.element.id,
                    eventId = program.element.id.toString(),
                    streamingV2Parameters = StreamingService.StreamingV2Parameters(inhomeInfo = proxy)
                )
                // Holder for the item built in the callback. It is always assigned a
                // StreamingContentTypeTv before the casts below.
                val streamContentType = Ref.ObjectRef<StreamingContentType?>()
                // RxJava hands the callback either the value or the error, so exactly one of the
                // two blocks below runs. The subscription joins the manager's composite
                // disposable.
                loadNextProgram.subscribe { epg, e ->
                    Timber.e(program.element.id.toString())
                    // Success: the loaded EPG entry becomes nextProgram, and the start position
                    // and proof flag are passed through.
                    if (epg != null) {
                        streamContentType.element = StreamingContentTypeTv(
                            ch.element,
                            program.element,
                            false,
                            loadStream = tvStreamObject,
                            nextProgram = epg,
                            autoStarted = isAutoStarted,
                            startPosition = startPosition,
                            isAlreadyProofed = isAlreadyProofed
                        )
                        // The additional action goes to waitForAdditionalActionExecution together
                        // with this item before the item is emitted. Only the normal-start branch
                        // does this.
                        streamingManager.waitForAdditionalActionExecution(
                            streamContentType.element as StreamingContentTypeTv,
                            additionalAction
                        )
                        streamingManager.requestedStreamContent.onNext(streamContentType.element as StreamingContentTypeTv)
                    }

                    // Failure: the error itself is not logged. An item is still built and emitted,
                    // only without a next program.
                    if (e != null) {
                        streamContentType.element = StreamingContentTypeTv(
                            ch.element,
                            program.element,
                            false,
                            loadStream = tvStreamObject,
                            nextProgram = null,
                            autoStarted = isAutoStarted,
                            startPosition = startPosition,
                            isAlreadyProofed = isAlreadyProofed
                        )
                        streamingManager.waitForAdditionalActionExecution(
                            streamContentType.element as StreamingContentTypeTv,
                            additionalAction
                        )
                        streamingManager.requestedStreamContent.onNext(streamContentType.element as StreamingContentTypeTv)
                    }
                }.addTo(streamingManager.compositeDisposable)
            }
            // Instant restart: items carry instantRestart = true and omit isAlreadyProofed.
            // additionalAction is neither run nor passed on here.
            true -> {
                val tvStreamObject = streamingManager.apiService.getTvStreamObject(
                    ch.element.id,
                    eventId = program.element.id.toString(),
                    streamingV2Parameters = StreamingService.StreamingV2Parameters(inhomeInfo = proxy)
                )
                // Logs the start position and the program's start and end times before emitting.
                loadNextProgram.subscribe { epg, e ->
                    val fromTime = program.element.startDate.toDateTime()
                    val toTime = program.element.endDate.toDateTime()
                    Timber.e("load instant-restart stream ----------------> progress = $startPosition, program: startDate = $fromTime, endDate = $toTime")

                    if (epg != null) {
                        streamingManager.requestedStreamContent.onNext(
                            StreamingContentTypeTv(
                                ch.element,
                                program.element,
                                false,
                                loadStream = tvStreamObject,
                                nextProgram = epg,
                                autoStarted = isAutoStarted,
                                startPosition = startPosition,
                                instantRestart = true
                            )
                        )
                    }
                    // The error case mirrors the success case with nextProgram set to null.
                    if (e != null) {
                        streamingManager.requestedStreamContent.onNext(
                            StreamingContentTypeTv(
                                ch.element,
                                program.element,
                                false,
                                loadStream = tvStreamObject,
                                nextProgram = null,
                                autoStarted = isAutoStarted,
                                startPosition = startPosition,
                                instantRestart = true
                            )
                        )
                    }
                }.addTo(streamingManager.compositeDisposable)
            }
        }
    }
}
