/*
 * Extends an EPG entry with recording job data: channel, recorded seconds, state, error text and a
 * watch-next link. The base EPG fields are passed straight to Epg, with the current time used when
 * start is null. Jackson skips unknown JSON properties. The search order feeds sorting, series
 * status comes from the recordingMapping list, and a status icon is picked from start time, state
 * and the new flag.
 */
package com.obteria.com.vanek_core.model.recording

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.obteria.com.vanek_core.R
import com.obteria.com.vanek_core.model.IContentType
import com.obteria.com.vanek_core.model.program.ProgramEntry.Epg
import com.obteria.com.vanek_core.utils.toDateTime
import org.joda.time.DateTime
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
class Recording(
    val jobId: Int,
    val chId: Int,
    val chName: String?,
    val isNew: Boolean,
    var paused: Date?,
    val recSec: Int,
    val parentId: Int,
    val schedule: ScheduleHelper?,
    val prefix: Int?,
    val postfix: Int?,

    @JsonProperty("order")
    var searchOrder: Int? = 0,

    val watchNext: PvrWatchNext?,

    val recordingState: Epg.RecordingState? = null,
    val recordingErrorText: String? = null,

    id: String?,
    start: Date?,
    dur: Int,
    corrStart: Date?,
    corrDur: Int?,
    pRat: Int,
    name: String?,
    subname: String?,
    year: String?,
    img: String?,
    shortDesc: String?,
    series: Epg.Series?,
    rights: Int?,
    details: Epg.Details?
) : Epg(id, start ?: Date(), dur, corrStart, corrDur, pRat, name, subname, year, img, shortDesc, series, rights, details), IContentType {

    /**
     * A null searchOrder sorts as -1.
     */
    override val sorter: Int get() {
        return searchOrder ?: -1
    }

    var isPartOfSeriesRecording: Boolean = false

    var isScheduledSeriesRecording: Boolean = false

    /**
     * Returns false when the entry has no series id, recordingMapping is null, or the first
     * mapping for this channel has no active entry for the series.
     */
    fun isSeriesRecordingActive(): Boolean {
        return series?.id?.let { seriesId ->
            recordingMapping?.isSeriesRecordingActive(chName, seriesId)
        } ?: false
    }

    /**
     * Checks run in priority order, so a future start outranks every state: a scheduled recording
     * that is also new still gets the scheduled icon. Returns null when no case matches.
     */
    fun getRecordingBottomIcon() : BottomIcon? {
        // Scheduled recording
        if(startDate.toDateTime().compareTo(DateTime.now()) > 0) {
            return BottomIcon("\uf055", R.font.fa_solid)
        }

        // In process
        if(recordingState == Epg.RecordingState.Recording || (recordingState == null && recSec < duration)) {
            return BottomIcon("\uf111", R.font.fa_solid)
        }

        // Error
        if(recordingState == Epg.RecordingState.Error) {
            return BottomIcon("\uf071", R.font.fa_light)
        }

        // New
        if(isNew) {
            return BottomIcon("\uf005", R.font.fa_solid)
        }

        return null
    }
}
