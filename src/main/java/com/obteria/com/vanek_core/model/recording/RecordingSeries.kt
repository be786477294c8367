/*
 * Holds one series recording job that Jackson reads from JSON, skipping unknown keys. It derives
 * display values from the job: a German-format last-recording date, URL-encoded image paths and a
 * bottom icon shown only for active series. channelData is a var with no @JsonProperty, so it can
 * be assigned after parsing.
 */
package com.obteria.com.vanek_core.model.recording

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.obteria.com.vanek_core.R
import com.obteria.com.vanek_core.model.IContentType
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.utils.encodeUrl

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class RecordingSeries(
    @JsonProperty("id") val jobId: Int,
    @JsonProperty("chName") val channelName: String?,
    @JsonProperty("name") val name: String?,
    @JsonProperty("count") val count: Int,
    @JsonProperty("season") val season: Int,
    @JsonProperty("lastRec") val lastRecordingDate: Date?,
    @JsonProperty("unwatched") val unwatchedCount: Int,
    @JsonProperty("img") val img: String?,
    @JsonProperty("images") val imgList: List<String>?,
    @JsonProperty("pipedSeriesInfo") val pipedSeriesInfo: String? = null,
    @JsonProperty("isActive") val isActive: Boolean?,
    @JsonProperty("seasonCount") val seasonCount: Int?,
    var channelData: ChannelData? = null,
    @JsonProperty("continueAt") val continueAt: List<PvrContinueProxy>?
) : Serializable, IContentType {
    /**
     * Returns an empty string when lastRecordingDate is null; otherwise a day-first date, with
     * hours and minutes added unless withTime is false.
     */
    fun getDateFormatted(withTime: Boolean = true): String =
        lastRecordingDate?.let {
            SimpleDateFormat(if (withTime) "dd.MM.yyyy, HH:mm" else "dd.MM.yyyy", Locale.GERMANY).format(it)
        } ?: ""

    val image: String
        get() = img?.takeIf { it.isNotEmpty() }?.encodeUrl() ?: ""

    /**
     * A null list stays null, and empty entries become empty strings, so positions still match
     * imgList.
     */
    val imageList: List<String>?
        get() = imgList?.map { it.takeIf { it2 -> it2.isNotEmpty() }?.encodeUrl() ?: "" }

    /**
     * Any isActive other than true, including null, gives no icon.
     */
    val seriesRecordingBottomIcon: BottomIcon?
        get() = if (isActive == true)
            BottomIcon(icon = "\uf055", font = R.font.fa_solid)
        else
            null

    override val sorter: Int
        get() = 0
}
