package com.obteria.tvfellow.player

import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel

/**
 * Finish callback of the rewind circle: shows the player widgets again.
 */
class RewindTapHandler(
    private val playerViewModel: PlayerViewModel,
) : () -> Unit {
    override fun invoke() {
        playerViewModel.toggleWidgetVisibility(true)
    }
}
