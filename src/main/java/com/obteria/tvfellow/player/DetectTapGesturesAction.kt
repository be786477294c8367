/*
 * Turns taps on the player surface into playback actions. A double tap in the right or left third
 * of the width can start tap-to-seek by setting one of two shared flags. If seeking that way is
 * blocked, it shows the seek lock info instead. A single tap closes the open left drawer, else
 * hides a skippable pause ad, else toggles the widgets. The instance is called with a
 * PointerInputScope, and detectTapGestures keeps that call suspended while it listens for
 * gestures.
 */
package com.obteria.tvfellow.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material.DrawerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp

import com.obteria.com.vanek_core.model.gt12.Ad
import com.obteria.com.vanek_core.model.gt12.NonLinearAd
import com.obteria.com.vanek_core.model.gt12.PauseAd
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

class DetectTapGesturesAction(
    private val isScreenLocked: MutableState<Boolean>,
    private val playerError: State<Throwable?>,
    private val adInfoObject: State<Ad?>,
    private val playerViewModel: PlayerViewModel,
    private val isTapToWindForwardActive: MutableState<Boolean>,
    private val isTapToRewindActive: MutableState<Boolean>,
    private val rootWidth: MutableState<Dp>,
    private val leftDrawerState: DrawerState,
    private val coroutineScope: CoroutineScope
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        // Width is turned into pixels inside the scope because toPx needs its Density. For a 1080
        // px root, a right double tap needs x > 720 and a left one needs x < 360, so the middle
        // third does nothing. Both sides need canForward: the screen is unlocked, there is no
        // player error and the ad is not a NonLinearAd.
        scope.detectTapGestures(
            // Double tap on the right third seeks forward, on the left third rewinds
            onDoubleTap = { offset ->
                val canForward = !isScreenLocked.value && playerError.value==null && adInfoObject.value !is NonLinearAd
                if (offset.x > with(scope) { rootWidth.value.toPx() } / 3 * 2 &&  canForward) {
                    // Forward is set true and rewind false, so only one seek circle is ever
                    // flagged at a time.
                    if (playerViewModel.isForwardSeekingAllowed && playerViewModel.isForwardSeekingPossible) {
                        Timber.e("onDoubleTap, isTapToWindForwardActive.value = true")
                        playerViewModel.hideSeekLockInfo()
                        isTapToWindForwardActive.value = true
                        isTapToRewindActive.value = false
                    }
                    else if (!playerViewModel.isForwardSeekingAllowed && playerViewModel.isPlayingInTimeShift.value == true){
                        // This runs only when forward seeking is not allowed during time shift. If
                        // seeking is allowed but not possible, the double tap does nothing.
                        Timber.e("onDoubleTap showSeekLockInfo !!!!")
                        playerViewModel.showSeekLockInfo()
                        playerViewModel.toggleWidgetVisibility(true)
                    }
                }
                else if (offset.x < with(scope) { rootWidth.value.toPx() } / 3 && canForward) {
                    if (playerViewModel.isBackwardSeekingAllowed && playerViewModel.isBackwardSeekingPossible) {
                        Timber.e("onDoubleTap, isTapToRewindActive.value = true")
                        playerViewModel.hideSeekLockInfo()
                        isTapToWindForwardActive.value = false
                        isTapToRewindActive.value = true
                    }
                    else if (!playerViewModel.isBackwardSeekingAllowed){
                        Timber.e("onDoubleTap showSeekLockInfo !!!!")
                        playerViewModel.showSeekLockInfo()
                        playerViewModel.toggleWidgetVisibility(true)
                    }
                }
            },
            onTap = {
                val ad = playerViewModel.ad.value
                when {
                    // The order of the cases matters: an open drawer takes the tap before a pause
                    // ad or the widgets can.
                    leftDrawerState.isOpen -> {
                        // close() is a suspend call and onTap is not a suspend lambda, so the
                        // close is launched in the given scope.
                        coroutineScope.launch {
                            leftDrawerState.close()
                        }
                    }
                    // A PauseAd without the skip button falls through to the widget toggle.
                    ad is PauseAd && ad.showSkipButton -> {
                        playerViewModel.hidePauseAd()
                    }
                    else -> {
                        playerViewModel.toggleWidgetVisibility(false)
                    }
                }
            },
        )
    }
}
