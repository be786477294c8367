/*
 * Click action that sets the shared Compose lock state to true; it never clears it.
 */
package com.obteria.tvfellow.player.playerview.controls

import androidx.compose.runtime.MutableState

class LockScreenAction(
    private val isScreenLocked: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        isScreenLocked.value = true
    }
}
