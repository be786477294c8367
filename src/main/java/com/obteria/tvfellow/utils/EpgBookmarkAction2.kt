/*
 * Triggers the fragment's watchlist confirmation for a programme entry, passing the add flag and
 * the name, with "Element" used when the name is null.
 */
package com.obteria.tvfellow.utils

import com.obteria.com.vanek_core.model.program.ProgramEntry

class EpgBookmarkAction2(
        private val fragment: BaseFragment,
        private val add: Boolean,
        private val epg: ProgramEntry.Epg
) : ()->Unit {
    override fun invoke() {
        fragment.showWatchlistActionConfirmation(add, epg.name?:"Element")
    }
}
