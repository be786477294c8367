/*
 * Click action that logs the click, asks the remote view model to show the devices fragment, and
 * then presses back on a PlayerActivityKotlinPiPTest host.
 */
package com.obteria.tvfellow.player.playerview.controls

import androidx.appcompat.app.AppCompatActivity
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.tvfellow.player.PlayerActivityKotlinPiPTest
import timber.log.Timber

class ShowStreamDevices(
    private val remoteViewModel: RemoteViewModel,
    private val parentActivity: AppCompatActivity
) : () -> Unit {

    override fun invoke() {
        Timber.e("clickAction Streamen, invoked")
        remoteViewModel.showDevicesFragment()
        if (parentActivity is PlayerActivityKotlinPiPTest) {
            // The back press runs after showDevicesFragment, and only for this host type.
            parentActivity.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
