package com.obteria.tvfellow.player

import android.content.res.Resources
import android.graphics.Bitmap
import android.view.SurfaceView
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DrawerValue
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalDrawer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.model.gt12.FastForwardAd
import com.obteria.com.vanek_core.model.gt12.NonLinearAd
import com.obteria.com.vanek_core.model.gt12.PauseAd
import com.obteria.com.vanek_core.model.gt12.PrerollAd
import com.obteria.com.vanek_core.model.gt12.TopProductAd
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.getActivity
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.all.InhomeViewModel
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.tvfellow.player.playerview.controls.AdButton
import com.obteria.tvfellow.player.playerview.controls.AnimatedChannelLogos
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

    val context = LocalContext.current
    val activity = context.getActivity()

    val widgetVisibility = playerViewModel.widgetVisibility.observeAsState()
    val isProgramListVisible = remember { mutableStateOf(false) }
    val isAssetListVisible = remember { mutableStateOf(false) }
    val isInfoContainerVisible = remember { mutableStateOf(false) }
    val isLocked = remember { mutableStateOf(false) }
    val isTapToForwardActive = remember { mutableStateOf(false) }
    val isTapToRewindActive = remember { mutableStateOf(false) }
    // This lambda is read inside snapshotFlow, so the flow emits again whenever either tap-to-seek
    // flag changes. The seekbar-only state is true while either one is active.
    val showSeekbar = remember { { Pair(isTapToRewindActive.value, isTapToForwardActive.value) } }
    val isUserSeekingSeekbar = snapshotFlow(showSeekbar)
        .mapLatest { it.first || it.second }
        .collectAsState(initial = false)

    val isPipSupported = playerViewModel.isPipSupported.observeAsState()
    val error = playerViewModel.error.observeAsState()
    val channel = playerViewModel.channel.observeAsState()
    val isUserSeeking = playerViewModel.isUserSeeking.observeAsState(initial = false)
    val minimizePlayer = playerViewModel.isPlayerMinimized.observeAsState(initial = false)
    val previousChannelLogoBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val currentChannelLogoBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val nextChannelLogoBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val thumbnailUrl = playerViewModel.thumbnailPreview.observeAsState()
    val thumbnailBitmap = remember { mutableStateOf<Bitmap?>(null) }

    val isInRemoteMode = playerViewModel.isInRemoteMode.observeAsState()
    val remoteDeviceName = playerViewModel.remoteConnectedDeviceName.observeAsState("")

    val isUserDragging = remember { mutableStateOf(false) }
    val rootWidth = remember { mutableStateOf(0.dp) }
    val dragDirection = remember { mutableStateOf(Direction.None) }
    val dragPercentageX = remember { mutableStateOf(0f) }
    val dragPercentageY = remember { mutableStateOf(0f) }
    val dragFinished = remember { mutableStateOf(false) }
    val dragAborted = remember { mutableStateOf(false) }
    val offsetX = remember { mutableStateOf(0.dp) }
    var offsetY = remember { mutableStateOf(0.dp) }
    val dragStartX = remember { mutableStateOf((-1).dp) }
    val dragStartY = remember { mutableStateOf((-1).dp) }
    val dragHeight = remember { mutableStateOf(0.dp) }
    val dragWidth = remember { mutableStateOf(0.dp) }
    val preventDragging = remember { mutableStateOf(false) }

    // Animation durations (ms) after an aborted or a finished channel drag
    val dragAbortedDelay = 500
    val dragFinishedDelay = 350

    // A locked screen uses a lighter dim (0.3) than the normal 0.75.
    val isLockedAlpha = if (isLocked.value) 0.3f else 0.75f

    val adInfoObject = playerViewModel.ad.observeAsState()
    val currentAd = adInfoObject.value
    val skipLinearAdAction = { playerViewModel.skipCurrentAdBlock() }
    val skipNonLinearAdAction = { playerViewModel.skipNonLinearAd() }
    val isShowScrubLockInfo = playerViewModel.showSeekLockInfo.observeAsState(initial = false)
    val scale = remember { mutableStateOf(1f) }

    val isZoomPlayer = playerViewModel.zoomPlayer.observeAsState()

    val sideMenuState = rememberDrawerState(DrawerValue.Closed)

    val scope = rememberCoroutineScope()

    // This runs on every change of minimizePlayer, in both directions, so the drawer also closes
    // when the player is restored.
    LaunchedEffect(minimizePlayer.value) {
        sideMenuState.close()
    }

    // The seek-lock hint is dropped whenever the widgets become invisible.
    LaunchedEffect(widgetVisibility.value) {
        if (widgetVisibility.value == View.INVISIBLE) {
            playerViewModel.hideSeekLockInfo()
        }
    }

    val backHandlerEnabled = sideMenuState.isOpen || isInfoContainerVisible.value || isAssetListVisible.value
    // This only intercepts back while the drawer, the info view or the asset list is open.
    // Otherwise the press goes to the other back handlers. The state is checked again at press
    // time because the enabled flag comes from the last composition.
    BackHandler(backHandlerEnabled) {
        Timber.e("BackHandler, leftDrawerState = ${sideMenuState.isOpen}, showProgramInfoView = ${isInfoContainerVisible.value}, showAssetSelectionView = ${isAssetListVisible.value}")
        // If none is open -> close the app as usual
        if (!sideMenuState.isOpen && !isInfoContainerVisible.value && !isAssetListVisible.value) {
            Timber.e("BackHandler, onBackPressedDispatcher?.onBackPressed()")
            (activity as? PlayerActivityKotlinPiPTest)?.onBackPressedDispatcher?.onBackPressed()
        } else {
            Timber.e("BackHandler, hide all the views")
            // close() suspends while the drawer animates, so it runs in a coroutine. The two flags
            // below are cleared at once.
            scope.launch {
                sideMenuState.close()
            }
            isInfoContainerVisible.value = false
            isAssetListVisible.value = false
        }
    }

    LaunchedEffect(thumbnailUrl.value) {
        thumbnailUrl.value?.let {
            // The thumbnail is unhidden before each new load starts.
            playerViewModel.hideThumbnail.postValue(false)
            imagesViewModel
                .loadImage(it, ImagesViewModel.ImageCacheOption.EPG) { bitmap ->
                    thumbnailBitmap.value = bitmap
                }
        }
    }

    LaunchedEffect(channel.value) {
        channel.value?.let {
            // A missing previous or next logo URL is passed on as an empty string instead of being
            // skipped.
            val previousChannelLogoUrl = playerViewModel.getPreviousChannelLogo(it, true)
            imagesViewModel
                .loadImage(previousChannelLogoUrl ?: "", ImagesViewModel.ImageCacheOption.LOGO) { bitmap ->
                    previousChannelLogoBitmap.value = bitmap
                }
            imagesViewModel
                .loadImage(it.getChannelLogo(true), ImagesViewModel.ImageCacheOption.LOGO) { bitmap ->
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

    // Any change of error hides the asset list, including a change back to null and the first
    // composition.
    LaunchedEffect(error.value) {
        if (isAssetListVisible.value) {
            isAssetListVisible.value = false
        }
    }

    // This restores the neutral drag state and makes the widgets visible again. It is used after
    // both finished and aborted drags, and on cancel.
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
    val animatedYOffset by animateDpAsState(
        targetValue = animatedYValue,
        animationSpec = if (dragAborted.value && !dragFinished.value) tween(
            durationMillis = 500,
            easing = LinearEasing
        ) else spring(),
    )

    // Restoring the player shows the widgets again. Minimizing closes the drawer and hides every
    // overlay list and view.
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

    // Unit as key means this runs once, when the screen enters composition.
    LaunchedEffect(Unit) {
        playerViewModel.toggleWidgetVisibility(true)
    }

    // Drawer swipes work only while the controls are hidden, no seek is in progress, the screen is
    // unlocked and the info view is closed.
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
                // The drawer has no content while the player is minimized.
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
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .onGloballyPositioned { coordinates ->
                    val density = Resources.getSystem().displayMetrics.density
                    rootWidth.value = (coordinates.size.width / density).dp
                    dragWidth.value = (coordinates.size.width / density).dp
                    dragHeight.value = (coordinates.size.height / density).dp
                }
        ) {

            Player(
                playerView,
                offsetY,
                dragAborted.value,
                dragFinished.value,
                playerViewInitialized,
                isZoomPlayer
            )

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
                // The remote-mode thumbnail moves with the drag offset, so it slides together with
                // the player.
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

            // The ad surface is composed only for a NonLinearAd and takes the same vertical drag
            // offset as the thumbnail.
            if (currentAd is NonLinearAd) {
                AdPlayer(adPlayerView, animatedYOffset)
            }

            if (currentAd is PauseAd) {
                PauseAdView(Color.White, adInfoObject)
            }

            // On an error the video is covered in black, except during a NonLinearAd, whose
            // surface stays visible.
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

            // While the drawer is open, the gesture area starts at half the root width, which
            // leaves the left half to the drawer.
            val paddingStart = if (sideMenuState.isOpen) rootWidth.value / 2 else 40.dp
            val paddingEnd = 40.dp

            // Gesture area: taps for seeking, pinch for zoom, drags for channel switching
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = paddingStart, top = 20.dp, end = paddingEnd)
                    .pointerInput(Unit) {
                        detectTapGestures(
                            onTap = {
                                if (sideMenuState.isOpen) {
                                    scope.launch {
                                        sideMenuState.close()
                                    }
                                } else {
                                    playerViewModel.toggleWidgetVisibility(false)
                                }
                            },
                            onDoubleTap = { offset ->
                                if (!isLocked.value && error.value == null && adInfoObject.value !is NonLinearAd) {
                                    // Taps left of half the root width rewind and the rest
                                    // fast-forward. The tap offset is measured inside this padded
                                    // box, while rootWidth is the full root width.
                                    if (offset.x < rootWidth.value.toPx() / 2) {
                                        isTapToRewindActive.value = true
                                    } else {
                                        isTapToForwardActive.value = true
                                    }
                                }
                            }
                        )
                    }
                    .pointerInput(Unit) {
                        // Zoom factors multiply up over successive pinches. For example, two
                        // pinches of 1.5 give a scale of 2.25.
                        detectTransformGestures { _, _, zoom, _ ->
                            scale.value *= zoom
                        }
                    }
                    .pointerInput(Unit) {
                        detectDragGestures(
                            onDragStart = { offset ->
                                preventDragging.value =
                                    isLocked.value || sideMenuState.isOpen || isUserSeeking.value
                                dragStartX.value = offset.x.toDp()
                                dragStartY.value = offset.y.toDp()
                            },
                            onDrag = { change, dragAmount ->
                                if (preventDragging.value || channel.value == null) {
                                    return@detectDragGestures
                                }
                                change.consume()
                                isUserDragging.value = true
                                offsetX.value += dragAmount.x.toDp()
                                offsetY.value += dragAmount.y.toDp()
                                if (dragDirection.value == Direction.None) {
                                    dragDirection.value =
                                        if (dragAmount.x < 0) Direction.Left else Direction.Right
                                }
                                if (dragWidth.value > 0.dp) {
                                    dragPercentageX.value = (offsetX.value / dragWidth.value).coerceIn(-1f, 1f)
                                }
                                if (dragHeight.value > 0.dp) {
                                    dragPercentageY.value = (offsetY.value / dragHeight.value).coerceIn(-1f, 1f)
                                }
                            },
                            onDragEnd = {
                                scope.launch {
                                    // A drag of at least half the width, either way, completes the
                                    // switch. For example, 200dp on a 400dp width is exactly 0.5
                                    // and counts as finished. Anything shorter is aborted.
                                    if (dragPercentageX.value.absoluteValue >= 0.5f) {
                                        dragFinished.value = true
                                        delay(dragFinishedDelay.toLong())
                                    } else {
                                        dragAborted.value = true
                                        delay(dragAbortedDelay.toLong())
                                    }
                                    // The reset waits for the finished or aborted animation to
                                    // play out. Resetting at once would snap the player and logos
                                    // back mid-animation.
                                    resetDraggingState()
                                }
                            },
                            onDragCancel = {
                                resetDraggingState()
                            }
                        )
                    }
            )

            AnimatedVisibility(
                visible = isLocked.value && widgetVisibility.value == View.VISIBLE,
                enter = fadeIn(), exit = fadeOut()
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // This button is the only way to unlock shown here. It appears only while the
                    // widgets are visible.
                    IconButton(onClick = { isLocked.value = false }) {
                        Icon(
                            imageVector = Icons.Filled.Lock,
                            contentDescription = null,
                            tint = Color.White
                        )
                    }
                }
            }

            AnimatedVisibility(
                visible = isAssetListVisible.value,
                enter = fadeIn(), exit = fadeOut()
            ) {
                AssetSelectionView(
                    backgroundAlpha = isLockedAlpha,
                    playerViewModel = playerViewModel,
                    onClose = { isAssetListVisible.value = false }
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
                PlayerControls(
                    playerViewModel = playerViewModel,
                    remoteViewModel = remoteViewModel,
                    isScreenLocked = isLocked,
                    showProgramSelectionView = isProgramListVisible,
                    showProgramInfoView = isInfoContainerVisible,
                    showAssetSelectionView = isAssetListVisible,
                    showOnlySeekbar = isUserSeekingSeekbar.value,
                    leftDrawerState = sideMenuState,
                    isUserSeeking = isUserSeeking.value,
                    playerError = error.value,
                    isPlayerInPip = minimizePlayer.value,
                    showSeekLockInfo = isShowScrubLockInfo.value,
                    streamingManager = streamingManager,
                    onHandleInhomeAction = onHandleInhomeAction,
                    currentChannelLogo = currentChannelLogoBitmap.value
                )
            }

            val ad = adInfoObject.value
            // Ad buttons show only for NonLinearAd or TopProductAd, and never while minimized. The
            // bottom padding is 100dp while the controls are visible, to clear them, and 30dp when
            // they are hidden.
            if ((ad is NonLinearAd || ad is TopProductAd) && !minimizePlayer.value) {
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
                    // The PrerollAd and FastForwardAd branches run only when such an ad also
                    // passes the type check above.
                    when (ad) {
                        is TopProductAd -> {
                            AdButton(getLabel(Label.txt_program_item_start_ad))
                            AdButton(
                                getLabel(Label.txt_skip),
                                isClickable = true,
                                onClick = skipLinearAdAction
                            )
                        }
                        is PrerollAd -> {
                            AdButton(getLabel(Label.txt_program_item_start_ad), ad.isCommercial)
                            AdButton(
                                getLabel(
                                    Label.txt_program_item_start_ad_time,
                                    ad.startOffsetSeconds.toString()
                                )
                            )
                        }
                        is FastForwardAd -> {
                            AdButton(
                                getLabel(
                                    Label.txt_program_item_fast_forward_ad,
                                    ad.adIndex.toString(),
                                    ad.adCount.toString()
                                ),
                                ad.isCommercial
                            )
                            // No skip button is shown for commercial ads or a negative skip
                            // offset. A zero offset gives a clickable skip. A positive offset
                            // gives a non-clickable countdown, for example "skip in 5".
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
                                    isClickable = ad.skipOffsetSeconds == 0,
                                    onClick = skipNonLinearAdAction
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
                ProgramInfoView(
                    playerViewModel = playerViewModel,
                    channelLogo = currentChannelLogoBitmap.value,
                    onClose = { isInfoContainerVisible.value = false }
                )
            }

            if (isUserDragging.value) {
                val channels = playerViewModel.channels.value
                // Channel logos only appear with at least two channels, and not while the asset
                // list, the info view or the lock is active. The channel list is read directly
                // here, not observed.
                if (channels != null && channels.size > 1 && !isAssetListVisible.value &&
                    !isInfoContainerVisible.value && !isLocked.value
                ) {
                    // After an abort the logos slide back to 0 over the same dragAbortedDelay as
                    // the player. During the drag they track the finger with a short 100ms tween.
                    val animatedDragPercentageX by animateFloatAsState(
                        targetValue = if (dragAborted.value) 0f else dragPercentageX.value,
                        animationSpec = if (dragAborted.value) {
                            tween(durationMillis = dragAbortedDelay, easing = LinearEasing)
                        } else {
                            tween(durationMillis = 100, easing = LinearEasing)
                        }
                    )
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

            // initialAlpha 1f makes the seek view appear at full opacity at once. Only its exit
            // fades.
            AnimatedVisibility(
                visible = isTapToRewindActive.value && error.value == null,
                enter = fadeIn(initialAlpha = 1f), exit = fadeOut()
            ) {
                TapToSeekView(
                    isRewind = true,
                    width = rootWidth.value / 2,
                    playerViewModel = playerViewModel,
                    onSeekFinished = { isTapToRewindActive.value = false }
                )
            }

            AnimatedVisibility(
                visible = isTapToForwardActive.value && error.value == null,
                enter = fadeIn(initialAlpha = 1f), exit = fadeOut()
            ) {
                TapToSeekView(
                    isRewind = false,
                    width = rootWidth.value / 2,
                    playerViewModel = playerViewModel,
                    onSeekFinished = { isTapToForwardActive.value = false }
                )
            }
        }
    }
}
