/*
 * Click action that launches a coroutine in the given scope to open the drawer, then post
 * INVISIBLE to the player widget visibility.
 */
package com.obteria.tvfellow.player.playerview.controls

import android.view.View
import androidx.compose.material.DrawerState
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenDrawerAndShowWidgets(
    private val coroutineScope: CoroutineScope,
    private val drawerState: DrawerState,
    private val playerViewModel: PlayerViewModel
) : () -> Unit {

    override fun invoke() {
        coroutineScope.launch {
            // open() suspends until the drawer finishes opening, so the visibility post waits for
            // it and is skipped if the coroutine is cancelled first.
            drawerState.open()
            playerViewModel.widgetVisibility.postValue(View.INVISIBLE)
        }
    }
}
