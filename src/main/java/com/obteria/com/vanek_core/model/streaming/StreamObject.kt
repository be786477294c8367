/*
 * Holds stream details mapped from JSON by Jackson, ignoring unknown properties, and derives
 * playback values from them. Stream kind is read from substrings of url, while start time and
 * duration come from the program first, then the recording.
 */
package com.obteria.com.vanek_core.model.streaming

import androidx.media3.exoplayer.offline.Download

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.obteria.com.vanek_core.model.movie.MovieProduct
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class StreamObject(
    @JsonProperty("accessToken") private val token: String,
    val drmToken: String?,
    val url: String,
    val program: ProgramEntry.Epg?,
    val prevProgram: ProgramEntry.Epg?,
    val nextProgram: ProgramEntry.Epg?,
    val recording: Recording?,
    val fallback: Boolean? = false,
    var progress: Int?,
    val product: MovieProduct?,
    private val adBlocks: List<AdBlocks>?,
    val drm: DRM? = null,
) {
    var download: Download? = null
    var previousLanguage: String? = null

    val accessToken: String
        get() = token

    /**
     * Filtered and sorted once at construction; a null adBlocks gives an empty list, and assigning
     * ads later skips this step.
     */
    var ads: List<AdBlocks> = adBlocks
        ?.filter { it.isValid() }
        ?.sortedBy { it.start }
        ?: emptyList()

    val isDynamicStream: Boolean
        get() = (url.contains("live") || url.contains("replay-event"))

    /**
     * A replay-event url is dynamic but not live; any url containing live is both.
     */
    val isLiveStream: Boolean
        get() = if (url.contains("live")) {
            true
        } else false

    // -9223372036854775807 marks an unset time when no start date is known
    val startTime: Long
        get() = if (this.program != null) {
            // With a program present, a missing actualStartDate never falls back to the recording,
            // unlike duration.
            this.program.actualStartDate?.time ?: -9223372036854775807L
        } else {
            this.recording?.startDate?.time ?: -9223372036854775807L
        }

    val duration: Int
        get() = this.program?.actualDuration
            ?: this.recording?.duration
            ?: 0
}
