/*
 * Holds one TV or radio channel as read from JSON by Jackson, with its streaming, recording and
 * ad-winding rights, and an optional sub channel used as a fallback. Timeshift values come from
 * tsDuration and tsStartDate, and the "IncludingFallback" variants take the larger value of this
 * channel and its sub channel. Some derived values are fixed when the object is built, while
 * others read the clock on every call. ChannelList splits a response into TV and radio lists and
 * stamps each channel's channelType.
 */
package com.obteria.com.vanek_core.model.channel

import androidx.core.graphics.ColorUtils
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.utils.encodeUrl
import com.obteria.com.vanek_core.utils.toDateTime
import java.io.Serializable
import java.util.Date
import org.joda.time.DateTime

/**
 * Unknown JSON keys are ignored, and the short keys such as "ts", "hd" or "pRat" are mapped onto
 * the longer Kotlin names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ChannelData(
        val id: Int,
        val ogcn: String,
        @JsonProperty("sysName")
        val systemName: String? = null,
        @JsonProperty("dispName")
        val displayName: String? = null,
        val adult: Boolean,
        val streaming: Boolean,
        var networkStreaming: Boolean,
        val pvrStreaming: Boolean,
        var pvr: Boolean,
        var seriesPvr: Boolean,
        var recordTs: Boolean,
        @JsonProperty("ts")
        val tsDuration: Int,
        val logo: String? = null,
        @JsonProperty("invLogo")
        val logoInverted: String? = null,
        @JsonProperty("tv")
        val isTV: Boolean,
        @JsonProperty("hd")
        val isHD: Boolean?,
        @JsonProperty("tsStart")
        val tsStartDate: Date? = null,
        @JsonProperty("active")
        val isActive: Boolean?,
        var number: String? = null,
        @JsonProperty("pRat")
        val parentalRating: Int? = 0,
        //advertisement rights
        val forwardWinding: Boolean = false,
        val backwardWinding: Boolean = false,
        val pvrForwardWinding: Boolean = false,
        val pvrBackwardWinding: Boolean = false,
        // instant restart
        val instantRestart: Boolean? = null,
        //unlimited pauseseek flags
        val pauseSeekForward: Boolean = false,
        val pauseSeekReverse: Boolean = false,
        //liveOffsets config
        val livePauseDuration: Long? = null,
        val subChannel: ChannelData? = null,
        val usesAds: Boolean?=false,
        val skipAds: Boolean?=false,
        val replayAdRights: ReplayAdRights? = null,
        val pvrAdRights: PvrAdRights? = null,
        val inhomeCheckRequired: Boolean? = null
) : Serializable {

    var sorter: Int?= null


    private var timeshiftDurationSet: Int = 0

    // seconds of timeshift available now, capped at tsDuration when a start date is known
    fun getTimeshiftDuration(): Int {
        if(tsStartDate == null)
            return tsDuration
        // When a start date is known, the result is the lesser of tsDuration and the seconds since
        // that start; with tsDuration 7200 and a start 30 minutes ago this gives 1800.
        return Math.min(tsDuration, ((DateTime.now().minus(tsStartDate?.time?: DateTime.now().millis).millis)/1000).toInt())
    }

    fun setTimeshiftDuration(timeshiftDuration: Int){
        this.timeshiftDurationSet = timeshiftDuration
    }


    fun timeshiftDurationText(includingFallback: Boolean = false): String {
        // The duration is turned into whole hours by integer division, so any remainder under an
        // hour is dropped.
        val timeshiftDurationCalc = if(!includingFallback) this.getTimeshiftDuration()/60/60 else this.timehiftDurationIncludingFallback/60/60
        // Above 48 hours, a remainder of 0 or 1 hour is shown as whole days rounded down (49h
        // gives "2d"), and a remainder of 23 is rounded up (71h gives "3d"); any other remainder
        // such as 60h stays in hours.
        if(timeshiftDurationCalc > 48){
            with(timeshiftDurationCalc%24){
                if(this <=1)
                    return (timeshiftDurationCalc/24).toString() + "d"
                if(this == 23)
                    return ((timeshiftDurationCalc+1) /24).toString() + "d"
                return  "${timeshiftDurationCalc}h"
            }

        }
        return  "${timeshiftDurationCalc}h"
    }

    // This is fixed when the object is built and uses the full tsDuration rather than the capped
    // duration, so it drifts from minTimeShiftDate as time passes.
    val timeshiftStartDate: DateTime = DateTime.now().minus(tsDuration*1000L)

    // the later of this channel's and the sub channel's timeshift start
    val absoluteTimeShiftStartDate: DateTime
        get() {
            // The later start wins, so the result is the window that both channels can serve.
            if (subChannel != null && timeshiftStartDate < subChannel.timeshiftStartDate)
                return subChannel.timeshiftStartDate
            return timeshiftStartDate
        }


    var internalId: Int?= null

    var parentChannel: ChannelData?= null

    init {
        // This links the sub channel back to its owner each time a ChannelData with a sub channel
        // is built.
        subChannel?.parentChannel = this
    }

    var noEpgAvailable: Boolean = false

    private val minTimeShiftDate: DateTime
        get(){
            return DateTime.now().minus(getTimeshiftDuration()*1000L)
        }

    // This is worked out once at construction, so it does not grow as time passes even when
    // getTimeshiftDuration would.
    val timehiftDurationIncludingFallback: Int = Math.max(this.getTimeshiftDuration(), subChannel?.getTimeshiftDuration() ?: 0)

    private val minTimeShiftDateIncludingFallback: DateTime
        get(){
            return DateTime.now().minus(timehiftDurationIncludingFallback*1000L)
        }

    // A missing pause duration on either channel counts as 0.
    val livePauseDurationIncludingFallback = Math.max(livePauseDuration?: 0L, subChannel?.livePauseDuration?: 0L)

    /* true | false
     Indicates if the timeshift functionality is available.
     */
    val hasTS: Boolean
        get() = this.getTimeshiftDuration() > 0

    /* true | false
       indicates if this channel or its sub channel has any timeshift. */
    val hasTsIncludingFallback: Boolean = timehiftDurationIncludingFallback > 0

    var isSDThoughIsSownAsHD: Boolean= false

    fun getChannelLogo(backgroundColor: Int): String? {
        // A background with luminance below 0.5 counts as dark and selects the inverted logo.
        return this.getChannelLogo(ColorUtils.calculateLuminance(backgroundColor)<0.5)
    }
    fun getChannelLogo(inverted: Boolean = false): String? {
        return (
                if (inverted)
                    this.logoInverted
                else
                    this.logo
        ).encodeUrl()
    }


    fun isInTimeshiftRange(entry: ProgramEntry.Epg): Boolean {
        // An EPG entry is judged by its end date, so a program counts as in range as long as it
        // ends inside the window.
        return this.isInTimeshiftRange(entry.endDate.toDateTime())
    }
    fun isInTimeshiftRange(date: Date): Boolean {
        return this.isInTimeshiftRange(date.toDateTime())
    }

    fun isInTimeshiftRange(dateTime: DateTime): Boolean {
        if (getTimeshiftDuration() == 0) return false
        // A 2000 ms tolerance before the earliest timeshift moment lets dates right at the edge
        // still count as in range.
        return minTimeShiftDate.minus(2000).compareTo(dateTime) <= 0
    }

    fun isInTimeshiftRangeIncludingFallback(entry: ProgramEntry.Epg): Boolean {
        return this.isInTimeshiftRangeIncludingFallback(entry.endDate.time)
    }
    fun isInTimeshiftRangeIncludingFallback(date: Date): Boolean {
        return this.isInTimeshiftRangeIncludingFallback(date.time)
    }

    fun isInTimeshiftRangeIncludingFallback(dateTime: DateTime): Boolean {
        return this.isInTimeshiftRangeIncludingFallback(dateTime.millis)
    }
    fun isInTimeshiftRangeIncludingFallback(millis: Long): Boolean {
        // This uses the fallback duration fixed at construction, but the earliest moment is
        // measured from the current time on every call.
        if (timehiftDurationIncludingFallback == 0) return false
        return minTimeShiftDateIncludingFallback.minus(2000).millis <= millis
    }

    override fun equals(other: Any?): Boolean {
        // Two channels are equal when id, ogcn, systemName and internalId all match; any object
        // that is not a ChannelData falls back to identity equality.
        return (other as? ChannelData)?.let{
            it.id == this.id && it.ogcn == this.ogcn && it.systemName==this.systemName && it.internalId==this.internalId
        }?: super.equals(other)
    }

    override fun hashCode(): Int {
        // This hashes the same four fields that equals compares, so the two stay consistent; since
        // internalId is mutable, changing it while the channel is in a hash-based collection
        // leaves it under the wrong hash.
        return listOf(id, ogcn, systemName, internalId).hashCode()
    }

    data class ReplayAdRights(
            val forwardWinding: Boolean,
            val reverseWinding: Boolean,
            val stop: Boolean
    ): Serializable

    data class PvrAdRights(
            val forwardWinding: Boolean,
            val reverseWinding: Boolean,
            val stop: Boolean
    ): Serializable



    // This stays None unless ChannelList sets it to Tv or Radio.
    var channelType = Type.None


    class ChannelList(
            @JsonProperty("tv") _tvChannels: List<ChannelData>?,
            @JsonProperty("radio") _radioChannels: List<ChannelData>?
    ){
        /**
         * TV channels are added to allChannels before radio channels, and a null list from JSON is
         * treated as empty.
         */
        private val mutableAllChannels = mutableListOf<ChannelData>()
        val allChannels: List<ChannelData>
            get() = mutableAllChannels
        private val mutableTvChannels = mutableListOf<ChannelData>()
        private val mutableRadioChannels = mutableListOf<ChannelData>()

        val radioChannels: List<ChannelData>
            get() = mutableRadioChannels
        val tvChannels: List<ChannelData>
            get() = mutableTvChannels
        init {
            _tvChannels?.forEach {
               // This changes the channel object that was passed in, so the same instance carries
               // the type afterwards.
               it.channelType = Type.Tv
               mutableTvChannels += it
               mutableAllChannels += it
            }
            _radioChannels?.forEach {
                it.channelType = Type.Radio
                mutableRadioChannels += it
                mutableAllChannels += it
            }
        }
    }

    enum class Type {
        /**
         * Jackson reads and writes these values as the strings "0", "1" and "2".
         */
        @JsonProperty(value = "0") None,
        @JsonProperty(value = "1") Tv,
        @JsonProperty(value = "2") Radio
    }

    companion object {
        fun getRudimentalChannelData(systemName: String?): ChannelData {
            // The arguments are positional and must follow the constructor's order exactly. The
            // given system name fills both systemName and displayName, tsDuration is 0 so there is
            // no timeshift, and isTV is true.
            return ChannelData(
                    0,
                    "",
                    systemName,
                    systemName,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false,
                    0,
                    null,
                    null,
                    true,
                    false,
                    null,
                    false,
                    "",
                    null,
                    false,
                    false,
                    false,
                    false,
                    null,
                    false,
                    false,
                    null,
                    null,
                    false,
                    false,
                    null,
                    null,
                    null
            )
        }
    }


}

private val logoPath = "http://app.dummy.url:8080/images/cache/logo/"
