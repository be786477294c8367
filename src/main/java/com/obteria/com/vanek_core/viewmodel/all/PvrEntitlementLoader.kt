/*
 * Callback on in-home info that builds the recording stream request for jobId, stores it as the
 * recording content's nextStream and subscribes to it, running the request on the io scheduler and
 * delivering to onSuccess or onFailure on the main thread.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.infrastructure.InhomeInfoProxy
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class PvrEntitlementLoader(
    private val recordingContent: StreamingContentTypeRecording,
    private val streamingManager: StreamingManager,
    private val jobId: Int,
    private val onSuccess: (StreamObject) -> Unit,
    private val onFailure: () -> Unit,
) : (InhomeInfoProxy) -> Unit {
    override fun invoke(inhome: InhomeInfoProxy) {
        recordingContent.nextStream = streamingManager.apiService.getRecordingStreamObject(
            jobId,
            StreamingService.StreamingV2Parameters(
                inhomeInfo = inhome,
            )
        )
        // The returned Disposable is not kept, and the failure lambda drops the Throwable, so
        // onFailure gets no cause.
        recordingContent.nextStream
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(onSuccess, { onFailure() })
    }
}
