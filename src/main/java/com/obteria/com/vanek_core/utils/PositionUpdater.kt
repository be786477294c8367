/*
 * Builds a PlayerInfo from the current content type and the approximate stream position, then
 * publishes it on playerInfo. Nothing is emitted while no content type is set.
 */
package com.obteria.com.vanek_core.utils

import org.joda.time.DateTime

internal class PositionUpdater(private val stbPlayer: StbPlayer) : (Long?) -> Unit {
  override fun invoke(aLong: Long?) {
    val streamingContentType = stbPlayer.streamingManager.streamContentSubject.value

    if (streamingContentType != null) {
      // Get player position
      val playerPositionDateTime = stbPlayer.approximateStreamPosition.value

      // Gives milliseconds since the content's EPG start, or 0 when no position is known. With no
      // EPG start, raw epoch millis are used.
      val position = playerPositionDateTime?.toDateTime()?.let {
        it.millis - (streamingContentType.epgMinDate?.millis ?: 0L)
      } ?: 0L

      // How far live time, shifted back by liveOffsetMs, has reached into the content. For
      // example, start 10:00, now 10:30 and a 60 s offset give 29 min.
      val epgIntersection = DateTime.now().millis - stbPlayer.liveOffsetMs - (streamingContentType.epgMinDate?.millis ?: 0L)
      // Caps the duration at that point. For content still airing, the flag passed below is true.
      val duration = if (epgIntersection < streamingContentType.duration) epgIntersection else streamingContentType.duration

      stbPlayer.playerInfo.onNext(PlayerInfo(position, duration, epgIntersection < streamingContentType.duration))
    }
  }
}
