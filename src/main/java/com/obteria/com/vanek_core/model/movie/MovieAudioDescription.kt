/*
 * Describes one audio track by index, language, codec and display name, as bound from JSON by
 * Jackson with unknown keys ignored; Serializable, like the Movie and ImageProxy models.
 */
package com.obteria.com.vanek_core.model.movie

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class MovieAudioDescription(
    @JsonProperty("audioIndex") var audioIndex: Int,
    @JsonProperty("language") var language: String,
    @JsonProperty("codec") var codec: String,
    @JsonProperty("displayName") var displayName: String
) : Serializable {}
