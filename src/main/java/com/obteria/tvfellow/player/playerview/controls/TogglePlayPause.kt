/*
 * Click action that logs the click at error level through Timber, then calls togglePlayPause with
 * null.
 */
package com.obteria.tvfellow.player.playerview.controls

import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import timber.log.Timber

class TogglePlayPause(
    private val playerViewModel: PlayerViewModel
) : () -> Unit {

    override fun invoke() {
        Timber.e("playPause clicked")
        playerViewModel.togglePlayPause(null)
    }
}
