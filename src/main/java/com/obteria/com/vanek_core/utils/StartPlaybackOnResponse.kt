/*
 * Response callback that logs whether the stream-off request succeeded, then starts playback
 * regardless of the result.
 */
package com.obteria.com.vanek_core.utils

import retrofit2.Response

import timber.log.Timber

internal class StartPlaybackOnResponse(private val startPlayback: () -> Unit) : (Response<String>) -> Unit {
  override fun invoke(response: Response<String>) {
    Timber.e("sendStreamOff isSuccessful = ${response.isSuccessful}")
    startPlayback()
  }
}
