/*
 * Shows the watchlist confirmation labelled with a movie's title, then tells the optional listener
 * whether the bookmark was added or removed.
 */
package com.obteria.tvfellow.utils

import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.tvfellow.ui_extension.ContextActionClickListener

class MovieBookmarkAction1(
        private val fragment: BaseFragment,
        private val add: Boolean,
        private val contextMenuType: BottomContextViewModel.ContextMenuType,
        private val callBackListener: ContextActionClickListener?
) : () -> Unit {
    override fun invoke() {
        // Precondition: contextMenuType must be MovieType, otherwise the cast throws
        // ClassCastException and the listener is never told.
        fragment.showWatchlistActionConfirmation(add, (contextMenuType as BottomContextViewModel.ContextMenuType.MovieType).movie.title)
        callBackListener?.bookmarkClicked(add)
    }
}
