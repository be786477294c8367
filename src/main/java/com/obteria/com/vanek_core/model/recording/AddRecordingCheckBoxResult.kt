/*
 * Logs a void call's outcome at error level: a fixed text for any response and the throwable for
 * any error, so both may log.
 */
package com.obteria.com.vanek_core.model.recording

import retrofit2.Response

import timber.log.Timber

internal object AddRecordingCheckBoxResult : (Response<Void>?, Throwable?) -> Unit {

    override fun invoke(response: Response<Void>?, error: Throwable?) {
        response?.let {
            Timber.e("Set SD Fallback to YES")
        }
        error?.let {
            Timber.e(it)
        }
    }
}
