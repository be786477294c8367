/*
 * Click action that dispatches a back press through the host's back dispatcher, but only when the
 * host is PlayerActivityKotlinPiPTest.
 */
package com.obteria.tvfellow.player.playerview.controls

import androidx.appcompat.app.AppCompatActivity
import com.obteria.tvfellow.player.PlayerActivityKotlinPiPTest

class NavBackFromPlayer(
    private val parentActivity: AppCompatActivity
) : () -> Unit {

    override fun invoke() {
        if (parentActivity is PlayerActivityKotlinPiPTest) {
            parentActivity.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
