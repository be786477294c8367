/*
 * Builds the mobile playback screen in Jetpack Compose: a native SurfaceView hosted in a 16:9
 * AspectRatioFrameLayout, with layers stacked over it for the remote-mode thumbnail, ads, the
 * error cover, the lock button, the asset and program panels and the player controls, all inside a
 * ModalDrawer whose content is a fragment-backed program list. PlayerViewMobile keeps the local UI
 * state (visibility flags, drag offsets and percentages) and reads LiveData from PlayerViewModel
 * through observeAsState. It passes these states down as MutableState or State objects, so child
 * composables and gesture detectors can read and change them. A horizontal drag across at least
 * half the screen width switches the channel after a short animation; a shorter drag snaps back.
 * Separate composables render playback errors and in-home errors, with buttons that report back
 * through callbacks.
 */
package com.obteria.tvfellow.player

import android.content.res.Resources
import android.graphics.Bitmap
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.compose.BackHandler
import androidx.annotation.OptIn
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DrawerValue
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalDrawer
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.compose.ui.zIndex
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.AspectRatioFrameLayout
import com.obteria.com.vanek_core.model.gt12.FastForwardAd
import com.obteria.com.vanek_core.model.gt12.NonLinearAd
import com.obteria.com.vanek_core.model.gt12.PauseAd
import com.obteria.com.vanek_core.model.gt12.PrerollAd
import com.obteria.com.vanek_core.model.gt12.TopProductAd
import com.obteria.com.vanek_core.model.inhome.InhomeErrorCodes
import com.obteria.com.vanek_core.model.inhome.InhomeThrowable
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.CustomTypography
import com.obteria.com.vanek_core.utils.getActivity
import com.obteria.com.vanek_core.utils.pxToDp
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.all.InhomeViewModel
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.tvfellow.databinding.ProgramSelectionFragmentLayoutBinding
import com.obteria.tvfellow.player.playerview.controls.PlayerOverlay
import com.obteria.tvfellow.player.playerview.controls.UnlockButton
import com.obteria.tvfellow.player.playerview.controls.AdButton
import com.obteria.tvfellow.player.playerview.controls.AnimatedChannelLogos
import io.reactivex.disposables.Disposable
import kotlin.math.absoluteValue
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Mobile player screen: the player surface, ad overlays, gesture handling for seeking and
 * channel switching, and the player controls, all wrapped in a modal side drawer.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Composable
fun PlayerViewMobile(
    modifier: Modifier,
    playerViewModel: PlayerViewModel,
    remoteViewModel: RemoteViewModel,
    programViewModel: ProgramViewModel,
    imagesViewModel: ImagesViewModel,
    streamingManager: StreamingManager,
    playerView: SurfaceView,
    adPlayerView: SurfaceView,
    onHandleInhomeAction: (InhomeViewModel.InhomeAction) -> Unit,
    playerViewInitialized: () -> Unit = {}
) {

    // The activity is only used by the back handler, which forwards back presses to the player
    // activity when it is that type.
    val context = LocalContext.current
    val activity = context.getActivity()

    // Holds android.view.View visibility constants. VISIBLE versus anything else decides whether
    // the controls and scrim show, whether drawer swipes are allowed, the ad button padding and
    // the channel-logo background alpha.
    val widgetVisibility = playerViewModel.widgetVisibility.observeAsState()
    // These flags are passed to PlayerOverlay as MutableState objects, so the overlay can open or
    // close the panels and lock the screen, and this composable recomposes from the same state.
    val isProgramListVisible = remember { mutableStateOf(false) }
    val isAssetListVisible = remember { mutableStateOf(false) }
    val isInfoContainerVisible = remember { mutableStateOf(false) }
    val isLocked = remember { mutableStateOf(false) }
    val isTapToForwardActive = remember { mutableStateOf(false) }
    val isTapToRewindActive = remember { mutableStateOf(false) }
    // Remembered lambda that reads both tap-seek flags. Because it reads snapshot state,
    // snapshotFlow re-runs it and emits a new pair whenever either flag changes.
    val showSeekbar = remember { { Pair(isTapToRewindActive.value, isTapToForwardActive.value) } }
    // True while either tap-to-rewind or tap-to-forward is active, e.g. (false, true) maps to
    // true. Until the flow emits for the first time the value is false. PlayerOverlay gets it as
    // showOnlySeekbar.
    val isUserSeekingSeekbar = snapshotFlow(showSeekbar)
        .mapLatest { it.first || it.second }
        .collectAsState(initial = false)

    val isPipSupported = playerViewModel.isPipSupported.observeAsState()
    val error = playerViewModel.error.observeAsState()
    val channel = playerViewModel.channel.observeAsState()
    // Initial false keeps the drawer and drag gating from seeing null before the LiveData emits.
    val isUserSeeking = playerViewModel.isUserSeeking.observeAsState(initial = false)
    val minimizePlayer = playerViewModel.isPlayerMinimized.observeAsState(initial = false)
    // Logos of the previous, current and next channel. They are filled asynchronously by the
    // channel effect below and drawn by AnimatedChannelLogos while the user drags sideways.
    val previousChannelLogoBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val currentChannelLogoBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val nextChannelLogoBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val thumbnailUrl = playerViewModel.thumbnailPreview.observeAsState()
    // Bitmap for the thumbnail preview URL. It is drawn only while remote mode is active.
    val thumbnailBitmap = remember { mutableStateOf<Bitmap?>(null) }

    val isInRemoteMode = playerViewModel.isInRemoteMode.observeAsState()
    val remoteDeviceName = playerViewModel.remoteConnectedDeviceName.observeAsState("")

    // Set to true on the first accepted drag movement and back to false by resetDraggingState. The
    // channel-logo layer is composed only while it is true.
    val isUserDragging = remember { mutableStateOf(false) }
    // Root width in dp, written on every global layout pass. It stays 0.dp until the first layout,
    // so percentage math must guard against zero.
    val rootWidth = remember { mutableStateOf(0.dp) }
    // Fixed by the first drag movement that has a nonzero horizontal part, and reset to None when
    // the drag ends or is cancelled.
    val dragDirection = remember { mutableStateOf(Direction.None) }
    // Drag offsets as a fraction of the screen size, clamped to [-1, 1]. Only the horizontal one
    // decides whether a channel switch happens.
    val dragPercentageX = remember { mutableStateOf(0f) }
    val dragPercentageY = remember { mutableStateOf(0f) }
    // dragFinished marks a drag that crossed the switch threshold and dragAborted marks one that
    // did not. Both stay true for the delay that follows, which lets the animations play before
    // the reset.
    val dragFinished = remember { mutableStateOf(false) }
    val dragAborted = remember { mutableStateOf(false) }
    // Accumulated drag distance in dp. offsetY is handed to Player as a MutableState, so the video
    // surface follows the finger vertically.
    val offsetX = remember { mutableStateOf(0.dp) }
    var offsetY = remember { mutableStateOf(0.dp) }
    // Both start at -1.dp and are written on each drag start.
    val dragStartX = remember { mutableStateOf((-1).dp) }
    val dragStartY = remember { mutableStateOf((-1).dp) }
    // Denominators for the drag percentages. They mirror the root size measured on layout.
    val dragHeight = remember { mutableStateOf(0.dp) }
    val dragWidth = remember { mutableStateOf(0.dp) }
    // Captured once at drag start. A drag that began while locked, with the drawer open or while
    // seeking stays ignored even if that condition clears mid-gesture.
    val preventDragging = remember { mutableStateOf(false) }

    // Animation durations (ms) after an aborted or a finished channel drag
    val dragAbortedDelay = 500
    // dragFinishedDelay is also passed to AnimatedChannelLogos, so the logo slide and the delayed
    // channel switch use the same duration.
    val dragFinishedDelay = 350

    // Dim level for the scrim, the asset list background and the channel-logo background: 0.75
    // normally, 0.3 while the screen is locked.
    val isLockedAlpha = if (isLocked.value) 0.3f else 0.75f

    val adInfoObject = playerViewModel.ad.observeAsState()
    // Read once per recomposition for the ad and pause-ad layers. Later checks read
    // adInfoObject.value, which gives the same value within one composition.
    val currentAd = adInfoObject.value
    // The linear skip is bound to the TopProductAd skip button and the non-linear skip to the
    // FastForwardAd skip button.
    val skipLinearAdAction = { playerViewModel.skipCurrentAdBlock() }
    val skipNonLinearAdAction = { playerViewModel.skipNonLinearAd() }
    // Cleared through hideSeekLockInfo whenever the controls become invisible (see the
    // widgetVisibility effect).
    val isShowScrubLockInfo = playerViewModel.showSeekLockInfo.observeAsState(initial = false)
    // Pinch zoom multiplies this factor by each gesture step, e.g. 1.0 × 1.2 × 0.9 = 1.08.
    val scale = remember { mutableStateOf(1f) }

    // Chooses between RESIZE_MODE_ZOOM (true) and RESIZE_MODE_FIT (false or null) for the video
    // surface in Player.
    val isZoomPlayer = playerViewModel.zoomPlayer.observeAsState()

    val sideMenuState = rememberDrawerState(DrawerValue.Closed)

    val scope = rememberCoroutineScope()

    // Keyed on the minimize flag, so it runs on the first composition and again on every change in
    // either direction. Each run closes the drawer.
    LaunchedEffect(minimizePlayer.value) {
        sideMenuState.close()
    }

    // Hiding the controls also hides the seek-lock hint, so the hint does not outlive the seekbar
    // it refers to.
    LaunchedEffect(widgetVisibility.value) {
        if (widgetVisibility.value == View.INVISIBLE) {
            playerViewModel.hideSeekLockInfo()
        }
    }

    // The handler only intercepts back while the drawer, the program info or the asset list is
    // open. Otherwise the press goes to the rest of the dispatcher chain.
    val backHandlerEnabled = sideMenuState.isOpen || isInfoContainerVisible.value || isAssetListVisible.value
    BackHandler(backHandlerEnabled) {
        Timber.e("BackHandler, leftDrawerState = ${sideMenuState.isOpen}, showProgramInfoView = ${isInfoContainerVisible.value}, showAssetSelectionView = ${isAssetListVisible.value}")
        // If none is open -> close the app as usual
        if (!sideMenuState.isOpen && !isInfoContainerVisible.value && !isAssetListVisible.value) {
            Timber.e("BackHandler, onBackPressedDispatcher?.onBackPressed()")
            (activity as? PlayerActivityKotlinPiPTest)?.onBackPressedDispatcher?.onBackPressed()
        } else {
            // Closes everything at once. The drawer close is a suspend animation, so it runs in
            // the composition scope, while the two panel flags are cleared right away.
            Timber.e("BackHandler, hide all the views")
            scope.launch {
                sideMenuState.close()
            }
            isInfoContainerVisible.value = false
            isAssetListVisible.value = false
        }
    }

    // Reloads whenever the preview URL changes and does nothing for null. hideThumbnail is posted
    // (asynchronously, as LiveData postValue does) before the image request starts.
    LaunchedEffect(thumbnailUrl.value) {
        thumbnailUrl.value?.let {
            playerViewModel.hideThumbnail.postValue(false)
            imagesViewModel
                .loadImage(it, ImagesViewModel.ImageCacheOption.EPG) { bitmap ->
                    thumbnailBitmap.value = bitmap
                }
        }
    }

    // On every channel change, requests three logos: the previous channel, the current channel and
    // the next channel. A null URL is passed on as an empty string, not skipped, and each bitmap
    // arrives through its own callback.
    LaunchedEffect(channel.value) {
        channel.value?.let {
            val previousChannelLogoUrl = playerViewModel.getPreviousChannelLogo(it, true)
            imagesViewModel
                .loadImage(previousChannelLogoUrl ?: "", ImagesViewModel.ImageCacheOption.LOGO) { bitmap ->
                    previousChannelLogoBitmap.value = bitmap
                }
            imagesViewModel
                .loadImage(it.getChannelLogo(true) ?: "", ImagesViewModel.ImageCacheOption.LOGO) { bitmap ->
                    currentChannelLogoBitmap.value = bitmap
                }
            val nextChannelLogoUrl = playerViewModel.getNextChannelLogo(it, true)
            imagesViewModel
                .loadImage(nextChannelLogoUrl ?: "", ImagesViewModel.ImageCacheOption.LOGO) { bitmap ->
                    nextChannelLogoBitmap.value = bitmap
                }
        }
        Timber.e("channel switched --> COMPOSE")
    }

    // Any change of the error value, including back to null, closes the asset list.
    LaunchedEffect(error.value) {
        if (isAssetListVisible.value) {
            isAssetListVisible.value = false
        }
    }

    // Returns the drag state to idle and shows the controls again through postValue. It runs after
    // every drag end and cancel, and is also passed to the channel-switch helper. dragStartX/Y and
    // preventDragging are not reset here; the next drag start overwrites them.
    val resetDraggingState = {
        dragDirection.value = Direction.None
        dragPercentageX.value = 0f
        dragPercentageY.value = 0f
        dragFinished.value = false
        dragAborted.value = false
        offsetX.value = 0.dp
        offsetY.value = 0.dp
        isUserDragging.value = false
        playerViewModel.widgetVisibility.postValue(View.VISIBLE)
    }

    // An aborted drag moves the player back to its origin
    val animatedYValue =
        if (dragAborted.value && !dragFinished.value) 0.dp else offsetY.value
    // Same target rule as inside Player: an aborted, unfinished drag tweens to 0.dp over 500 ms,
    // and otherwise a spring follows offsetY. The thumbnail and the ad surface use this value so
    // they move in step with the video.
    val animatedYOffset by animateDpAsState(
        targetValue = animatedYValue,
        animationSpec = if (dragAborted.value && !dragFinished.value) tween(
            durationMillis = 500,
            easing = LinearEasing
        ) else spring(),
    )

    // Leaving minimized mode shows the controls. Entering it closes the drawer and every panel, so
    // only the video remains in the small window.
    LaunchedEffect(minimizePlayer.value) {
        if (!minimizePlayer.value) {
            playerViewModel.toggleWidgetVisibility(true)
        } else {
            sideMenuState.close()
            isProgramListVisible.value = false
            isAssetListVisible.value = false
            isInfoContainerVisible.value = false
        }
    }

    // Runs once when the screen is first composed, so the controls start visible.
    LaunchedEffect(Unit) {
        playerViewModel.toggleWidgetVisibility(true)
    }

    // Swiping the drawer open is allowed only while it is closed, the controls are hidden, no
    // seeking is in progress, the screen is unlocked and program info is closed. The scrim is
    // transparent, so closing relies on LeftDrawerContent's tap area and the back handler.
    ModalDrawer(
        modifier = Modifier.fillMaxSize(),
        drawerState = sideMenuState,
        gesturesEnabled = !sideMenuState.isOpen &&
                widgetVisibility.value != View.VISIBLE &&
                !isUserSeekingSeekbar.value &&
                !isUserSeeking.value &&
                !isLocked.value &&
                !isInfoContainerVisible.value,
        drawerElevation = 0.dp,
        drawerBackgroundColor = Color.Transparent,
        scrimColor = Color.Transparent,
        drawerContent = {
            if (!minimizePlayer.value) {
                // While minimized the drawer has no content at all.
                LeftDrawerContent(
                    Color.Black.copy(alpha = 0.85f)
                ) {
                    scope.launch {
                        sideMenuState.close()
                    }
                }
            }
        }
    ) {
        // The children of this Box stack in declaration order, so later layers (scrim, overlay, ad
        // buttons, logos, seek visuals) draw over the video.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .onGloballyPositioned { coordinates ->
                    val density = Resources.getSystem().displayMetrics.density
                    // Converts pixels to dp with the system display density, e.g. 2400 px at
                    // density 3.0 gives 800.dp. Width and drag width always get the same value.
                    rootWidth.value = (coordinates.size.width / density).dp
                    dragWidth.value = (coordinates.size.width / density).dp
                    dragHeight.value = (coordinates.size.height / density).dp
                }
        ) {

            // offsetY goes in as the MutableState, so Player reads the live offset and animates it
            // itself.
            Player(
                playerView,
                offsetY,
                dragAborted.value,
                dragFinished.value,
                playerViewInitialized,
                isZoomPlayer
            )

            // In remote mode the thumbnail fades in over the video over 300 ms and follows the
            // same vertical drag offset.
            AnimatedVisibility(
                visible = isInRemoteMode.value == true,
                enter = fadeIn(
                    animationSpec = tween(durationMillis = 300),
                    initialAlpha = 0f
                ),
                exit = fadeOut(
                    animationSpec = tween(durationMillis = 300)
                )
            ) {
                thumbnailBitmap.value?.let { bitmap ->
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .offset(y = animatedYOffset)
                    )
                }
            }

            // The ad surface is composed only during a non-linear ad. When the ad ends, the
            // AndroidView leaves the composition.
            if (currentAd is NonLinearAd) {
                AdPlayer(adPlayerView, animatedYOffset)
            }

            if (currentAd is PauseAd) {
                PauseAdView(Color.White, adInfoObject)
            }

            // Covers the video with black while an error is set, except during a non-linear ad,
            // whose surface stays visible.
            AnimatedVisibility(
                visible = adInfoObject.value !is NonLinearAd && error.value != null,
                enter = fadeIn(), exit = fadeOut()
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black),
                )
            }

            // With the drawer open the gesture area starts at half the screen width, so taps and
            // drags on the drawer side are not taken by this layer.
            val paddingStart = if (sideMenuState.isOpen) rootWidth.value / 2 else 40.dp
            val paddingEnd = 40.dp

            // Gesture area: taps for seeking, pinch for zoom, drags for channel switching
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = paddingStart, top = 20.dp, end = paddingEnd)
                    .pointerInput(Unit) {
                        // The tap detector keeps the state objects it is given here.
                        // pointerInput(Unit) never restarts the block, so it reads live values
                        // through these State references and not through captured plain values.
                        DetectTapGesturesAction(isLocked, error, adInfoObject, playerViewModel, isTapToForwardActive, isTapToRewindActive,
                            rootWidth, sideMenuState, scope)(this)
                    }
                    .pointerInput(Unit) {
                        // The three pointerInput blocks sit on one modifier chain, so taps,
                        // pinches and drags are detected independently on the same area.
                        detectTransformGestures { _, _, zoom, _ ->
                            scale.value *= zoom
                        }
                    }
                    .pointerInput(Unit) {
                        // Drag start records the gating decision and the start point. Drag moves
                        // update the offsets and percentages. Drag end decides between switching
                        // and snapping back.
                        detectDragGestures(
                            onDragStart = { offset ->
                                preventDragging.value =
                                    isLocked.value || sideMenuState.isOpen || isUserSeeking.value
                                dragStartX.value = offset.x.toDp()
                                dragStartY.value = offset.y.toDp()
                            },
                            onDrag = { change, dragAmount ->
                                if (preventDragging.value || channel.value == null) {
                                    // Returning without consuming leaves the event to the other
                                    // detectors. A null channel also blocks drags, since there is
                                    // nothing to switch from.
                                    return@detectDragGestures
                                }
                                change.consume()
                                isUserDragging.value = true
                                offsetX.value += dragAmount.x.toDp()
                                offsetY.value += dragAmount.y.toDp()
                                if (dragDirection.value == Direction.None && dragAmount.x != 0f) {
                                    // The direction is taken from the first nonzero horizontal
                                    // step and never changed. A drag that starts leftward and then
                                    // turns right stays Left.
                                    dragDirection.value =
                                        if (dragAmount.x < 0) Direction.Left else Direction.Right
                                }
                                if (dragWidth.value > 0.dp) {
                                    // Example: an offset of -300.dp on an 800.dp width gives
                                    // -0.375. An offset beyond the width clamps to -1 or 1.
                                    dragPercentageX.value = (offsetX.value / dragWidth.value).coerceIn(-1f, 1f)
                                }
                                if (dragHeight.value > 0.dp) {
                                    dragPercentageY.value = (offsetY.value / dragHeight.value).coerceIn(-1f, 1f)
                                }
                            },
                            onDragEnd = {
                                scope.launch {
                                    // The threshold is half the width either way, e.g. 0.6
                                    // switches and -0.4 aborts. The switch waits 350 ms so the
                                    // logo animation can run first.
                                    if (dragPercentageX.value.absoluteValue >= 0.5f) {
                                        dragFinished.value = true
                                        delay(dragFinishedDelay.toLong())
                                        // The helper returns a function, which is invoked right
                                        // away with 0L. It receives the current channel, the
                                        // direction and the reset lambda.
                                        PlayerViewMobileDragSwitchChannel(playerViewModel, channel, resetDraggingState, dragDirection, preventDragging)(0L)
                                    } else {
                                        // The abort path waits 500 ms, matching the snap-back
                                        // tweens in Player and the logo animation, before the
                                        // state is reset.
                                        dragAborted.value = true
                                        delay(dragAbortedDelay.toLong())
                                    }
                                    // Runs after either path. A cancelled gesture resets
                                    // immediately through onDragCancel.
                                    resetDraggingState()
                                }
                            },
                            onDragCancel = {
                                resetDraggingState()
                            }
                        )
                    }
            )

            // The unlock button shows only when the screen is locked and the controls are visible,
            // so a tap that shows the controls reveals it.
            AnimatedVisibility(
                visible = isLocked.value && widgetVisibility.value == View.VISIBLE,
                enter = fadeIn(), exit = fadeOut()
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    UnlockButton(isLocked)
                }
            }

            AnimatedVisibility(
                visible = isAssetListVisible.value,
                enter = fadeIn(), exit = fadeOut()
            ) {
                // The list closes itself through the callback. The back handler and error changes
                // can also close it.
                AssetSelectionView(
                    backgroundAlpha = isLockedAlpha,
                    playerViewModel = playerViewModel,
                    closeCallback = { isAssetListVisible.value = false }
                )
            }

            // Dimmed background behind the controls
            AnimatedVisibility(
                visible = widgetVisibility.value == View.VISIBLE && !isLocked.value ||
                        isTapToRewindActive.value ||
                        isTapToForwardActive.value ||
                        error.value != null && adInfoObject.value !is NonLinearAd && minimizePlayer.value == false,
                enter = fadeIn(), exit = fadeOut()
            ) {
                // && binds tighter than ||, so the scrim shows when the controls are visible and
                // the screen is unlocked, when either tap-seek is active, or when there is an
                // error outside a non-linear ad while not minimized.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = isLockedAlpha))
                )
            }

            AnimatedVisibility(
                visible = !isLocked.value,
                enter = fadeIn(), exit = fadeOut()
            ) {
                // Hidden while locked. It gets the panel, lock, drawer and seek states as
                // MutableState or State, so its buttons drive this screen directly.
                PlayerOverlay(
                    playerViewModel = playerViewModel,
                    remoteViewModel = remoteViewModel,
                    isScreenLocked = isLocked,
                    showProgramSelectionView = isProgramListVisible,
                    showProgramInfoView = isInfoContainerVisible,
                    showAssetSelectionView = isAssetListVisible,
                    showOnlySeekbar = isUserSeekingSeekbar,
                    drawerState = sideMenuState,
                    isUserSeeking = isUserSeeking,
                    bitmap = currentChannelLogoBitmap.value,
                    playerError = error,
                    isPlayerInPip = minimizePlayer,
                    showSeekLockInfo = isShowScrubLockInfo,
                    streamingManager = streamingManager,
                    onHandleInhomeAction = onHandleInhomeAction
                )
            }

            val ad = adInfoObject.value
            if ((ad is NonLinearAd || ad is TopProductAd) && !minimizePlayer.value) {
                // Ad buttons sit 30.dp from the bottom with the controls hidden and rise to 100.dp
                // when the controls show, animated between the two.
                val adButtonsBottomPadding by animateDpAsState(
                    targetValue = (if (widgetVisibility.value != View.VISIBLE) 30 else 100).dp
                )
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = adButtonsBottomPadding),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The buttons are laid out with SpaceBetween, so with two buttons the info
                    // label sits at the start and the skip or time label at the end.
                    when (ad) {
                        is TopProductAd -> {
                            // A TopProductAd always offers an immediate skip, which ends the
                            // current ad block.
                            AdButton(getLabel(Label.txt_program_item_start_ad))
                            AdButton(
                                getLabel(Label.txt_skip),
                                isIconVisible = true,
                                clickAction = skipLinearAdAction
                            )
                        }
                        is PrerollAd -> {
                            // Shows the start label, marked by the ad's commercial flag, and a
                            // second label with the start offset in seconds.
                            AdButton(getLabel(Label.txt_program_item_start_ad), ad.isCommercial)
                            AdButton(
                                getLabel(
                                    Label.txt_program_item_start_ad_time,
                                    ad.startOffsetSeconds.toString()
                                )
                            )
                        }
                        is FastForwardAd -> {
                            // The label shows the ad's position in the block, e.g. adIndex 2 of
                            // adCount 3.
                            AdButton(
                                getLabel(
                                    Label.txt_program_item_fast_forward_ad,
                                    ad.adIndex.toString(),
                                    ad.adCount.toString()
                                ),
                                ad.isCommercial
                            )
                            // No skip button for commercial ads or a negative skip offset. An
                            // offset of 0 gives a plain skip label with an icon; e.g. 5 shows a
                            // countdown label without the icon.
                            if (!ad.isCommercial && ad.skipOffsetSeconds >= 0) {
                                val skipLabel = if (ad.skipOffsetSeconds == 0) {
                                    getLabel(Label.txt_skip)
                                } else {
                                    getLabel(
                                        Label.txt_program_item_skip_ad_time,
                                        ad.skipOffsetSeconds.toString()
                                    )
                                }
                                AdButton(
                                    skipLabel,
                                    isIconVisible = ad.skipOffsetSeconds == 0,
                                    clickAction = skipNonLinearAdAction
                                )
                            }
                        }
                        else -> {}
                    }
                }
            }

            AnimatedVisibility(
                visible = isInfoContainerVisible.value,
                enter = fadeIn(), exit = fadeOut()
            ) {
                // Program info fades in over everything declared before it.
                ProgramInfoView(
                    playerViewModel = playerViewModel,
                    currentChannelLogo = currentChannelLogoBitmap.value
                )
            }

            // The logo strip needs an active drag, more than one channel, no open panel and an
            // unlocked screen. channels is read directly from the LiveData, not observed.
            if (isUserDragging.value) {
                val channels = playerViewModel.channels.value
                if (channels != null && channels.size > 1 && !isAssetListVisible.value &&
                    !isInfoContainerVisible.value && !isLocked.value
                ) {
                    // While dragging, the logo position follows the drag within 100 ms. After an
                    // abort it returns to 0 over dragAbortedDelay, which ends as
                    // resetDraggingState runs.
                    val animatedDragPercentageX by animateFloatAsState(
                        targetValue = if (dragAborted.value) 0f else dragPercentageX.value,
                        animationSpec = if (dragAborted.value) {
                            tween(durationMillis = dragAbortedDelay, easing = LinearEasing)
                        } else {
                            tween(durationMillis = 100, easing = LinearEasing)
                        }
                    )
                    // The background alpha is isLockedAlpha only while the controls are hidden.
                    // With the controls visible it is 0, since the scrim is already drawn below.
                    AnimatedChannelLogos(
                        Modifier.fillMaxSize(),
                        previousChannelLogoBitmap.value,
                        currentChannelLogoBitmap.value,
                        nextChannelLogoBitmap.value,
                        rootWidth.value,
                        200.dp,
                        1f,
                        if (widgetVisibility.value != View.VISIBLE) isLockedAlpha else 0f,
                        0.2f,
                        dragDirection.value,
                        animatedDragPercentageX,
                        dragFinished.value,
                        dragFinishedDelay
                    )
                }
            }

            // Tap-seek visuals appear at full alpha without a fade-in and are suppressed while an
            // error is shown.
            AnimatedVisibility(
                visible = isTapToRewindActive.value && error.value == null,
                enter = fadeIn(initialAlpha = 1f), exit = fadeOut()
            ) {
                // The helper returns an extension function that is applied to this
                // AnimatedVisibilityScope.
                TapToRewindContent(isTapToRewindActive, rootWidth, playerViewModel)(this)
            }

            AnimatedVisibility(
                visible = isTapToForwardActive.value && error.value == null,
                enter = fadeIn(initialAlpha = 1f), exit = fadeOut()
            ) {
                TapToWindForwardContent(isTapToForwardActive, rootWidth, playerViewModel)(this)
            }
        }
    }
}

private fun thumbnailBitmap(state: MutableState<Bitmap?>): Bitmap? {
    return state.value
}

private fun posterBitmap(state: MutableState<Bitmap?>): Bitmap? {
    return state.value
}

private fun frameBitmap(state: MutableState<Bitmap?>): Bitmap? {
    return state.value
}

private fun previewBitmap(state: MutableState<Bitmap?>): Bitmap? {
    return state.value
}

private fun controlsVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setControlsVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun dragOffsetDp(state: MutableState<Dp>): Float {
    return state.value.value
}

private fun setDragOffsetDp(state: MutableState<Dp>, value: Float) {
    state.value = value.dp
}

private fun direction(state: MutableState<Direction?>): Direction? {
    return state.value
}

private fun scale(state: MutableState<Float>): Float {
    return state.value
}

private fun setScale(state: MutableState<Float>, value: Float) {
    state.value = value
}

private fun alpha(state: MutableState<Float>): Float {
    return state.value
}

private fun setAlpha(state: MutableState<Float>, value: Float) {
    state.value = value
}

private fun zoomed(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setZoomed(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun dragAborted(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setDragAborted(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun dragDistance(state: MutableState<Dp>): Float {
    return state.value.value
}

private fun setDragDistance(state: MutableState<Dp>, value: Float) {
    state.value = value.dp
}

private fun dragStart(state: MutableState<Dp>): Float {
    return state.value.value
}

private fun setDragStart(state: MutableState<Dp>, value: Float) {
    state.value = value.dp
}

private fun dragEnd(state: MutableState<Dp>): Float {
    return state.value.value
}

private fun setDragEnd(state: MutableState<Dp>, value: Float) {
    state.value = value.dp
}

private fun barHeight(state: MutableState<Dp>): Float {
    return state.value.value
}

private fun setBarHeight(state: MutableState<Dp>, value: Float) {
    state.value = value.dp
}

private fun barOffset(state: MutableState<Dp>): Float {
    return state.value.value
}

private fun setBarOffset(state: MutableState<Dp>, value: Float) {
    state.value = value.dp
}

private fun overlayVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setOverlayVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun progress(state: MutableState<Float>): Float {
    return state.value
}

private fun setProgress(state: MutableState<Float>, value: Float) {
    state.value = value
}

@Composable
fun PlayerBackground(backgroundAlpha: Float) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = backgroundAlpha))
    )
}

/**
 * Places the shared SurfaceView inside a 16:9 AspectRatioFrameLayout that moves with the vertical
 * drag offset. dragOffset is read as State, so every drag step recomposes this offset animation.
 */
@OptIn(UnstableApi::class)
@Composable
fun Player(
    playerView: SurfaceView,
    dragOffset: MutableState<Dp>,
    dragAborted: Boolean,
    dragFinished: Boolean,
    playerViewInitialized: () -> Unit = {},
    zoomPlayer: State<Boolean?>
) {
    // An aborted drag snaps the player back to its resting position
    val animatedOffset = animateDpAsState(
        targetValue = if (dragAborted && !dragFinished) 0.dp else dragOffset.value,
        animationSpec = if (dragAborted && !dragFinished) {
            // 500 ms linear, the same duration as dragAbortedDelay in PlayerViewMobile, so the
            // video returns just as the drag state is cleared.
            tween(
                500,
                easing = LinearEasing
            )
        } else {
            spring()
        }
    )

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The factory detaches the SurfaceView from any previous parent before addView, because an
        // Android View can only have one parent. This matters when the screen is recomposed with
        // the same SurfaceView. onGloballyPositioned calls playerViewInitialized on every layout
        // pass, not only the first.
        AndroidView(
            modifier = Modifier
                .offset(x = 0.dp, y = animatedOffset.value)
                .onGloballyPositioned {
                    playerViewInitialized()
                },
            factory = { ctx ->

                val aspectRatioFrameLayout = AspectRatioFrameLayout(ctx)

                aspectRatioFrameLayout.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                playerView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )

                if (playerView.parent != null) {
                    (playerView.parent as? ViewGroup)?.removeView(playerView)
                }

                if (zoomPlayer.value == true) {
                    // The factory sets the initial resize mode once. Later changes of zoomPlayer
                    // are applied by the update block.
                    aspectRatioFrameLayout.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                } else {
                    aspectRatioFrameLayout.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                }

                aspectRatioFrameLayout.setAspectRatio(16f / 9f)

                aspectRatioFrameLayout.addView(playerView)

                aspectRatioFrameLayout
            },
            update = {
                if (zoomPlayer.value == true) {
                    // update reads zoomPlayer.value, so a zoom toggle recomposes and re-runs this
                    // without recreating the frame layout.
                    it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                } else {
                    it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                }
            }
        )
    }
}

// This file holds part of the player's mobile screen: the ad video surface and the left drawer.
@Composable
fun AdPlayer(adPlayerView: SurfaceView, animatedYOffset: Dp) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The ad surface is returned as the view itself, with no wrapper, and is sized to 16:9 by
        // the aspectRatio modifier.
        AndroidView(
            factory = { adPlayerView },
            modifier = Modifier
                .aspectRatio(16 / 9f)
                .background(Color.Transparent)
                .offset(x = 0.dp, y = animatedYOffset)
        )
    }
}

/**
 * Left drawer panel: a fragment-based program list on the left and a transparent tap area that
 * closes the drawer on the right.
 */
@Suppress("LocalVariableName")
@Composable
fun LeftDrawerContent(
    backgroundColor: Color,
    closeDrawer: () -> Unit,
) {
    // The content is 500.dp plus a 40.dp end padding at most, and shrinks on narrow screens (see
    // onSizeChanged).
    val LEFT_DRAWER_WANTED_CONTENT_WIDTH = 500.dp
    val LEFT_DRAWER_END_PADDING = 40.dp
    var drawerContentWidth by remember { mutableStateOf(0.dp) }
    // One-slot array that holds the current click subscription. The binding update block can
    // replace it, and onDispose releases it when the drawer content leaves the composition.
    val itemClickToCloseDrawerDisposable = remember { arrayOfNulls<Disposable>(1) }
    DisposableEffect(Unit) {
        onDispose {
            itemClickToCloseDrawerDisposable[0]?.dispose()
            itemClickToCloseDrawerDisposable[0] = null
        }
    }
    // Width is min(540.dp, 62.5% of the row + 40.dp). For example, a 1000.dp row gives min(540,
    // 665) = 540.dp, and a 600.dp row gives min(540, 415) = 415.dp. The gradient stays solid to
    // 62.5% of the width and then fades to transparent.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged { sizePx ->
                // The drawer takes at most 62.5% of the available width
                drawerContentWidth = min(
                    LEFT_DRAWER_WANTED_CONTENT_WIDTH + LEFT_DRAWER_END_PADDING,
                    sizePx.width.pxToDp()
                        .times(0.625f) + LEFT_DRAWER_END_PADDING)
            }
            .background(brush = Brush.horizontalGradient(
                colorStops = arrayOf(
                    0.000f to backgroundColor,
                    0.625f to backgroundColor,
                    1.00f to Color.Transparent
                )
            ))
        ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(modifier = Modifier
            .fillMaxHeight()
            .width(drawerContentWidth)
            .padding(end = LEFT_DRAWER_END_PADDING)
            .zIndex(zIndex = 1.0f)
        , contentAlignment = Alignment.TopStart
        ) {
            // The update block runs again on recompositions. It disposes the previous subscription
            // before subscribing again, so one listener at a time closes the drawer when a program
            // item is clicked. Errors from the stream are only printed.
            AndroidViewBinding(ProgramSelectionFragmentLayoutBinding::inflate) {
                // getFragment returns the fragment hosted by the container view in the inflated
                // layout.
                val playerSibling = programSelectionContainer.getFragment<PlayerSiblingFragment>()
                itemClickToCloseDrawerDisposable[0]?.dispose()
                itemClickToCloseDrawerDisposable[0] = playerSibling.onProgramSelectionItemClicked.subscribe(
                    { closeDrawer() },
                    { it.printStackTrace() }
                )
            }
        }
        // Takes the remaining width. Tapping it closes the drawer, with no ripple because
        // indication is null.
        Box(modifier = Modifier
            .fillMaxHeight()
            .weight(weight = 1.0f)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { closeDrawer() }
            )
        )
    }
}

/**
 * Right-side info panel, mirroring the left drawer: a transparent tap area that closes it, then
 * program or VOD info on the right over a gradient that turns solid at 32.5% of the width.
 */
@Composable
fun RightDrawerContent(playerViewModel: PlayerViewModel, currentChannelLogo: Bitmap?, backgroundColor: Color, closeDrawer: ()->Unit) {

    // This ideal width is scaled down when the screen space is limited
    val wantedContentWidth = 500.dp
    // paddingStart is added to the width and then applied inside the content box, so the visible
    // content keeps the wanted width.
    val paddingStart = 40.dp

    val drawerWidth = remember { mutableStateOf(0.dp) }

    Row(modifier = Modifier
        .fillMaxSize()
        .onSizeChanged { size ->
            // I want drawer width to be 5/8 of the screen width, but not more than the ideal width
            val fullWidth = size.width.pxToDp()
            val desiredWidthFraction = fullWidth * 0.625f
            val desiredWidth = desiredWidthFraction + paddingStart
            // Picks the smaller of 540.dp and 62.5% + 40.dp. For a 600.dp screen, 375 + 40 =
            // 415.dp is below 540.dp, so 415.dp is used.
            drawerWidth.value = if (wantedContentWidth + paddingStart > desiredWidth)
                desiredWidth
            else
                wantedContentWidth + paddingStart

            Timber.e("RightDrawerContent width = ${drawerWidth.value}")
        }
        .background(
            brush = Brush.horizontalGradient(
                colorStops =
                    arrayOf(0.000f to Color.Transparent, 0.325f to backgroundColor)
            )
        )
        , horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

        // The closing box comes first with weight 1, so it fills whatever the fixed-width content
        // box leaves on the left.
        val interactionSource = remember { MutableInteractionSource() }
        // Closing box
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = { closeDrawer() }
                ))

        Box(modifier = Modifier.fillMaxHeight().width(drawerWidth.value).padding(start = paddingStart).zIndex(1f), contentAlignment = Alignment.TopStart) {
            // Live content shows program info with the channel logo; VOD content shows
            // VodInfoView.
            if (!playerViewModel.isVodContent()) {
                ProgramInfoView(playerViewModel, currentChannelLogo)
            } else {
                VodInfoView(playerViewModel)
            }
        }

    }
}

/**
 * Error view shown when playback fails: displays the error message and a retry
 * (or parental control unlock) action, and logs the throwable once it appears.
 */
@Composable
fun PlayerErrorView(
    throwable: Throwable,
    type: StreamingContentType?,
    isParentalControlError: Boolean = false,
    onRetryClicked: () -> Unit
) {
    // Keyed on the throwable, so a given error is logged once, not on every recomposition.
    LaunchedEffect(throwable) {
        Timber.e("PlayerErrorView, throwable = ${throwable.localizedMessage}")
    }
    // Falls back to the generic unknown-error label when the throwable has no localized message.
    val label = throwable.localizedMessage ?: getLabel(Label.txt_streaming_error_unknown)
    val tryAgainLabel = getLabel(Label.txt_try_again)
    // The single button reads "unlock" for parental-control errors and "try again" otherwise, but
    // always calls onRetryClicked.
    val actionLabel = if (isParentalControlError) {
        getLabel(Label.txt_parentalcontrol_unlock)
    } else {
        tryAgainLabel
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = label,
            modifier = Modifier.fillMaxWidth(0.75f),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = CustomTypography.BodyLarge
        )
        // The whole rounded box is the click target, not only the text.
        Box(
            modifier = Modifier
                .clip(
                    shape = RoundedCornerShape(4.dp)
                )
                .background(Color.DarkGray)
                .clickable(
                    onClick = onRetryClicked
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = actionLabel,
                modifier = Modifier.padding(
                    start = 20.dp, end = 20.dp,
                    top = 12.dp, bottom = 12.dp
                ),
                color = Color.White,
                style = CustomTypography.BodyMedium
            )
        }
    }
}

@Composable
fun InhomeErrorView(
    inhomeThrowable: InhomeThrowable,
    onHandleInhomeAction: (InhomeViewModel.InhomeAction) -> Unit
) {
    // Spacing tokens: 20.dp and 12.dp for the horizontal and vertical button padding, 8.dp between
    // items.
    val largeSpace = 20.dp
    val mediumSpace = 12.dp
    val smallSpace = 8.dp

    Column(
        verticalArrangement = Arrangement.spacedBy(smallSpace),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With a secondary message, the primary one becomes the heading; otherwise it is shown as body text.
        val main = if (inhomeThrowable.message2.isNullOrEmpty().not()) {
            // With message2 present, message becomes the heading. Otherwise the heading is empty
            // and is skipped below.
            inhomeThrowable.message
        } else {
            ""
        }
        // The body text is message2 when present, or else the primary message, so a single message
        // shows in body style.
        val sub = if (inhomeThrowable.message2.isNullOrEmpty().not()) {
            inhomeThrowable.message2
        } else {
            inhomeThrowable.message
        }

        // Null or empty texts are not rendered, so a throwable with no messages shows only its
        // buttons.
        if (!main.isNullOrEmpty()) {
            Text(
                text = main,
                color = Color.White,
                modifier = Modifier.fillMaxWidth(0.95f),
                textAlign = TextAlign.Center,
                style = CustomTypography.HeadingSmall
            )
        }

        if (!sub.isNullOrEmpty()) {
            Text(
                text = sub,
                color = Color.White,
                modifier = Modifier.fillMaxWidth(0.95f),
                textAlign = TextAlign.Center,
                style = CustomTypography.BodyMedium
            )
        }

        // Both confirm codes get two buttons, a confirm action and an ask-later action. Only their
        // labels depend on which of the two codes it is.
        if (inhomeThrowable.code == InhomeErrorCodes.INHOME_CONFIRM_REQUIRED.hex ||
            inhomeThrowable.code == InhomeErrorCodes.INHOME_CONFIRM_REQUIRED_OR_ACTIVATE_MASTER.hex
        ) {
            Spacer(modifier = Modifier.height(smallSpace))
            Row(
                horizontalArrangement = Arrangement.spacedBy(smallSpace),
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.DarkGray)
                        .clickable {
                            onHandleInhomeAction(InhomeViewModel.InhomeAction.INHOME_ACTION_CONFIRM)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // For the plain confirm code the first button is labelled yes; for the
                    // confirm-or-activate-master code it asks to specify the main device.
                    val label = if (inhomeThrowable.code == InhomeErrorCodes.INHOME_CONFIRM_REQUIRED.hex) {
                        getLabel(Label.txt_inhome_button_yes)
                    } else {
                        getLabel(Label.txt_inhome_button_specify_main_device)
                    }
                    Text(
                        text = label,
                        color = Color.White,
                        modifier = Modifier.padding(start = largeSpace, top = mediumSpace, end = largeSpace, bottom = mediumSpace),
                        style = CustomTypography.BodyMedium
                    )
                }
                // The second button always sends ASK_LATER, labelled "no, ask later" or "cancel"
                // depending on the code.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.DarkGray)
                        .clickable {
                            onHandleInhomeAction(InhomeViewModel.InhomeAction.INHOME_ACTION_ASK_LATER)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    val label = if (inhomeThrowable.code == InhomeErrorCodes.INHOME_CONFIRM_REQUIRED.hex) {
                        getLabel(Label.txt_inhome_button_no_ask_later)
                    } else {
                        getLabel(Label.txt_cancel)
                    }
                    Text(
                        text = label,
                        color = Color.White,
                        modifier = Modifier.padding(start = largeSpace, top = mediumSpace, end = largeSpace, bottom = mediumSpace),
                        style = CustomTypography.BodyMedium
                    )
                }
            }
        } else if (inhomeThrowable.code == InhomeErrorCodes.INHOME_ACTIVATE_MASTER.hex) {
            Spacer(modifier = Modifier.height(smallSpace))
            Row(
                horizontalArrangement = Arrangement.spacedBy(smallSpace),
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.DarkGray)
                        .clickable {
                            onHandleInhomeAction(InhomeViewModel.InhomeAction.INHOME_ACTION_TRY_AGAIN)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    val label = getLabel(Label.txt_try_again)
                    Text(
                        text = label,
                        color = Color.White,
                        modifier = Modifier.padding(start = largeSpace, top = mediumSpace, end = largeSpace, bottom = mediumSpace),
                        style = CustomTypography.BodyMedium
                    )
                }
            }
        }
    }
}
