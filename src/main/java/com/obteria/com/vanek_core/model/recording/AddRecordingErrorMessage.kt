/*
 * Turns a failed add-recording call into a recording message box that has a single OK button with
 * no action, and pushes it to the UI manager's message-box subject.
 */
package com.obteria.com.vanek_core.model.recording

import com.obteria.com.vanek_core.infrastructure.RecordingsService
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class AddRecordingErrorMessage(
    private val repository: RecordingRepository
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        // The throwable is wrapped in an error Resource only to read its service error; when that
        // has no message, the throwable's localized message is shown instead.
        Resource.error<RecordingsService.RecordingJobId>(e).let { error ->
            repository.uiManager.messageBoxSubject.onNext(
                MessageBoxModel(
                    title = repository.app.getLabel(Label.txt_messagebox_title_recording),
                    message = error.serviceError?.message ?: e.localizedMessage,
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
}
