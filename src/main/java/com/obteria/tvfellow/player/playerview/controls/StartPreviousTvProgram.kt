/*
 * Click action that forwards directly to the player view model's startPreviousTvProgram.
 */
package com.obteria.tvfellow.player.playerview.controls

import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel

class StartPreviousTvProgram(
    private val playerViewModel: PlayerViewModel
) : () -> Unit {

    override fun invoke() {
        playerViewModel.startPreviousTvProgram()
    }
}
