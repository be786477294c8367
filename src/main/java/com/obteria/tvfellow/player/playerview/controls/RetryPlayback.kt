/*
 * Click action that runs the view model's retry handler, then calls toggleWidgetVisibility with
 * true.
 */
package com.obteria.tvfellow.player.playerview.controls

import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel

class RetryPlayback(
    private val playerViewModel: PlayerViewModel
) : () -> Unit {

    override fun invoke() {
        playerViewModel.onRetryButtonClicked()
        playerViewModel.toggleWidgetVisibility(true)
    }
}
