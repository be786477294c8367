/*
 * Holds one streaming status snapshot and flattens it into the serialisable StreamingStatusJson by
 * adding the audio and video receive figures together, so the output carries combined totals. A
 * missing audio or video segment counts as zero.
 */
package com.obteria.com.vanek_core.model.streaming

import org.joda.time.DateTime

data class StreamingStatus(
    val timeCode: DateTime,
    val isPaused: Boolean,
    val statisticsAudio: SegmentStatistics?,
    val statisticsVideo: SegmentStatistics?,
    val bandwidth: Int,
    val wifiStats: WifiStatistics?
) {
    fun toJSON(): StreamingStatusJson {
        // Each triple holds (min, avg, max) for the last five minutes
        val audioTotals = statisticsAudio?.calculate() ?: Triple(0, 0, 0)
        val videoTotals = statisticsVideo?.calculate() ?: Triple(0, 0, 0)

        return StreamingStatusJson(
            time = timeCode,
            paused = isPaused,
            rxMin = ((statisticsAudio?.rxMin ?: 0.0) + (statisticsVideo?.rxMin ?: 0.0)).toInt(),
            rxMax = ((statisticsAudio?.rxMax ?: 0.0) + (statisticsVideo?.rxMax ?: 0.0)).toInt(),
            rxMin5Min = audioTotals.first + videoTotals.first,
            rxAvg5Min = audioTotals.second + videoTotals.second,
            rxMax5Min = audioTotals.third + videoTotals.third,
            bandwidth = bandwidth,
            wifiStats = wifiStats
        )
    }

    override fun toString(): String {
        return "StreamingStatus(timeCode=$timeCode, isPaused=$isPaused, statisticsAudio=$statisticsAudio, statisticsVideo=$statisticsVideo, bandwidth=$bandwidth, wifiStats=$wifiStats)"
    }
}
