/*
 * Describes a piece of playable content and derives playback facts from its concrete subtype. The
 * base holds per-start flags and an optional stream loader, while subclasses supply channel, EPG,
 * duration and rating data plus accessStream. Shared helpers branch on the runtime subtype (TV,
 * radio, recording, off) to decide liveness, whether now lies in the program window, and the
 * seekbar bounds.
 */
package com.obteria.com.vanek_core.model.streaming

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.utils.toDateTime

import io.reactivex.Single

import java.io.Serializable
import java.util.Date

import org.joda.time.DateTime

abstract class StreamingContentType(
    open val loadStream: Single<StreamObject>?,
    var isAutoStarted: Boolean = false,
    var startPosition: Long? = null,
    var progressDate: DateTime? = null,
    var shouldBeStarted: Boolean = true,
    var doNotDisturbUserFlow: Boolean = false,
    var isAlreadyProofed: Boolean = false,
    var withOutLoadingPlaylist: Boolean = false,
    var isRetry: Boolean = false,
    var accessResultAction: () -> Unit = {},
    var isPreloaded: Boolean = false
) : Serializable {

    // Set by subclasses as their stream load completes and read by callers through streamObject;
    // the off type sets it on success and clears it on error.
    protected var currentStreamObject: StreamObject? = null

    val streamObject get() = currentStreamObject
    var nextStream: Single<StreamObject>? = null

    abstract val channelData: ChannelData?
    abstract val epgMinDate: DateTime?
    abstract fun accessStream(): Single<Resource<StreamObject>>?
    abstract val isActualProgram: Boolean
    abstract val duration: Long
    abstract val isAdult: Boolean

    abstract val parentalRating: Int

    // Computed on first access and then cached, so any later change to the subtype's live value is
    // not reflected; recording, off and unknown subtypes are never live.
    val isLiveStreaming: Boolean by lazy {
        when (this) {
            is StreamingContentTypeTv -> live
            is StreamingContentTypeRadio -> live
            is StreamingContentTypeRecording -> false
            is StreamingContentTypeOff -> false
            else -> false
        }
    }

    // A TV or radio item without a program counts as in range, and both window ends are inclusive,
    // e.g. start 1000, end 2000, now 2000 gives true. When now is outside the window the let
    // yields Unit rather than null, so the elvis is skipped and control falls through to false.
    fun isNowInTimeRangeOfContent(): Boolean {
        when (this) {
            is StreamingContentTypeTv -> {
                program?.let { tvProgram ->
                    val start = tvProgram.actualStartDate.time
                    val end = tvProgram.actualEndDate.time
                    val now = Date().time
                    if (start <= now && now <= end) return true
                } ?: return true
            }
            is StreamingContentTypeRadio -> {
                program?.let { radioProgram ->
                    val start = radioProgram.actualStartDate.time
                    val end = radioProgram.actualEndDate.time
                    val now = Date().time
                    if (start <= now && now <= end) return true
                } ?: return true
            }
            is StreamingContentTypeRecording -> return false
            is StreamingContentTypeOff -> return false
        }
        return false
    }

    // A missing program or start date falls back to the current time; recordings start at epoch
    // zero, so their bar runs from 0.
    fun getStartDateForSeekbar(): DateTime =
        when (this) {
            is StreamingContentTypeTv ->
                program?.actualStartDate?.let {
                    it.toDateTime()
                } ?: DateTime.now()
            is StreamingContentTypeRadio ->
                program?.actualStartDate?.let {
                    it.toDateTime()
                } ?: DateTime.now()
            is StreamingContentTypeRecording -> DateTime(0L)
            else -> DateTime.now()
        }

    // For TV and radio the end is capped at now, so a program still running ends the bar at the
    // current time; a missing end date gives 0, which also ends up as now. Recordings multiply
    // duration by 1000, e.g. 90 gives DateTime(90000).
    fun getEndDateForSeekbar(): DateTime =
        when (this) {
            is StreamingContentTypeTv -> {
                val progPosition = program?.actualEndDate?.toDateTime()?.millis ?: 0L
                if (progPosition > DateTime.now().millis) DateTime.now()
                else program?.actualEndDate?.toDateTime() ?: DateTime.now()
            }
            is StreamingContentTypeRadio -> {
                val progPosition = program?.actualEndDate?.toDateTime()?.millis ?: 0L
                if (progPosition > DateTime.now().millis) DateTime.now()
                else program?.actualEndDate?.toDateTime() ?: DateTime.now()
            }
            is StreamingContentTypeRecording -> DateTime(recording.duration * 1000)
            else -> DateTime.now()
        }

    // Only the four known subtypes are named; any other subclass prints an empty type.
    override fun toString(): String {
        val type = when (this) {
            is StreamingContentTypeTv -> "StreamingContentTypeTv"
            is StreamingContentTypeRadio -> "StreamingContentTypeRadio"
            is StreamingContentTypeRecording -> "StreamingContentTypeRecording"
            is StreamingContentTypeOff -> "StreamingContentTypeOff"
            else -> ""
        }
        return "type = $type, " +
                "channelData = $channelData, " +
                "duration = $duration, " +
                "isLiveStreaming = $isLiveStreaming, " +
                "isAutoStarted = $isAutoStarted, " +
                "shouldBeStarted = $shouldBeStarted, " +
                "doNotDisturbUserFlow = $doNotDisturbUserFlow, " +
                "isAlreadyProofed = $isAlreadyProofed, " +
                "withOutLoadingPlaylist = $withOutLoadingPlaylist"
    }
}
