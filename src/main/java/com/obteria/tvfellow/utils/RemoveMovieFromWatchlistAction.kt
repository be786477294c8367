/*
 * When invoked, shows the removal confirmation with the movie's title and then notifies the
 * optional listener. contextMenuType must be a MovieType, or the cast throws before the listener
 * runs.
 */
package com.obteria.tvfellow.utils

import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.tvfellow.ui_extension.ContextActionClickListener

internal class RemoveMovieFromWatchlistAction(
    private val fragment: BaseFragment,
    private val contextMenuType: BottomContextViewModel.ContextMenuType,
    private val callBackListener: ContextActionClickListener?
) : () -> Unit {
    override fun invoke() {
        fragment.showMultiroomRemovedConfirmation(
            (contextMenuType as BottomContextViewModel.ContextMenuType.MovieType).movie.title
        )
        callBackListener?.removeFromWatchlistClicked()
    }
}
