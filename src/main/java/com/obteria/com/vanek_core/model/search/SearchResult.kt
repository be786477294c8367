/*
 * Holds one search response as four nullable result lists, each mapped from its own JSON key, so
 * callers must check every list for null before iterating.
 */
package com.obteria.com.vanek_core.model.search

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording

/**
 * Unknown keys are skipped on read, and ALWAYS inclusion writes null lists as explicit nulls
 * instead of dropping them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class SearchResult (
        @JsonProperty(value = "epg")
        val programEntries:List<ProgramEntry>?,

        @JsonProperty(value = "pvr")
        val recordings:List<Recording>?,

        @JsonProperty(value = "vod")
        val movies:List<Movie>?,

        @JsonProperty(value = "channels")
        val channels:List<ChannelSearchResult>?
)
