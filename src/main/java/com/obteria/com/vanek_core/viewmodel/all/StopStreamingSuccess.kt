/*
 * Success callback that logs a fixed message through Timber.e and does not read the Response.
 */
package com.obteria.com.vanek_core.viewmodel.all

import retrofit2.Response
import timber.log.Timber

internal object StopStreamingSuccess : (Response<String>) -> Unit {
    override fun invoke(response: Response<String>) {
        Timber.e("sendStreamOff successful")
    }
}
