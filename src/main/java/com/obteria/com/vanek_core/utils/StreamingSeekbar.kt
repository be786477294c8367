/*
 * Holds the time window of a playback seekbar (earliest, latest, current, live and buffered
 * instants) and turns those instants into fractions of the current content's length. The public
 * methods branch on content type. TV and radio are measured against the EPG program's actual start
 * and its actualDuration in seconds. Recordings are measured against minDate and the recording's
 * duration. positionDate is the only mutable field and is used whenever no seek date is passed.
 * Unknown content or a missing program yields 0f.
 */
package com.obteria.com.vanek_core.utils

import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv

import org.joda.time.DateTime

class StreamingSeekbar(val minDate: DateTime,
                       val maxDate: DateTime,
                       var positionDate: DateTime,
                       val liveDate: DateTime,
                       val bufferDate: DateTime){
    companion object {
        /**
         * All five dates are set to the moment of creation, so this instance describes a
         * zero-length window.
         */
        val min = StreamingSeekbar(DateTime(), DateTime(), DateTime(), DateTime(), DateTime())
    }

    /**
     * liveDate is left out, and only the time of day is printed.
     */
    override fun toString(): String {
        return "minDate = ${minDate.toString("HH:mm:ss")}, " +
                "maxDate = ${maxDate.toString("HH:mm:ss")}, " +
                "positionDate = ${positionDate.toString("HH:mm:ss")}, " +
                "bufferDate = ${bufferDate.toString("HH:mm:ss")}"
    }

    /**
     * The offset from epgMinDate is clamped to the range 0 to duration and then divided by
     * duration. For example, with a duration of 3600000 and a position 30 minutes after
     * epgMinDate, the result is 0.5. A zero duration yields NaN.
     */
    fun calculatePos(content: StreamingContentType, seekDate: DateTime?): Float {
        val min = content.epgMinDate
        val duration = content.duration.toFloat()

        return min?.let {
            // This inner return leaves calculatePos directly, so 0f is reached only when
            // epgMinDate is null.
            return checkDurationLimits(((seekDate ?: positionDate).millis - it.millis).toFloat(), duration) / duration
        } ?: 0f
    }

    /**
     * For a recording, the window length is truncated to whole seconds and divided by the
     * recording duration, for example 1800 s over 3600 gives 0.5.
     */
    fun correctedMaxPosition(content: StreamingContentType): Float {
        return if (content is StreamingContentTypeTv)
            correctedMaxPosition(content.program)
        else if (content is StreamingContentTypeRadio)
            correctedMinPosition(content.program)
        else if (content is StreamingContentTypeRecording)
            ((maxDate.millis - minDate.millis) / 1000).toInt().toFloat() / content.recording.duration
        else 0f
    }

    fun correctedLivePosition(content: StreamingContentType): Float {
        return if (content is StreamingContentTypeTv)
            correctedLivePosition(content.program)
        else if (content is StreamingContentTypeRadio)
            correctedMinPosition(content.program)
        else if (content is StreamingContentTypeRecording)
            ((liveDate.millis - minDate.millis) / 1000).toInt().toFloat() / content.recording.duration
        else 0f
    }

    /**
     * Recordings divide the millisecond offset from minDate by duration times 1000.
     */
    fun correctedPosition(content: StreamingContentType, seekDate: DateTime? = null): Float {
        return if (content is StreamingContentTypeTv)
            correctedPosition(content.program, seekDate)
        else if (content is StreamingContentTypeRadio)
            correctedPosition(content.program, seekDate)
        else if (content is StreamingContentTypeRecording)
            ((seekDate ?: positionDate).millis - minDate.millis).toFloat() / (content.recording.duration * 1000)
        else 0f
    }

    /**
     * This result is not clamped. With a start of 20:00, an actualDuration of 3600 and a seek to
     * 20:15, it gives 900000 / 3600000 = 0.25. A seek before the start gives a negative value, and
     * one past the end gives a value above 1.
     */
    private fun correctedPosition(event: ProgramEntry.Epg?, seekDate: DateTime?): Float {
        return event?.let {
            (((seekDate ?: positionDate).millis - it.actualStartDate.time).toFloat() / (it.actualDuration * 1000))
        } ?: 0f
    }

    /**
     * A minDate before the program start is clamped to offset 0.
     */
    private fun correctedMinPosition(event: ProgramEntry.Epg?): Float {
        return event?.let {
            (maxOf(minDate.millis - it.actualStartDate.time, 0L)).toFloat() / (it.actualDuration * 1000)
        } ?: 0f
    }

    /**
     * Returns 1 once maxDate reaches the program end; there is no lower clamp.
     */
    private fun correctedMaxPosition(event: ProgramEntry.Epg?): Float {
        return event?.let {
            val duration = maxDate.millis - it.actualStartDate.time
            if (duration >= it.actualDuration * 1000)
                1f
            else
                duration.toFloat() / ((it.actualDuration * 1000).toFloat())
        } ?: 0f
    }

    /**
     * Same as correctedMaxPosition, but measured to liveDate.
     */
    private fun correctedLivePosition(event: ProgramEntry.Epg?): Float {
        return event?.let {
            val duration = liveDate.millis - it.actualStartDate.time
            if (duration >= it.actualDuration * 1000)
                1f
            else
                duration.toFloat() / ((it.actualDuration * 1000).toFloat())
        } ?: 0f
    }

    /**
     * Clamps the value into the range 0 to duration.
     */
    private fun checkDurationLimits(value: Float, duration: Float): Float {
        return if (value < 0)
            return 0f
        else if (value > duration)
            return duration
        else value
    }
}
