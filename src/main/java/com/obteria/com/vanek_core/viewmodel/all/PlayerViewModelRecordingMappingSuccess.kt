/*
 * A success callback that ignores its RecordingMapping list, so an empty or a full result has the
 * same effect: none.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.recording.RecordingMapping

internal object PlayerViewModelRecordingMappingSuccess : (List<RecordingMapping>) -> Unit {
    override fun invoke(list: List<RecordingMapping>) {
        // Intend: To Noop
    }
}
