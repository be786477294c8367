/*
 * Timer tick handler: each non-null tick makes the player refetch the remote stream for the stored
 * serial, while a null tick does nothing.
 */
package com.obteria.com.vanek_core.utils

import timber.log.Timber

internal class DeviceTimerHandler(
  private val stbPlayer: StbPlayer,
  private val snr: String
) : (Long?) -> Unit {
  override fun invoke(it: Long?) {
    it?.let {
      Timber.e("deviceDisposable, getRemoteStream")
      stbPlayer.getRemoteStream(snr, true)
    }
  }
}
