/*
 * Logs a call's outcome: a non-null response logs a fixed message, and a non-null error is logged
 * itself; both or neither may fire.
 */
package com.obteria.com.vanek_core.model.recording

import retrofit2.Response
import timber.log.Timber

internal object PushRecordSingleOrSeriesCheckBoxAction : ((Response<Void?>?, Throwable?) -> Unit) {
    override fun invoke(response: Response<Void?>?, error: Throwable?) {
        if (response != null) {
            Timber.e("Set SD Fallback to YES")
        }
        if (error != null) {
            Timber.e(error)
        }
    }
}
