/*
 * Groups a series with its optional, replaceable schedule and its season entries.
 */
package com.obteria.com.vanek_core.model.recording

import java.io.Serializable

data class SeriesRecording(
        val series: RecordingSeries,
        var schedule: Recording?,
        val seasons: List<RecordingSeries>
) : Serializable
