/*
 * Captures a channel and an EPG entry at construction and, each time it is invoked, passes both to
 * the repository's addEventRecording with named arguments.
 */
package com.obteria.com.vanek_core.model.recording

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry

internal class PushRecordSingleOrSeriesAddEvent(
    private val repository: RecordingRepository,
    private val channel: ChannelData,
    private val epgEntry: ProgramEntry.Epg
) : () -> Unit {
    override fun invoke() {
        repository.addEventRecording(
            channel = channel,
            epgEntry = epgEntry
        )
    }
}
