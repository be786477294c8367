package com.obteria.com.vanek_core.model.recording

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import java.util.Date
import kotlin.text.toULong

/**
 * Unknown JSON fields are ignored. Construction throws if an event id key is not an unsigned
 * decimal number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class RecordingMapping(
    @JsonProperty("ch")
    val chName: String?,

    @JsonProperty("eventIds")
    private val _eventIds: Map<String, Int>?,

    @JsonProperty("seriesMapping")
    val seriesIdsMapping: Map<Int, SeriesMapping>?
) : Serializable {
    /**
     * Always the epoch and never read from JSON.
     */
    val timestamp = Date(0)

    // Event ids arrive with string keys and are parsed to ULong here.
    // Transient, since it is derived from _eventIds and not part of the serialized state.
    @Transient
    val eventIds: MutableMap<ULong, Int>? =
        _eventIds?.mapKeys { entry -> entry.key.toULong() }?.toMutableMap()
}
