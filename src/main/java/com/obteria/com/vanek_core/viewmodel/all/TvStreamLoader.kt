package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.infrastructure.InhomeInfoProxy
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.jvm.internal.Ref

/**
 * Loads the stream of the given channel and program once the in-home info is known,
 * remembers the program of the loaded stream as the next program and reports the
 * result on the main thread. Reports an error when there is no stream to load.
 */
internal class TvStreamLoader(
    private val tvContent: StreamingContentTypeTv,
    private val streamingManager: StreamingManager,
    private val channel: Ref.ObjectRef<ChannelData>,
    private val program: Ref.ObjectRef<ProgramEntry.Epg>,
    private val onStreamError: () -> Unit,
    private val onStreamObject: (StreamObject) -> Unit,
) : (InhomeInfoProxy) -> Unit {
    override fun invoke(inhome: InhomeInfoProxy) {
        // Channel and program are read from their refs when the in-home info arrives, not when the
        // loader is built.
        tvContent.nextStream = streamingManager.apiService.getTvStreamObject(
            channel.element.id,
            program.element.id.toString(),
            StreamingService.StreamingV2Parameters(
                inhomeInfo = inhome,
            )
        )
        // There is no subscribeOn here; only the delivery of the result moves to the main thread.
        val disposable = tvContent.nextStream?.let { single ->
            single.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { streamObject ->
                        tvContent.nextProgram = streamObject.program
                        onStreamObject(streamObject)
                    },
                    { onStreamError() }
                )
        }
        // A null disposable means nextStream was null and nothing was subscribed, so the error is
        // reported here.
        if (disposable == null) {
            onStreamError()
        }
    }
}
