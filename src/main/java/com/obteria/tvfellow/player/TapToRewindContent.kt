/*
 * Draws the rewind tap-to-seek circle from the shared rewind flag, using handlers built from the
 * view model.
 */
package com.obteria.tvfellow.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.tvfellow.player.playerview.controls.TapToWindCircle

class TapToRewindContent(
    private val isTapToRewindActive: MutableState<Boolean>,
    private val rootWidth: MutableState<Dp>,
    private val playerViewModel: PlayerViewModel,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // rootWidth.value is read again on each recomposition and halved, so a 400 dp root gives
        // 200 dp. The rewind flag is passed as the MutableState, not as its value.
        TapToWindCircle(
            Modifier,
            rootWidth.value / 2, false, isTapToRewindActive,
            RewindSeekHandler(playerViewModel, isTapToRewindActive),
            RewindTapHandler(playerViewModel), false
        )
    }
}
