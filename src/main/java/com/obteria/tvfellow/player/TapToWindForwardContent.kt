/*
 * Draws the forward tap-to-seek circle from the shared forward flag and the root width. The seek
 * callback turns seconds into milliseconds for seekForward. When that seek returns false, it
 * clears the flag and shows the widgets. A plain tap also shows the widgets.
 */
package com.obteria.tvfellow.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.tvfellow.player.playerview.controls.TapToWindCircle

class TapToWindForwardContent(
    private val isTapToWindForwardActive: MutableState<Boolean>,
    private val rootWidth: MutableState<Dp>,
    private val playerViewModel: PlayerViewModel,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        TapToWindCircle(Modifier,
            rootWidth.value / 2, true, isTapToWindForwardActive,
            {
                // The 1000L literal makes the product a Long, so 10 seconds becomes 10000L
                // milliseconds.
                seconds ->
                if (!playerViewModel.seekForward(seconds * 1000L)) {
                    // This clears the flag that the right-side double tap set, so a later double
                    // tap can raise it again.
                    isTapToWindForwardActive.value = false
                    playerViewModel.toggleWidgetVisibility(true)
                }
            },
            { playerViewModel.toggleWidgetVisibility(true) },
            false
        )
    }
}
