/*
 * Reports removal of a programme entry by showing the fragment's multiroom-removed confirmation
 * and then notifying the optional listener.
 */
package com.obteria.tvfellow.utils

import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.tvfellow.ui_extension.ContextActionClickListener

class EpgRemoveFromWatchlistAction1(
        private val fragment: BaseFragment,
        private val epg: ProgramEntry.Epg,
        private val callBackListener: ContextActionClickListener?
): () -> Unit {
    override fun invoke() {
        // A null name is shown as an empty string, unlike the bookmark actions.
        fragment.showMultiroomRemovedConfirmation(epg.name?:"")
        callBackListener?.removeFromWatchlistClicked()
    }
}
