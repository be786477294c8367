/*
 * Handles a start-playback retry's result by writing a PlayerError into the shared Ref holder. A
 * successful response stores a null error and refetches the remote stream if the current device
 * has a serial. A failed HTTP response stores its status message as the error.
 */
package com.obteria.com.vanek_core.utils

import kotlin.jvm.internal.Ref

import retrofit2.Response

internal class StartPlaybackRetryHandler(private val playerError: Ref.ObjectRef<PlayerError>, private val stbPlayer: StbPlayer) : (Response<Void>?, Throwable?) -> Unit {
  override fun invoke(response: Response<Void>?, e: Throwable?) {
    response?.let {
      playerError.element = if (it.isSuccessful) {
        val remoteDevice = stbPlayer.remoteDevice.value
        remoteDevice?.let {
          it.serial?.let { serial ->
            stbPlayer.getRemoteStream(serial, true)
          }
        }
        PlayerError(null)
      } else {
        PlayerError(Throwable(it.message()))
      }
    }
    // Checked last, so a throwable replaces any value set from the response.
    e?.let {
      playerError.element = PlayerError(it)
    }
  }
}
