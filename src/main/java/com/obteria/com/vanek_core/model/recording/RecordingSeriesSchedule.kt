/*
 * Carries a series recording's channel and schedule from JSON in the shape of a ProgramEntry.Epg,
 * so it can go where program entries are expected; only name reaches the base class.
 */
package com.obteria.com.vanek_core.model.recording

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.obteria.com.vanek_core.model.program.ProgramEntry

import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
class RecordingSeriesSchedule(
    val jobId: Int,
    @JsonProperty("chId") val channelId: Int,
    @JsonProperty("chName") val channelName: String,
    @JsonProperty("schedule") val schedule: ScheduleHelper,
    name: String?
) : ProgramEntry.Epg(
    "0",
    Date(),
    0,
    Date(),
    0,
    0,
    name,
    "",
    null,
    null,
    null,
    null
)
