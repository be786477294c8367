/*
 * Completion callback that saves a start-playback result into the caller's shared Ref. Success
 * clears the error to PlayerError(null) and refetches the remote stream when the current device
 * has a serial. An unsuccessful response stores an error holding the HTTP status message.
 */
package com.obteria.com.vanek_core.utils

import kotlin.jvm.internal.Ref

import retrofit2.Response

internal class StartPlaybackHandler(private val playerError: Ref.ObjectRef<PlayerError>, private val stbPlayer: StbPlayer) : (Response<Void>?, Throwable?) -> Unit {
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
    // Runs after the response branch, so a non-null error wins.
    e?.let {
      playerError.element = PlayerError(it)
    }
  }
}
