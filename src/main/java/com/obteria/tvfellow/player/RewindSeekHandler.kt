package com.obteria.tvfellow.player

import androidx.compose.runtime.MutableState

import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel

/**
 * Seek callback of the rewind circle: seeks back by the given seconds. A refused seek closes the
 * circle and shows the widgets.
 */
class RewindSeekHandler(
    private val playerViewModel: PlayerViewModel,
    private val isTapToRewindActive: MutableState<Boolean>,
) : (Int) -> Unit {
    override fun invoke(seconds: Int) {
        // The circle hands on its step with the rewind's minus sign: -15 becomes an offset of 15000 ms back.
        if (!playerViewModel.seekBackward(-seconds * 1000L)) {
            isTapToRewindActive.value = false
            playerViewModel.toggleWidgetVisibility(true)
        }
    }
}
