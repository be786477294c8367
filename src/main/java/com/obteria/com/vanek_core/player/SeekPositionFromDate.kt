/*
 * Adjusts a shared seek position after a preroll ad, then shows the player again and applies the
 * position through setPosition.
 */
package com.obteria.com.vanek_core.player

import java.util.Date

import kotlin.jvm.internal.Ref

internal class SeekPositionFromDate(
    private val startTime: Long,
    private val seekMillis: Ref.LongRef,
    private val player: CustomExoPlayer,
    private val setPosition: () -> Unit
) : (Date?) -> Unit {
    override fun invoke(syncedDateFromPrerollAd: Date?) {
        // Ad duration is the synced date minus startTime, or 0 with no date. For example, a date
        // 30,000 ms after startTime raises a seek of 10,000 to 30,000.
        val adDuration = syncedDateFromPrerollAd?.time?.minus(startTime) ?: 0L
        if (adDuration > seekMillis.element) {
            seekMillis.element = adDuration
        }
        val videoDuration = player.previousPlayerInfo?.duration ?: 0L
        // The seek is clamped to the previous player's duration. With no previous info the bound
        // is 0, so any positive seek becomes 0.
        if (seekMillis.element > videoDuration) {
            seekMillis.element = videoDuration
        }
        player.showAfterAd()
        setPosition()
    }
}
