/*
 * Carries a recording schedule's counts, dates and info text from JSON, ignoring unknown keys and
 * writing every field back, nulls included, and formats either date as German day.month.year text.
 */
package com.obteria.com.vanek_core.model.recording

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ScheduleHelper(
        @JsonProperty("recorded") val alreadyRecorded: Int,
        @JsonProperty("max") val maxCount: Int,
        @JsonProperty("date") val lastRecordingDate: Date?,
        @JsonProperty("creationDate") val creationDate: Date?,
        @JsonProperty("info") val info: String = "") {

    /**
     * Each call builds a new formatter in the JVM default time zone. A null date gives an empty
     * string, and withTime false drops the hour and minute.
     */
    fun getLastRecordingDateFormatted(withTime: Boolean = true): String =
        this.lastRecordingDate?.let {
            SimpleDateFormat(if (withTime) "dd.MM.yyyy, HH:mm" else "dd.MM.yyyy", Locale.GERMANY).format(it)
        } ?: ""

    fun getCreationDateFormatted(withTime: Boolean = true): String =
        this.creationDate?.let {
            SimpleDateFormat(if (withTime) "dd.MM.yyyy, HH:mm" else "dd.MM.yyyy", Locale.GERMANY).format(it)
        } ?: ""

}
