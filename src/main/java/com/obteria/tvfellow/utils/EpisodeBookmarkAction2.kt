/*
 * Runs the watchlist confirmation for an episode's series title and afterwards reports the add or
 * remove choice to the listener, if any.
 */
package com.obteria.tvfellow.utils

import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.tvfellow.ui_extension.ContextActionClickListener

class EpisodeBookmarkAction2(
        private val fragment: BaseFragment,
        private val add: Boolean,
        private val contextMenuType: BottomContextViewModel.ContextMenuType,
        private val callBackListener: ContextActionClickListener?
) : () -> Unit {
    override fun invoke() {
        // The cast requires an EpisodeType menu; any other ContextMenuType throws
        // ClassCastException before the listener call.
        fragment.showWatchlistActionConfirmation(add, (contextMenuType as BottomContextViewModel.ContextMenuType.EpisodeType).episode.seriesTitle)
        callBackListener?.bookmarkClicked(add)
    }
}
