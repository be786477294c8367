/*
 * Logs an SD fallback call's outcome at error level: a fixed message for any non-null response,
 * plus any throwable.
 */
package com.obteria.com.vanek_core.viewmodel.all

import retrofit2.Response
import timber.log.Timber

internal object SdFallbackResultLogger : (Response<Void>?, Throwable?) -> Unit {

    override fun invoke(data: Response<Void>?, e: Throwable?) {
        data?.let { Timber.e("Set SD Fallback to YES") }
        if (e != null) {
            Timber.e(e)
        }
    }
}
