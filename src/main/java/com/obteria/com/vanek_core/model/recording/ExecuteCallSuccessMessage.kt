/*
 * Ignores the emitted Long and, when a message box was supplied, pushes it to the UI manager's
 * message-box subject; with a null box nothing is shown.
 */
package com.obteria.com.vanek_core.model.recording

import com.obteria.com.vanek_core.model.MessageBoxModel

internal class ExecuteCallSuccessMessage(
    private val successMessageBox: MessageBoxModel?,
    private val repository: RecordingRepository
) : (Long) -> Unit {

    override fun invoke(value: Long) {
        successMessageBox?.let {
            repository.uiManager.messageBoxSubject.onNext(it)
        }
    }
}
