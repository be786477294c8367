/*
 * Carries the status snapshot in the shape written out as JSON. JsonInclude ALWAYS keeps a null
 * wifiStats and zero counters in the output, and unknown properties are skipped when reading.
 */
package com.obteria.com.vanek_core.model.streaming

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.obteria.com.vanek_core.infrastructure.JsonSerializer
import org.joda.time.DateTime

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class StreamingStatusJson(
    @JsonSerialize(using = JsonSerializer::class)
    val time: DateTime,
    val paused: Boolean,
    val rxMin: Int = 0,
    val rxMax: Int = 0,
    val rxMin5Min: Int = 0,
    val rxMax5Min: Int = 0,
    val rxAvg5Min: Int = 0,
    val bandwidth: Int = 0,
    val wifiStats: WifiStatistics? = null
) {
    override fun toString(): String {
        return "time = $time, paused = $paused, rxMin = $rxMin, rxMax = $rxMax, rxMin5Min = $rxMin5Min, rxMax5Min = $rxMax5Min, rxAvg5Min = $rxAvg5Min, bandwidth = $bandwidth, wifiStats = ($wifiStats)"
    }
}
