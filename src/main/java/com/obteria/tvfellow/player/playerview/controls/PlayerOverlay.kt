/*
 * Draws the control layer over the video player. It reads player state from PlayerViewModel's
 * LiveData and one Rx stream, and reads or writes flags owned by the caller. Each section is an
 * AnimatedVisibility with its own test built from widgetVisibility, showOnlySeekbar, seeking
 * state, the current error, the ad type and picture-in-picture. A player error shows the header,
 * controls, seekbar and action row even when widgets are hidden, unless a NonLinearAd is set or
 * the player is in PiP. Taps go to helper constructors whose results are invoked at once, or they
 * flip caller-owned MutableState flags such as isScreenLocked.
 */
package com.obteria.tvfellow.player.playerview.controls

import android.graphics.Bitmap

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.DrawerState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obteria.com.vanek_core.model.gt12.NonLinearAd
import com.obteria.com.vanek_core.model.inhome.InhomeThrowable
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.getActivity
import com.obteria.com.vanek_core.viewmodel.all.InhomeViewModel
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.tvfellow.player.InhomeErrorView
import com.obteria.tvfellow.player.PlayerErrorView
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp

import timber.log.Timber

/**
 * The MutableState parameters belong to the caller, and the overlay may write them: isScreenLocked
 * is toggled here, and the others are handed to child widgets or helpers. The State parameters are
 * only read. Reading their .value during composition makes the overlay recompose when they change.
 */
@Composable
fun PlayerOverlay(playerViewModel: PlayerViewModel,
                  remoteViewModel: RemoteViewModel,
                  isScreenLocked: MutableState<Boolean>,
                  showProgramSelectionView: MutableState<Boolean>,
                  showProgramInfoView: MutableState<Boolean>,
                  showAssetSelectionView: MutableState<Boolean>,
                  showOnlySeekbar: State<Boolean>,
                  drawerState: DrawerState,
                  isUserSeeking: State<Boolean>,
                  bitmap: Bitmap?,
                  playerError: State<Throwable?>,
                  isPlayerInPip: State<Boolean>,
                  showSeekLockInfo: State<Boolean>,
                  streamingManager: StreamingManager,
                  onHandleInhomeAction: (InhomeViewModel.InhomeAction) -> Unit) {
    val context = LocalContext.current
    // The overlay needs getActivity to return non-null, because the !! throws a
    // NullPointerException during composition otherwise. The activity is captured once and reused
    // by the close, back and stream-device handlers.
    val activity = context.getActivity()!!
    // observeAsState gives null until the LiveData first emits. The flags below are therefore
    // compared with "== true" and widgetVisibility with WIDGET_VISIBILITY_VISIBLE, so an unset
    // value counts as false or hidden.
    val isPaused = playerViewModel.isPlayerPaused.observeAsState(false)
    val isBuffering by playerViewModel.isBuffering.observeAsState()
    val widgetVisibility by playerViewModel.widgetVisibility.observeAsState()
    val isLiveAllowed by playerViewModel.isLiveAllowed.observeAsState()
    val isRestartAllowed by playerViewModel.isRestartAllowed.observeAsState()
    val isPlayingInTimeShift by playerViewModel.isPlayingInTimeShift.observeAsState()
    val previousProgramAllowed by playerViewModel.previousProgramAllowed.observeAsState()
    val nextProgramAllowed by playerViewModel.nextProgramAllowed.observeAsState()
    val pausingAllowed by playerViewModel.pausingAllowed.observeAsState()
    val coroutineScope = rememberCoroutineScope()
    val ad by playerViewModel.ad.observeAsState()
    // The Rx stream is subscribed with an initial false, so the next-episode button stays hidden
    // until the stream emits true.
    val watchNext by playerViewModel.showWatchNext.subscribeAsState(initial = false)
    val showBandwithInfo by playerViewModel.showBandwithInfo.observeAsState()
    // The content type is checked again when clicked, not when composed, so a click after the
    // stream switched away from a VOD episode does nothing.
    val nextVodEpisodeAction = {
        if (streamingManager.streamContentSubject.value is StreamingContentTypeVodEpisode) {
            streamingManager.startNextVodEpisodeEntitlement()
        }
    }

    // Same guard for recordings: if the current content is not a StreamingContentTypeRecording,
    // the lambda returns without starting an entitlement.
    val nextPvrEpisodeAction = {
        if (streamingManager.streamContentSubject.value is StreamingContentTypeRecording) {
            streamingManager.startNextPvrEpisodeEntitlement()
        }
    }

    // Keyed on the error value, so it logs once per distinct error and again when the error clears
    // to null. Recompositions with an unchanged error do not log.
    LaunchedEffect(playerError.value) {
        Timber.e("PlayerOverlay, playerError = ${playerError.value?.localizedMessage}")
    }

    Box (
        modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart,
    ) {
        // Children stack vertically. The two weighted spacers below split the leftover height
        // equally, which keeps the play controls row midway between the header and the bottom
        // sections.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 20.dp, end = 20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Seek interaction indicator
            AnimatedVisibility(visible = isUserSeeking.value) {
                // Shown only while the caller reports an active seek gesture. The metadata header
                // below hides itself for the same flag.
                Text(
                    modifier = Modifier.padding(),
                    text = "Seek...",
                    textAlign = TextAlign.Center,
                    color = Color.White,
                    style = MobileCustomTypography.bbcNormal600
                )
            }

            // Shown while the caller's showSeekLockInfo flag is true. The metadata header is also
            // hidden during that time.
            AnimatedVisibility(visible = showSeekLockInfo.value) {
                Text(
                    modifier = Modifier.padding(),
                    text = "Slow press to seek",
                    textAlign = TextAlign.Center,
                    color = Color.White,
                    style = MobileCustomTypography.bbcNormal600
                )
            }

            // Metadata info
            AnimatedVisibility(visible = (widgetVisibility == PlayerViewModel.WIDGET_VISIBILITY_VISIBLE && !showOnlySeekbar.value && !isUserSeeking.value && !showSeekLockInfo.value)
                    || (playerError.value != null && ad !is NonLinearAd && !isPlayerInPip.value)) {
                // The header shows when widgets are visible and none of seekbar-only, seeking or
                // seek-lock info is active. It also shows when an error exists without a
                // NonLinearAd and outside PiP. Example: widgets hidden, error set, no ad, not in
                // PiP gives false OR true, so the header appears.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, bottom = 30.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Non-episode VOD gets only the VOD info widget with no menu glyph. Every
                    // other case gets the menu glyph, followed by the VOD widget for episodes or
                    // the program widget with the channel logo bitmap.
                    if (playerViewModel.isVodContent() && !playerViewModel.isVodEpisode()) {
                        PlayerVodInfoWidget(showProgramInfoView, playerViewModel)
                    } else {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Remembered so the same interaction source survives recompositions.
                            // Passing indication = null draws no press feedback on the glyph.
                            val source = remember { MutableInteractionSource() }
                            // The glyph is a character rendered in the FontAwesome light
                            // typography. Tapping it opens the drawer through the composition's
                            // coroutine scope and the caller's DrawerState.
                            Text(
                                text = "\uf0c9",
                                modifier = Modifier
                                    .padding(top = 8.dp)
                                    .clickable(interactionSource = source, indication = null,
                                        onClick = {
                                            OpenDrawerAndShowWidgets(
                                                coroutineScope,
                                                drawerState,
                                                playerViewModel
                                            ).invoke()
                                        }),
                                color = Color.White,
                                fontSize = 30.sp.nonScaledSp,
                                style = FontAwesomeIconTypography.faLight
                            )
                            if (playerViewModel.isVodEpisode()) {
                                PlayerVodInfoWidget(showProgramInfoView, playerViewModel)
                            } else {
                                PlayerProgramInfoWidget( showProgramInfoView, playerViewModel = playerViewModel, currentChannelLogo = bitmap)
                            }
                        }
                    }

                    // Shown in both header branches. A tap runs ExitRemoteAndNavToMain with both
                    // view models and the activity.
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = "Close",
                        modifier = Modifier
                            .clickable {
                                ExitRemoteAndNavToMain(
                                    playerViewModel,
                                    remoteViewModel,
                                    activity
                                ).invoke()
                            },
                        tint = Color.White
                    )
                }
            }

            // Name of the connected device while streaming in remote mode
            if (playerViewModel.isInRemoteMode.value == true) {
                // isInRemoteMode and remoteConnectedDeviceName are read through .value rather than
                // observed. This block therefore changes only when an observed value, such as
                // widgetVisibility, triggers a recomposition. A null device name shows as
                // "Unknown".
                if (widgetVisibility == PlayerViewModel.WIDGET_VISIBILITY_VISIBLE) {
                    Text(
                        text = getLabel(
                            Label.txt_streaming_connected_to,
                            playerViewModel.remoteConnectedDeviceName.value ?: "Unknown"
                        ),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = MobileCustomTypography.smallBody
                    )
                }
            }

            Spacer(Modifier.weight(1f)) // Spacer to push the skip buttons to the middle

            // Play/pause etc overlay
            AnimatedVisibility(visible = (widgetVisibility == PlayerViewModel.WIDGET_VISIBILITY_VISIBLE && !showOnlySeekbar.value)
                    || (playerError.value != null && ad !is NonLinearAd && !isPlayerInPip.value)) {
                // Unlike the header, this test does not check isUserSeeking. During a seek the row
                // stays on screen, and the skip and play buttons are disabled through their
                // enabled flags instead.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(80.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Skip back
                    if (playerViewModel.isTvContent() && playerError.value == null) {
                        // Offered only for TV content with no error. It is enabled when
                        // previousProgramAllowed is exactly true and no seek is running; a null
                        // LiveData value keeps it disabled.
                        SkipButton(faIconCode = "\uf048",
                            enabled = previousProgramAllowed == true && !isUserSeeking.value,
                            onClick = { StartPreviousTvProgram(playerViewModel).invoke() })
                    }

                    // The centre slot shows the error in place of play/pause. With a NonLinearAd
                    // active, an error falls through to the spinner or the play button instead.
                    if (playerError.value != null && ad !is NonLinearAd) {
                        // This reads the same state value that was checked as non-null on the line
                        // above, within one composition.
                        val error = playerError.value!!
                        // Inhome errors get their own view, which reports actions through
                        // onHandleInhomeAction. Every other error gets PlayerErrorView with the
                        // current content, a parental-control flag and a retry handler.
                        if (error is InhomeThrowable) {
                            InhomeErrorView(error, onHandleInhomeAction)
                        } else {
                            PlayerErrorView(error,
                                streamingManager.streamContentSubject.value,
                                isParentalControlError = playerViewModel.parentalControlError.value != null,
                                onRetryClicked = { RetryPlayback(playerViewModel).invoke() })
                        }
                    }
                    else {
                        // Buffering replaces the play button with a 48dp spinner of the same size,
                        // so the row layout does not shift.
                        if (isBuffering == true) {
                            androidx.compose.material.CircularProgressIndicator(
                                modifier = Modifier.size(48.dp),
                                color = Color.White
                            )
                        } else {
                            // The same flag disables the button and is passed to the icon.
                            // Example: pausingAllowed true with no NonLinearAd, while the user
                            // seeks, gives false, so taps are ignored.
                            val showButton =
                                pausingAllowed == true && ad !is NonLinearAd && !isUserSeeking.value
                            IconButton(
                                onClick = { TogglePlayPause(playerViewModel).invoke() },
                                modifier = Modifier.size(48.dp),
                                enabled = showButton
                            ) {
                                // PlayPauseIcon returns a composable lambda that is invoked right
                                // here, reading the isPaused State.
                                PlayPauseIcon(isPaused, showButton)()
                            }
                        }
                    }

                    // Skip forward
                    if (playerViewModel.isTvContent() && playerError.value == null) {
                        // Mirrors skip back with nextProgramAllowed, but calls startNextTvProgram
                        // on the view model directly.
                        SkipButton(faIconCode = "\uf051",
                            enabled = nextProgramAllowed == true && !isUserSeeking.value,
                            onClick = { playerViewModel.startNextTvProgram() })
                    }
                }
            }


            Spacer(Modifier.weight(1f)) // Spacer to push the skip buttons to the middle

            // Next episode button
            AnimatedVisibility(visible = watchNext) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 40.dp, end = 40.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {
                    // A VOD episode selects the VOD lambda. Any other content selects the PVR
                    // lambda, which does nothing unless the content is a recording.
                    WatchNextButton(
                        action = if (streamingManager.streamContentSubject.value is StreamingContentTypeVodEpisode) nextVodEpisodeAction else nextPvrEpisodeAction,
                        modifier = Modifier.padding(bottom = 10.dp)
                    )
                }
            }

            // Bandwidth info
            AnimatedVisibility(
                visible = showBandwithInfo == true
                        && (showOnlySeekbar.value
                        || (widgetVisibility == PlayerViewModel.WIDGET_VISIBILITY_VISIBLE && ad !is NonLinearAd)
                        || (playerError.value != null && ad !is NonLinearAd && !isPlayerInPip.value))
            ) {
                // This needs showBandwithInfo to be exactly true, plus the same visibility test as
                // the seekbar below. A null bitrate renders as an empty string.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(20.dp),
                    verticalAlignment = Alignment.Bottom
                ) {
                    Text(
                        text = playerViewModel.bitrateValue.value?.bitrate ?: "",
                        fontSize = 22.sp.nonScaledSp,
                        color = Color.White,
                        style = MobileCustomTypography.bbcNormal600,
                    )
                }
            }

            // Seekbar
            AnimatedVisibility(visible = showOnlySeekbar.value
                    || (widgetVisibility == PlayerViewModel.WIDGET_VISIBILITY_VISIBLE && ad !is NonLinearAd)
                    || (playerError.value != null && ad !is NonLinearAd && !isPlayerInPip.value)) {
                // Unlike the middle controls, this stays visible in seekbar-only mode, because
                // showOnlySeekbar alone satisfies the test.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 40.dp, end = 40.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The weight lets the seekbar take all the width left over after the fixed
                    // 36dp back-glyph box.
                    PlayerSeekbar(
                        modifier = Modifier.weight(1f),
                        playerViewModel = playerViewModel,
                        showOnlySeekbar = showOnlySeekbar,
                        playerError = playerError
                    )

                    // The back glyph is omitted in seekbar-only mode, leaving the seekbar alone in
                    // the row. Its tap runs NavBackFromPlayer with the activity.
                    if (!showOnlySeekbar.value) {
                        Box(contentAlignment = Alignment.TopCenter, modifier = Modifier.size(36.dp))
                        {
                            val source = remember { MutableInteractionSource() }
                            Text(
                                text = "\ue0cb",
                                modifier = Modifier
                                    .size(24.dp)
                                    .clickable(
                                        interactionSource = source, indication = null,
                                        onClick = { NavBackFromPlayer(activity).invoke() }),
                                textAlign = TextAlign.Center,
                                color = Color.White,
                                fontSize = 20.sp.nonScaledSp,
                                style = FontAwesomeIconTypography.faLight
                            )
                        }

                    }
                }
            }

            // Action buttons
            AnimatedVisibility(visible = (widgetVisibility == PlayerViewModel.WIDGET_VISIBILITY_VISIBLE && !showOnlySeekbar.value)
                    || (playerError.value != null && ad !is NonLinearAd && !isPlayerInPip.value)) {
                playerError.value?.localizedMessage
                // Same visibility test as the middle controls row. The buttons are spread evenly
                // along the bottom edge.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // VOD content can always restart. Other content needs isRestartAllowed to be
                    // exactly true.
                    PlayerActionButton(
                        faIconCode = "\uf048",
                        name = getLabel(Label.txt_contextmenu_start_from_scratch),
                        enabled = isRestartAllowed == true || playerViewModel.isVodContent(),
                        onClick = { RestartProgram(playerViewModel).invoke() })

                    if (!playerViewModel.isVodContent()) {
                        // Hidden for VOD. It is enabled only when live is allowed and playback is
                        // in time shift, so while already playing live the button stays disabled.
                        PlayerActionButton(
                            faIconCode = "\uf26c",
                            name = getLabel(Label.txt_button_livetv),
                            enabled = isLiveAllowed == true && isPlayingInTimeShift == true,
                            onClick = { GoToLive(playerViewModel).invoke() }
                        )
                    }

                    // Flips the caller-owned lock flag. The caller decides what locking does. The
                    // button is disabled while a NonLinearAd is set.
                    PlayerActionButton(faIconCode = "\uf023",
                        name = getLabel(Label.txt_button_lock),
                        enabled = ad !is NonLinearAd,
                        onClick = { isScreenLocked.value = !isScreenLocked.value })

                    if (!playerViewModel.isVodContent()) {
                        // Hidden for VOD and disabled during a NonLinearAd. A tap runs
                        // ShowStreamDevices with the remote view model and the activity.
                        PlayerActionButton(
                            faIconCode = "\ue23e",
                            name = getLabel(Label.txt_setting_streaming_caption),
                            enabled = ad !is NonLinearAd,
                            onClick = { ShowStreamDevices(remoteViewModel, activity).invoke() }
                        )
                    }

                    // Disabled while any error is present or a NonLinearAd is set. A tap passes
                    // the caller's showAssetSelectionView flag to RequestAssetSelection.
                    PlayerActionButton(faIconCode = "\uf013",
                        name = getLabel(Label.txt_menu_settings),
                        enabled = playerError.value == null && ad !is NonLinearAd,
                        onClick = { RequestAssetSelection(playerViewModel, showAssetSelectionView).invoke() })
                }
            }
        }
    }
}
