/*
 * Error callback that logs a failed stream-off request after still starting playback.
 */
package com.obteria.com.vanek_core.utils

import timber.log.Timber

internal class StartPlaybackOnError(private val startPlayback: () -> Unit) : (Throwable) -> Unit {
  override fun invoke(e: Throwable) {
    startPlayback()
    Timber.e("sendStreamOff failed")
  }
}
