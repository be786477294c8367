/*
 * Extension functions that look up a list of RecordingMapping by channel name. One tells whether a
 * series recording is active, and the other whether a programme entry is covered. Only the first
 * mapping with a matching channel name is used.
 */
@file:JvmName("RecordingKt")

package com.obteria.com.vanek_core.model.recording

import com.obteria.com.vanek_core.model.program.ProgramEntry.Epg

fun List<RecordingMapping>.isSeriesRecordingActive(chName: String?, seriesId: Int) : Boolean {
    return firstOrNull { it.chName == chName }
        ?.seriesIdsMapping
        ?.get(seriesId)
        ?.active ?: false
}

fun List<RecordingMapping>.containsEntry(chName: String, entry: Epg) : Boolean {
    val mapping = firstOrNull { it.chName == chName }

    return when {
        mapping == null -> { false }

        // Once the entry's series is mapped, the channel-level eventIds are never checked for it.
        mapping.seriesIdsMapping?.containsKey(entry.series?.id) == true -> {
            when {
                // A series entry that starts after the mapping timestamp counts without any event
                // id lookup.
                entry.startDate.after(mapping.timestamp) -> { true }

                (mapping.seriesIdsMapping?.get(entry.series?.id)?.eventIds?.containsKey(entry.id) == true) -> { true }

                else -> { false }
            }
        }

        (mapping.eventIds?.containsKey(entry.id) == true) -> { true }

        else -> { false }
    }
}
