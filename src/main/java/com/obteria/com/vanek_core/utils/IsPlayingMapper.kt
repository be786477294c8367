/*
 * Maps a raw integer play state to true only when it equals PLAYING's value.
 */
package com.obteria.com.vanek_core.utils

internal object IsPlayingMapper : (Int) -> Boolean {
  override fun invoke(state: Int) = state == StbPlayer.PlayState.PLAYING.value
}
