/*
 * On each tick of a zipped (counter, playing) stream, moves the player's approximate stream
 * position forward and republishes it.
 */
package com.obteria.com.vanek_core.utils

import kotlin.Pair

import timber.log.Timber

internal class PositionPairHandler(private val stbPlayer: StbPlayer) : (Pair<Long, Boolean>) -> Unit {
  override fun invoke(zipped: Pair<Long, Boolean>) {
    val increment = zipped.first
    // Adds 500 ms per tick while playing and 0 ms otherwise, so the position only advances during
    // playback.
    val playbackRate = if (zipped.second) 500 else 0

    // Nothing is emitted until some position has been set on the subject.
    stbPlayer.approximateStreamPosition.value?.plusMillis(playbackRate)?.let {
      stbPlayer.approximateStreamPosition.onNext(it)
      // Logs only when the counter is a multiple of 20, for example on ticks 0, 20 and 40.
      if (increment % 20 == 0L) {
        Timber.e("time interval stbplay = time = $it")
      }
    }
  }
}
