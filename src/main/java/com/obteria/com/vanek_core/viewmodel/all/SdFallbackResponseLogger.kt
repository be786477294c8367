/*
 * Logs a request's outcome: a non-null response logs a fixed fallback line, a non-null error is
 * logged, and both can fire together.
 */
package com.obteria.com.vanek_core.viewmodel.all

import retrofit2.Response
import timber.log.Timber

internal object SdFallbackResponseLogger : (Response<Void?>?, Throwable?) -> Unit {
    override fun invoke(response:Response<Void?>?, error:Throwable?) {
        if (response != null) {
            Timber.e("Set SD Fallback to YES")
        }
        if (error != null) {
            Timber.e(error)
        }
    }
}
