/*
 * When invoked for an EPG entry flagged as an active series schedule, builds a delete request for
 * that series schedule and hands it, with a confirmation text and the follow-up action, to the
 * repository's message box for deleting a series schedule recording.
 */
package com.obteria.com.vanek_core.model.recording

import com.obteria.com.vanek_core.infrastructure.RecordingsService
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class ActiveSeriesScheduleDeleteAction(
    private val programEntry: ProgramEntry.Epg,
    private val repository: RecordingRepository,
    private val channelName: String?,
    private val seriesId: Int?,
    private val programName: String?,
    private val action: () -> Any
) : () -> Unit {

    override fun invoke() {
        // Entries without an active series schedule produce no message.
        if (programEntry.isActiveSeriesSchedule) {
            val txt = repository.app.getLabel(Label.txt_remove_seriesrecordingjob_v2, programEntry.name, " ")
            // A null channel name and a null series id become an empty string and 0.
            val deleteSchedule = RecordingsService.RecordingSeriesSchedule(channelName ?: "", seriesId ?: 0)
            val api = repository.apiService.deleteRecordingSeriesSchedule(deleteSchedule)
            repository.pushMessageBoxDeleteSeriesScheduleRecording(
                txt,
                api,
                programName ?: "",
                action
            )
        }
    }
}
