/*
 * Starts TV playback of an EPG program once the in-home information is known. It sets the proxy's
 * confirm flag, requests the program's stream from the manager's API service, then waits on the
 * next-program Single and passes both to one of two result callbacks. The instantRestart box
 * decides which callback is used. Either callback ends by pushing a StreamingContentTypeTv into
 * manager.requestedStreamContent. The next-program subscription is added to
 * manager.compositeDisposable, so it is disposed together with the manager's other subscriptions.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.infrastructure.InhomeInfoProxy
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import kotlin.jvm.internal.Ref

/**
 * The two Ref.BooleanRef fields are shared mutable boxes. Their element is read when the handler
 * or its callback runs, not when the handler is built, so a change made through the box before
 * then is seen.
 */
internal class StartProgramSeekHandler(
    private val confirmInhome: Boolean,
    private val instantRestart: Ref.BooleanRef,
    private val manager: StreamingManager,
    private val channel: ChannelData,
    private val program: ProgramEntry.Epg,
    private val loadNextProgram: Single<ProgramEntry.Epg>,
    private val live: Ref.BooleanRef,
    private val isAutoStarted: Boolean,
    private val startPosition: Long,
    private val isAlreadyProofed: Boolean,
    private val isRetry: Boolean,
) : (InhomeInfoProxy?) -> Unit {

    override fun invoke(inhomeInfoProxy: InhomeInfoProxy?) {
        // A null proxy is allowed: the confirm flag is then not set, and null is still passed as
        // the in-home info of the stream request.
        inhomeInfoProxy?.confirm = confirmInhome

        if (!instantRestart.element) {
            val streamObject = manager.apiService.getTvStreamObject(
                channel.id,
                program.id.toString(),
                StreamingService.StreamingV2Parameters(inhomeInfo = inhomeInfoProxy),
            )

            // The stream Single is not subscribed here. It is carried inside the content object to
            // whoever consumes requestedStreamContent.
            loadNextProgram
                .subscribe(
                    StartProgramSeekWithLive(
                        manager = manager,
                        channel = channel,
                        program = program,
                        live = live,
                        loadStream = streamObject,
                        isAutoStarted = isAutoStarted,
                        startPosition = startPosition,
                        isAlreadyProofed = isAlreadyProofed,
                        isRetry = isRetry,
                    ),
                ).addTo(manager.compositeDisposable)
        } else {
            // Instant restart: never live, not auto-started, marked as seeked
            val streamObject = manager.apiService.getTvStreamObject(
                channel.id,
                program.id.toString(),
                StreamingService.StreamingV2Parameters(inhomeInfo = inhomeInfoProxy),
            )

            loadNextProgram
                .subscribe(
                    StartProgramSeekWithoutLive(
                        manager = manager,
                        channel = channel,
                        program = program,
                        loadStream = streamObject,
                        startPosition = startPosition,
                        isAlreadyProofed = isAlreadyProofed,
                        isRetry = isRetry,
                    ),
                ).addTo(manager.compositeDisposable)
        }
    }
}
