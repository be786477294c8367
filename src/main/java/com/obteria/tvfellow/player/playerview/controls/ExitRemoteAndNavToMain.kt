/*
 * Click action that, while the player is in remote mode, stops playback and clears remote
 * connections, then sends a PlayerActivityKotlinPiPTest host to the main screen and finishes it.
 */
package com.obteria.tvfellow.player.playerview.controls

import androidx.appcompat.app.AppCompatActivity
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.tvfellow.player.PlayerActivityKotlinPiPTest

class ExitRemoteAndNavToMain(
    private val playerViewModel: PlayerViewModel,
    private val remoteViewModel: RemoteViewModel,
    private val parentActivity: AppCompatActivity
) : () -> Unit {

    override fun invoke() {
        // Comparing with true treats a null LiveData value as not in remote mode.
        if (playerViewModel.isInRemoteMode.value == true) {
            playerViewModel.stopPlayer()
            remoteViewModel.clearConnections()
        }
        if (parentActivity is PlayerActivityKotlinPiPTest) {
            parentActivity.navToMainAndFinish()
        }
    }
}
