/*
 * Records the outcome of a start-playback request in a shared Ref holder. A successful HTTP
 * response stores PlayerError(null), and if the current remote device has a serial, its remote
 * stream is refetched. An unsuccessful response stores an error holding the HTTP status message.
 */
package com.obteria.com.vanek_core.utils

import kotlin.jvm.internal.Ref

import retrofit2.Response

internal class StartPlaybackFallbackHandler(private val playerError: Ref.ObjectRef<PlayerError>, private val stbPlayer: StbPlayer) : (Response<Void>?, Throwable?) -> Unit {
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
    // A transport error overwrites anything the response branch stored.
    e?.let {
      playerError.element = PlayerError(it)
    }
  }
}
