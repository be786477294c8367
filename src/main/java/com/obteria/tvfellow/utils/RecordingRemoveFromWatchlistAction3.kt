/*
 * Reports removal of a recording by showing the fragment's multiroom-removed confirmation and then
 * notifying the optional listener.
 */
package com.obteria.tvfellow.utils

import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.tvfellow.ui_extension.ContextActionClickListener

class RecordingRemoveFromWatchlistAction3(
        private val fragment: BaseFragment,
        private val recording: Recording,
        private val callBackListener: ContextActionClickListener?
): () -> Unit {
    override fun invoke() {
        // A null recording name is shown as an empty string.
        fragment.showMultiroomRemovedConfirmation(recording.name?:"")
        callBackListener?.removeFromWatchlistClicked()
    }
}
