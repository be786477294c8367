/*
 * Holds the results of one search in five lists: program, replay and recording entries each paired
 * with their channel, plus movies and channels.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.search.ChannelSearchResult

/**
 * Every field is a var, so one instance can be refilled in place.
 */
data class SearchContentData(
    var programEntries: List<Pair<ChannelData, ProgramEntry>>,
    var replayEntries: List<Pair<ChannelData, ProgramEntry>>,
    var recordings: List<Pair<ChannelData, ProgramEntry>>,
    var movies: List<Movie>,
    var channels: List<ChannelSearchResult>
)
