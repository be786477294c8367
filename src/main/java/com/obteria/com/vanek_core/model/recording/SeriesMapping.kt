/*
 * Reads an active flag and decimal-string event id keys from JSON, and exposes those ids keyed by
 * unsigned long.
 */
package com.obteria.com.vanek_core.model.recording

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
@Suppress("PropertyName")
data class SeriesMapping(
    @JsonProperty("active") val active: Boolean,
    @JsonProperty("eventIds") private val _eventIds: Map<String, Int>?
) : Serializable {
    /**
     * Built once at construction. A key that is not an unsigned decimal, such as "-1", throws
     * NumberFormatException.
     */
    @Transient
    val eventIds: Map<ULong, Int>? =
        _eventIds?.mapKeys { it.key.toULong() }?.toMutableMap()
}
