/*
 * Runs an in-home check for the channel that is currently streaming. The check's response goes to
 * InhomeCheckResponseHandler and its failure goes to InhomeCheckErrorHandler, and either one may
 * stop streaming.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.infrastructure.InhomeInfoProxy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

internal class InhomeCheckAction(
    private val streamingManager: StreamingManager
) : (InhomeInfoProxy?) -> Unit
{
    override fun invoke(inhomeInfo: InhomeInfoProxy?) {
        val content = streamingManager.streamContentSubject.value
        val channel = content?.channelData
        // Nothing happens when no in-home info is given or the current content has no channel
        // data.
        if(inhomeInfo != null && channel != null) {
            // Clearing first disposes any check that is still pending, so only the latest check
            // can act on the stream.
            streamingManager.inhomeCheckDisposable.clear()
            Timber.e("INHOME => stopStreaming")
            streamingManager.inhomeRepository
                .checkInhome(channel.id, inhomeInfo)
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    InhomeCheckResponseHandler(streamingManager),
                    InhomeCheckErrorHandler(streamingManager)
                )
                .addTo(streamingManager.inhomeCheckDisposable)
        }
    }
}
