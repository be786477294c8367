/*
 * Completion callback for a position request. A non-null response or a non-null error each call
 * onFinished and log the outcome.
 */
package com.obteria.com.vanek_core.utils

import retrofit2.Response

import timber.log.Timber

internal class SetPositionInnerHandler(private val onFinished: () -> Unit) : (Response<Void>?, Throwable?) -> Unit {
  override fun invoke(response: Response<Void>?, e: Throwable?) {
    response?.let {
      onFinished()
      Timber.e("Success")
    }
    e?.let {
      onFinished()
      Timber.e(e.localizedMessage)
    }
  }
}
