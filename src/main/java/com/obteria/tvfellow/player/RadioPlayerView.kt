/*
 * Shows a one-row radio mini player driven by the player view model's LiveData: the channel sorter
 * text, the channel logo or name, a play or pause toggle, the current program's name and start
 * time, and a close icon. A horizontal drag anywhere on the column slides the row with the finger.
 * On release, a drag beyond 100 dp in either direction switches to the previous or next channel.
 * The logo is fetched through the images view model each time the channel changes and kept in
 * local state. Taps on the program area and the close icon go to the two caller-supplied
 * callbacks.
 */
package com.obteria.tvfellow.player

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.CustomTypography
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.utils.toDateTime
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.utils.CustomImage

/**
 * The composable keeps no playback state of its own; every displayed value comes from observed
 * LiveData, which is null until the first emission, so each use has a fallback.
 */
@Composable
fun RadioPlayerView(
    playerViewModel: PlayerViewModel,
    imagesViewModel: ImagesViewModel,
    openRadioCallback: () -> Unit,
    closeCallback: () -> Unit
) {

    // One interaction source is shared by the play button, the program box and the close icon;
    // with a null indication on each, none of them draws a press effect.
    val interactionSource = remember { MutableInteractionSource() }
    // observeAsState without an initial value starts as null, so the play checks compare with true
    // and false explicitly, and a null paused flag counts as not playing.
    val isPlaying by playerViewModel.isPlaying.observeAsState()
    val isPlayerPaused by playerViewModel.isPlayerPaused.observeAsState()
    val channel by playerViewModel.channel.observeAsState()
    val channelSorter by playerViewModel.channelSorter.observeAsState()
    val program by playerViewModel.program.observeAsState()
    var channelLogoBitmap by remember {
        mutableStateOf<Bitmap?>(null)
    }
    // Accumulated horizontal drag in dp; positive means the finger moved right.
    var dragOffset by remember { mutableStateOf(0.dp) }
    // While a drag is in progress, a 100 ms linear tween makes the row track the finger closely;
    // once the offset is reset to 0, the default spring eases it back.
    val offsetAnimation: FiniteAnimationSpec<Dp> = if (dragOffset != 0.dp) {
        tween(durationMillis = 100, easing = LinearEasing)
    } else {
        spring()
    }
    // Only the row uses this animated value; the drag logic below compares the raw dragOffset.
    val animatedDragOffset = animateDpAsState(targetValue = dragOffset, animationSpec = offsetAnimation)
    // This reruns whenever the channel changes. The bitmap is cleared first, so the channel name
    // is shown until the new logo arrives, or for good when there is none.
    LaunchedEffect(channel) {
        channelLogoBitmap = null
        channel?.let {
            // loadImage reports back through this callback; a null bitmap leaves the channel name
            // in place.
            val onFinish: (Bitmap?) -> Unit = { bitmap ->
                channelLogoBitmap = bitmap
            }
            // A channel without a logo skips loading entirely.
            it.getChannelLogo()?.let { logo ->
                imagesViewModel.loadImage(logo, ImagesViewModel.ImageCacheOption.LOGO, onFinish)
            }
        }
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(ColorManager.primary().toComposeColor())
            .pointerInput(Unit) {
                detectDragGestures(
                    onDragStart = { dragOffset = 0.dp },
                    onDragEnd = {
                        channel?.let { channel ->
                            if (dragOffset > 100.dp) {
                                playerViewModel.switchToPreviousChannel(channel)
                            } else if (dragOffset < -100.dp) {
                                playerViewModel.switchToNextChannel(channel, 0)
                            }
                        }
                        dragOffset = 0.dp
                    },
                    onDragCancel = { dragOffset = 0.dp },
                    onDrag = { _, drag ->
                        dragOffset += drag.x.toDp()
                    }
                )
            },
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .offset(animatedDragOffset.value)
                .padding(start = 25.dp, end = 25.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // Shown exactly as observed, or "-" while null.
            Text(
                text = channelSorter ?: "-",
                color = ColorManager.primaryText().toComposeColor(),
                style = CustomTypography.BodySmall
            )
            // The loaded logo takes the place of the name; otherwise the display name is shown,
            // falling back to "Unknown Channel" when there is no channel.
            channelLogoBitmap?.let {
                CustomImage(
                    imageBitmap = it,
                    modifier = Modifier
                        .height(28.dp)
                        .width(84.dp),
                    imageScale = ImageView.ScaleType.CENTER_INSIDE
                )
            } ?: run {
                Text(
                    text = channel?.displayName ?: "Unknown Channel",
                    color = ColorManager.primaryText().toComposeColor(),
                    style = CustomTypography.BodySmall
                )
            }
            // Unless playing and explicitly not paused, the tap starts the current channel with
            // the current program, which may be null.
            IconButton(
                onClick = {
                    if (isPlaying == true && isPlayerPaused == false) {
                        playerViewModel.pausePlayer()
                    } else {
                        channel?.let { playerViewModel.startChannelWithProgram(it, program) }
                    }
                },
                enabled = true,
                modifier = Modifier.indication(interactionSource, null)
            ) {
                // The glyph uses the same condition as onClick, so the icon always matches the
                // action a tap will take.
                Text(
                    text = if (isPlaying == true && isPlayerPaused == false) "\uF04D" else "\uF04B",
                    color = ColorManager.primaryText().toComposeColor(),
                    style = FontAwesomeIconTypography.faLight
                )
            }
            // weight(1f) gives the program area all the row width left over after the fixed items,
            // and a tap anywhere in it calls openRadioCallback.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                    ) { openRadioCallback() },
                contentAlignment = Alignment.Center
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                    Text(
                        text = program?.name ?: "-",
                        color = ColorManager.primaryText().toComposeColor(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = CustomTypography.BodySmall
                    )
                    // The start time is formatted as HH:mm; when the conversion chain yields null,
                    // the localized no-data label is shown instead.
                    Text(
                        text = program?.startDate.toDateTime().toString("HH:mm")
                            ?: getLabel(Label.txt_no_data),
                        color = ColorManager.primaryText().toComposeColor(),
                        overflow = TextOverflow.Clip,
                        softWrap = false,
                        maxLines = 1,
                        style = CustomTypography.BodySmall,
                    )
                }
                // Because Box stacks its children, this gradient is drawn over the text column.
                // With ten evenly spaced stops, it stays transparent up to eight ninths of the
                // width and then blends into the primary colour, so long text fades out at the
                // right edge.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                Color.Transparent,
                                Color.Transparent,
                                Color.Transparent,
                                Color.Transparent,
                                Color.Transparent,
                                Color.Transparent,
                                Color.Transparent,
                                Color.Transparent,
                                Color.Transparent,
                                ColorManager.primary().toComposeColor(),
                            )
                        )
                    ))
            }
            // Tapping calls closeCallback directly, with no press effect.
            Icon(
                Icons.Filled.Close,
                "Close",
                modifier = Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = closeCallback
                ),
                tint = ColorManager.primaryText().toComposeColor()
            )

        }
        // SpaceBetween on the parent column keeps this 2 dp line at the bottom and the row at the
        // top.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(2.dp)
            .background(Color.White)
        )
    }
}
