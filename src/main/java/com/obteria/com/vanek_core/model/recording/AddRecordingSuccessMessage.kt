/*
 * After a recording job is added, pushes a recording message box naming the EPG entry to the UI
 * manager's message-box subject, with a single OK button whose action is null.
 */
package com.obteria.com.vanek_core.model.recording

import com.obteria.com.vanek_core.infrastructure.RecordingsService
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class AddRecordingSuccessMessage(
    private val repository: RecordingRepository,
    private val epgEntry: ProgramEntry.Epg
) : (RecordingsService.RecordingJobId) -> Unit {

    /**
     * The returned job id is not used, and a null entry name is filled into the success label as
     * an empty string.
     */
    override fun invoke(id: RecordingsService.RecordingJobId) {
        repository.uiManager.messageBoxSubject.onNext(
            MessageBoxModel(
                title = repository.app.getLabel(Label.txt_messagebox_title_recording),
                message = repository.app.getLabel(Label.txt_pvr_add_recording_success, epgEntry.name ?: ""),
                orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
                buttons = listOf(
                    MessageBoxModel.ActionData(
                        action = null,
                        text = repository.app.getLabel(Label.txt_ok)
                    )
                )
            )
        )
    }
}
