/*
 * Completion callback for a position request. onFinished runs once for each non-null argument, and
 * the outcome is logged.
 */
package com.obteria.com.vanek_core.utils

import retrofit2.Response

import timber.log.Timber

internal class SetPositionOuterHandler(private val onFinished: () -> Unit) : (Response<Void>?, Throwable?) -> Unit {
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
