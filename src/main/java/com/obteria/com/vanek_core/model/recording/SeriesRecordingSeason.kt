/*
 * Pairs one season's series entry with the recordings listed as its episodes.
 */
package com.obteria.com.vanek_core.model.recording

import java.io.Serializable

data class SeriesRecordingSeason(
        val season: RecordingSeries,
        val episodes: List<Recording>
) : Serializable
