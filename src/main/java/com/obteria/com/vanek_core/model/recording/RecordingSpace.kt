/*
 * Describes recording storage in seconds, since the values become Duration milliseconds, and turns
 * them into hour/minute texts and percentages. free is fixed at construction, and every percentage
 * returns 0 when total is 0.
 */
package com.obteria.com.vanek_core.model.recording

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import org.joda.time.Duration
import org.joda.time.format.PeriodFormatterBuilder

import kotlin.math.roundToInt

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class RecordingSpace(
    val total: Int,
    val totalCount: Int,
    val content: Int,
    val contentCount: Int,
    val scheduled: Int,
    val scheduledCount: Int,
    val seriesCount: Int,
    val seriesContentCount: Int
) {

    /**
     * Goes negative when content plus scheduled exceed total, e.g. 3600 - 3000 - 1200 = -600.
     */
    val free: Int = total - content - scheduled

    fun getTotalSpaceText(onlyHours: Boolean = false): String = toTimeText(total, onlyHours = onlyHours)

    val contentSpaceText: String
        get() = toTimeText(content)

    val scheduledSpaceText: String
        get() = toTimeText(scheduled)

    /**
     * Adds the extra minute unless nothing is used yet.
     */
    val freeSpaceText: String
        get() = toTimeText(free, roundUp = free != total)

    /**
     * Long math avoids Int overflow and truncates: content 1999 of total 4000 gives 49, where the
     * rounded percentages below would give 50.
     */
    val usedSpaceInPercent: Int
        get() = if (total == 0) 0 else (content * 100L / total).toInt()

    val scheduledSpaceInPercent: Int
        get() = if (total == 0) 0 else (scheduled * 100.0 / total).roundToInt()

    val freeSpaceInPercent: Int
        get() = if (total == 0) 0 else (free * 100.0 / total).roundToInt()

    private fun toTimeText(
        value: Int,
        roundUp: Boolean = false,
        onlyHours: Boolean = false
    ): String {
        // Seconds are not printed, so the extra minute rounds up: 3599 becomes 3659 and prints as
        // 01 h 00 min instead of 00 h 59 min.
        val value2 = if (roundUp && value >= 0) value + 60 else value // 1 minute more incl. sign
        val duration = Duration(value2.toLong() * 1000)
        val formatter = PeriodFormatterBuilder()
            .printZeroAlways()
            .minimumPrintedDigits(2)
            .appendHours().appendSuffix(" h ")
        if (!onlyHours)
            formatter.appendMinutes().appendSuffix(" min")

        return formatter.toFormatter()
            .print(
                duration.toPeriod()
            )
    }

    val isAllNegativeOne
        get() = total == -1
                && totalCount == -1
                && content == -1
                && contentCount == -1
                && scheduled == -1
                && scheduledCount == -1
                && seriesCount == -1
                && seriesContentCount == -1
}
