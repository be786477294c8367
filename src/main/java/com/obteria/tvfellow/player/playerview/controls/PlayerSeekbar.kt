/*
 * Draws a video seek bar in Compose and connects it to the player. The bar is a four-part gray and
 * white track, an accent fill up to the current position, a live-edge marker with its label, a
 * time text that follows the thumb, and a Material Slider whose track is transparent, so it
 * supplies only the thumb and drag input. Positions are fractions from 0 to 1 of the measured
 * slider width, while the slider itself runs on a 0..100000000 scale. The view-model overload
 * observes PlayerViewModel LiveData and passes the values to the state-based overload, which sends
 * drags back through callbacks. Widths measured during layout are written back into state, so
 * positions settle on the next recomposition.
 */
package com.obteria.tvfellow.player.playerview.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp

import com.obteria.com.vanek_core.model.gt12.Ad
import com.obteria.com.vanek_core.model.gt12.FastForwardAd
import com.obteria.com.vanek_core.model.gt12.HideAd
import com.obteria.com.vanek_core.model.gt12.NonLinearAd
import com.obteria.com.vanek_core.model.gt12.PrerollAd
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.CustomTypography
import com.obteria.com.vanek_core.utils.pxToDp
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.tvfellow.ColorManager

import timber.log.Timber

/**
 * Feeds fixed sample states into the state-based overload: a seekable range of 0..0.75, the live
 * edge at 0.75 and the position at 0.5. HideAd and distinct min, pos and max values leave the
 * slider enabled.
 */
@Composable
private fun PlayerSeekbarPreview() {
    val defaultModifier = Modifier
        .width(400.dp)
        .height(80.dp)
        .padding(horizontal = 40.dp)

    // False means the small time text above the position and the live label are shown.
    val showOnlySeekbar = remember { mutableStateOf(false) }
    val timeProgress = remember { mutableStateOf("20:15:00") }
    val minSeekProgress = remember { mutableStateOf(0f) }
    val maxSeekProgress = remember { mutableStateOf(0.75f) }
    val liveSeekProgress = remember { mutableStateOf(0.75f) }
    val posSeekProgress = remember { mutableStateOf(0.5f) }
    val liveMarkerIsVisible = remember { mutableStateOf(true) }
    val ad = remember { mutableStateOf<Ad>(HideAd())  }

    PlayerSeekbar(
        modifier = defaultModifier,
        showOnlySeekbar = showOnlySeekbar,
        timeProgressState = timeProgress,
        minSeekProgress = minSeekProgress,
        liveSeekProgress = liveSeekProgress,
        maxSeekProgress = maxSeekProgress,
        posSeekProgress = posSeekProgress,
        liveMarkerIsVisible = liveMarkerIsVisible,
        ad = ad,
        onProgressChanged = { },
        isUserSeekingCallback = { }
    )
}

/**
 * Turns each PlayerViewModel LiveData into State with observeAsState, so nulls stand for "not yet
 * posted". A drag calls onProgressChanged on the view model and shows the widgets. The seeking
 * flag is posted to isUserSeeking.
 */
@Composable
fun PlayerSeekbar(
    modifier: Modifier,
    playerViewModel: PlayerViewModel,
    showOnlySeekbar: State<Boolean>,
    playerError: State<Throwable?>
) {
    val timeProgress = playerViewModel.textViewTimeProgress.observeAsState()
    val minSeekProgress = playerViewModel.minSeekProgress.observeAsState()
    val maxSeekProgress = playerViewModel.maxSeekProgress.observeAsState()
    val liveSeekProgress = playerViewModel.liveSeekProgress.observeAsState()
    val posSeekProgress = playerViewModel.posSeekProgress.observeAsState()
    val liveMarkerIsVisible = playerViewModel.liveMarkerIsVisible.observeAsState()
    val lockSeeking = playerViewModel.lockSeeking.observeAsState()
    val isTvContent = playerViewModel.isTvContent()
    val ad = playerViewModel.ad.observeAsState()
    val isAdShown = ad.value is NonLinearAd
    // Measured size of the inner seekbar, converted to dp so the blocking overlay below can match
    // it exactly.
    var seekbarWidth by remember { mutableStateOf(0.dp) }
    var seekbarHeight by remember { mutableStateOf(0.dp) }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Timber.e("isAdShown = $isAdShown")
        PlayerSeekbar(
            modifier = Modifier
                .alpha(if (playerError.value == null) 1f else 0.3f)
                .onSizeChanged { intSizeAsPixels ->
                    seekbarWidth = intSizeAsPixels.width.pxToDp()
                    seekbarHeight = intSizeAsPixels.height.pxToDp()
                },
            showOnlySeekbar = showOnlySeekbar,
            timeProgressState = timeProgress,
            minSeekProgress = minSeekProgress,
            liveSeekProgress = liveSeekProgress,
            maxSeekProgress = maxSeekProgress,
            posSeekProgress = posSeekProgress,
            liveMarkerIsVisible = liveMarkerIsVisible,
            ad = ad,
            onProgressChanged = { current ->
                playerViewModel.onProgressChanged(current)
                playerViewModel.toggleWidgetVisibility(true)
            },
            isUserSeekingCallback = {
                playerViewModel.isUserSeeking.postValue(it)
            }
        )
        // A null lockSeeking counts as unlocked. The overlay is composed after the seekbar in the
        // same Box, so it lies on top. Its no-op clickable takes the touches so drags never reach
        // the slider. Before the first onSizeChanged it is 0.dp in size.
        if (playerError.value != null || lockSeeking.value == true) {
            val interactionSource = remember { MutableInteractionSource() }

            // Box with fixed width overlapping the PlayerSeekbar
            Box(
                modifier = Modifier
                    .height(seekbarHeight)
                    .width(seekbarWidth)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { }
                    )
                    .background(Color.Transparent),
                contentAlignment = Alignment.TopStart
            ) {}
        }
    }
}

/**
 * Draws the bar from plain states, keeping its own drag state, so it works with the view model or
 * with fixed sample values.
 */
@Composable
fun PlayerSeekbar(
    modifier: Modifier,
    showOnlySeekbar : State<Boolean>,
    timeProgressState: State<String?>,
    minSeekProgress: State<Float?>,
    liveSeekProgress: State<Float?>,
    maxSeekProgress: State<Float?>,
    posSeekProgress: State<Float?>,
    liveMarkerIsVisible: State<Boolean?>,
    ad: State<Ad?>,
    onProgressChanged: (Float) -> Unit,
    isUserSeekingCallback: (Boolean) -> Unit
) {
    val seekBarColor = ColorManager.accent().toComposeColor()
    // Every track and tick color is transparent, so only the thumb is visible; the track is drawn
    // by the Boxes below.
    val sliderDesign = SliderDefaults.colors(
        thumbColor = seekBarColor,
        disabledThumbColor = seekBarColor,
        activeTickColor = Color.Transparent,
        disabledActiveTrackColor = Color.Transparent,
        activeTrackColor = Color.Transparent,
        disabledInactiveTrackColor = Color.Transparent,
        disabledInactiveTickColor = Color.Transparent,
        inactiveTrackColor = Color.Transparent,
        inactiveTickColor = Color.Transparent,
        disabledActiveTickColor = Color.Transparent,
    )
    // Null states fall back to 0f and to false for isLive, so a bar with no data yet has
    // zero-width segments.
    val minSeekProgressValue = minSeekProgress.value ?: 0f
    val maxSeekProgressValue = maxSeekProgress.value ?: 0f
    val liveSeekProgressValue = liveSeekProgress.value ?: 0f
    val posSeekProgressValue = posSeekProgress.value ?: 0f
    val isLive = liveMarkerIsVisible.value ?: false
    // Written from the Slider's onGloballyPositioned. It is 0.dp on the first frame, so every
    // segment starts at zero width.
    var seekbarWidth by remember { mutableStateOf(0.dp) }
    var progress by remember { mutableStateOf(0f) }
    // isHuman is true from the first drag change until onValueChangeFinished. While it is true,
    // startPos holds the clamped fraction being dragged.
    var isHuman by remember { mutableStateOf(false) }
    var startPos by remember { mutableStateOf(0f) }

    // A NaN in any input makes the composable emit nothing for this recomposition, so the bar
    // disappears rather than being laid out with NaN sizes.
    if (minSeekProgressValue.isNaN() ||
        maxSeekProgressValue.isNaN() ||
        liveSeekProgressValue.isNaN() ||
        posSeekProgressValue.isNaN() ||
        progress.isNaN() ||
        startPos.isNaN()
    ) return

    // While the user is not dragging, the slider follows the player position.
    if (!isHuman) {
        // Maps the fraction to the slider scale, e.g. pos 0.5 gives 50,000,000.
        progress = posSeekProgressValue * 100000000f
    }

    val lineWidthLiveMarker = 2.dp
    val indicatorPadding = 10.dp

    // Example: width 400dp, min 0, max 0.75 and live 0.75 give xMinSeek 0, available 300dp and
    // unavailable 0.
    val xMinSeek = seekbarWidth * minSeekProgressValue
    val xSeekAvailable = seekbarWidth * (maxSeekProgressValue - minSeekProgressValue)
    val xSeekUnavailable = seekbarWidth * (liveSeekProgressValue - maxSeekProgressValue)


    // Fill width from min to the thumb centre. The correction term runs from +10dp at progress 0
    // to -10dp at full to allow for the slider's inset thumb. Example: width 400, min 0 and pos
    // 0.75 give 300 + (10 - 15) = 295dp. While dragging it uses startPos instead of the player
    // position.
    val xAdjustedInstantlyProgress =
        seekbarWidth * (if (!isHuman) posSeekProgressValue - minSeekProgressValue else startPos - minSeekProgressValue) +
                (indicatorPadding - indicatorPadding * 2 * (progress / 100000000f))



    // 15dp of side padding on each side. All x offsets below are measured from the track start
    // inside it.
    Box(
        modifier = modifier
            .padding(horizontal = indicatorPadding + 5.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Text widths are measured after layout, so centring is off by half a width on the first
        // frame and corrects on the next.
        var timeProgressWidth by remember { mutableStateOf(0.dp) }
        var humanProgressWidth by remember { mutableStateOf(0.dp) }
        var endTitleWidth by remember { mutableStateOf(0.dp) }
        // x of the thumb centre; var because the collision check below may shift it.
        var centerX = xAdjustedInstantlyProgress + xMinSeek
        val endX = xSeekAvailable + xMinSeek + xSeekUnavailable
        // Position of the live label; may be shifted to avoid overlapping the time text
        var endTitleX = endX

        Box(
            modifier = Modifier,
            contentAlignment = Alignment.CenterStart,
        ) {
            // The three fixed widths add up to seekbarWidth * live. The weighted last Box fills
            // the remainder, e.g. 100dp when width is 400dp and live is 0.75.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .height(4.dp)
                        .width(xMinSeek)
                        .background(Color.DarkGray), // Unavailable seek area
                )
                Box(
                    modifier = Modifier
                        .height(4.dp)
                        .width(xSeekAvailable)
                        .background(Color.White), // Available seek area
                )
                Box(
                    modifier = Modifier
                        .height(4.dp)
                        .width(xSeekUnavailable)
                        .background(Color.DarkGray), // Unavailable seek area
                )
                Box(
                    modifier = Modifier
                        .height(4.dp)
                        .weight(1f)
                        .background(Color.DarkGray), // Full area
                )
            }

            // Small time text only while the player drives the position and the full layout is
            // shown.
            if (!isHuman && !showOnlySeekbar.value) {
                // Value text
                if (isLive) {
                    // Right edge of the time text and left edge of the live label. If they come
                    // within 10dp, the overlap is split and each text moves half. Example: leftX
                    // 290 and rightX 285 give deltaX (290 + 10 - 285) / 2 = 7.5dp.
                    val leftX = centerX + (timeProgressWidth / 2)
                    val rightX = endX - (endTitleWidth / 2)
                    if ((leftX + indicatorPadding) > rightX) {
                        val deltaX = (leftX + 10.dp - rightX) / 2
                        centerX -= deltaX
                        endTitleX += deltaX
                    }
                }
                // Centred on centerX and lifted 20dp above the track.
                Text(
                    text = timeProgressState.value ?: "",
                    modifier = Modifier
                        .offset(x = centerX - (timeProgressWidth / 2), y = -20.dp)
                        .onGloballyPositioned {
                            timeProgressWidth = it.size.width.pxToDp()
                        },
                    color = Color.White,
                    style = CustomTypography.BodySmall
                )
            }

            // Larger headline text 50dp above the track while dragging. The collision shift never
            // applies here, because the two branches exclude each other.
            if (isHuman || showOnlySeekbar.value) {
                // Sliding text - human
                Text(
                    text = timeProgressState.value ?: "",
                    modifier = Modifier
                        .offset(x = centerX - (humanProgressWidth / 2), y = -50.dp)
                        .onGloballyPositioned {
                            humanProgressWidth = it.size.width.pxToDp()
                        },
                    color = Color.White,
                    style = CustomTypography.Headline
                )
            }

            if (isLive) {
                // 2dp by 10dp tick at the live edge, raised 3dp. It is drawn even when
                // showOnlySeekbar hides the label.
                Box(
                    modifier = Modifier
                        .height(indicatorPadding)
                        .width(lineWidthLiveMarker)
                        .offset(x = endX, y = -3.dp)
                        .background(Color.DarkGray),
                )
                if (!showOnlySeekbar.value) {
                    Text(
                        text = getLabel(Label.txt_live),
                        modifier = Modifier
                            .offset(x = endTitleX - (endTitleWidth / 2), y = -20.dp)
                            .onGloballyPositioned {
                                endTitleWidth = it.size.width.pxToDp()
                            },
                        color = Color.White,
                        style = CustomTypography.BodySmall,
                    )
                }
            }
            // Accent fill starting at xMinSeek. It is composed after the Row, so it is drawn over
            // the gray and white segments.
            Box(
                modifier = Modifier
                    .height(4.dp)
                    .width(xAdjustedInstantlyProgress)
                    .offset(x = xMinSeek, y = 0.dp)
                    .background(seekBarColor),
            )

            // Composed last, so its thumb sits above the fill. Its width also defines seekbarWidth
            // for every x computation above.
            Slider(
                value = progress,
                onValueChange = {
                    if (!it.isNaN()) {
                        // Converts back to a fraction and clamps it to [min, max], so the thumb
                        // cannot leave the seekable range. Example: a drag to 90,000,000 with max
                        // 0.75 gives 0.75, and progress snaps back to 75,000,000.
                        var workProgress = it / 100000000f
                        if (workProgress > maxSeekProgressValue) {
                            workProgress = maxSeekProgressValue
                        } else if (workProgress < minSeekProgressValue) {
                            workProgress = minSeekProgressValue
                        }
                        startPos = workProgress
                        progress = startPos * 100000000f
                        // Called on every change during a drag, not only when it ends.
                        onProgressChanged(startPos)
                        if (!isHuman) {
                            isHuman = true
                        }
                        isUserSeekingCallback(true)
                    }
                },
                enabled = (ad.value !is PrerollAd && ad.value !is FastForwardAd) && (minSeekProgressValue != posSeekProgressValue || posSeekProgressValue != maxSeekProgressValue),
                modifier = Modifier.onGloballyPositioned {
                    seekbarWidth = it.size.width.pxToDp()
                },
                valueRange = 0f..100000000f,
                steps = 0,
                onValueChangeFinished = {
                    isHuman = false
                    startPos = 0f
                    isUserSeekingCallback(false)
                },
                colors = sliderDesign
            )
        }
    }
}
