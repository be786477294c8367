/*
 * A compact now-playing bar for remote control: a thin progress line on top, then a row with the
 * channel sort label and logo, a play/pause button for TV channels, the connected device name and
 * programme info, and a close icon. Each displayed value comes from PlayerViewModel LiveData
 * observed as Compose state, so the bar recomposes whenever the view model posts. The channel logo
 * is fetched asynchronously through ImagesViewModel each time the channel changes. A horizontal
 * drag slides the row with the finger and, once released far enough, asks the view model for the
 * previous or next channel.
 */
package com.obteria.tvfellow.player

import android.graphics.Bitmap
import android.widget.ImageView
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
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.obteria.com.vanek_core.utils.CustomTypography
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.utils.CustomImage

@Composable
fun RemotePlayerView(
    playerViewModel: PlayerViewModel,
    remoteViewModel: RemoteViewModel,
    imagesViewModel: ImagesViewModel,
    openPlayerCallback: () -> Unit,
    closeCallback: () -> Unit,
) {
    // One source is passed to the play/pause button, the info area and the close icon, each with a
    // null indication, so taps on them show no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // observeAsState without an initial value yields null until the LiveData has a value, which is
    // why the reads below fall back to defaults.
    val progressEntry by playerViewModel.posSeekProgress.observeAsState()
    val isPlaying by playerViewModel.isPlaying.observeAsState()
    val isPlayerPaused by playerViewModel.isPlayerPaused.observeAsState()
    val channel by playerViewModel.channel.observeAsState()
    val channelSorterEntry by playerViewModel.channelSorter.observeAsState()
    val epg by playerViewModel.program.observeAsState()
    val connectedMobileDeviceName by playerViewModel.remoteConnectedDeviceName.observeAsState()

    // Fraction of the track filled by the progress line; 0f keeps it empty before the first value
    // arrives, and 0.25f fills a quarter of the width.
    val progress = progressEntry ?: 0f
    // Stays null until the loadImage callback delivers a bitmap, so the logo slot is simply left
    // out until then.
    var channelLogo by remember { mutableStateOf<Bitmap?>(null) }

    // Raw finger displacement; animatedOffsetX follows it with a short linear tween while
    // dragging, and with a spring when it is reset to 0, so the row springs back after release.
    var offsetX by remember { mutableStateOf(0.dp) }
    val animatedOffsetX by animateDpAsState(
        targetValue = offsetX,
        animationSpec = if (offsetX != 0.dp) tween(durationMillis = 100, easing = LinearEasing) else spring()
    )

    // Restarts only when the channel changes; the previous logo stays on screen until the new
    // callback replaces it.
    LaunchedEffect(channel) {
        channel?.let {
            imagesViewModel.loadImage(it.getChannelLogo() ?: "", ImagesViewModel.ImageCacheOption.LOGO) { image ->
                channelLogo = image
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorManager.primary().toComposeColor())
            .pointerInput(Unit) {
                // A horizontal swipe past the boundary switches to the previous or next channel
                detectDragGestures(
                    onDrag = { _: PointerInputChange, dragAmount: Offset ->
                        offsetX += dragAmount.x.toDp()
                    },
                    onDragStart = { offsetX = 0.dp },
                    onDragEnd = {
                        val provider = channel
                        if (provider != null) {
                            // Example: releasing after a 120dp drag to the right switches to the
                            // previous channel, 150dp to the left gives -150 < -100 and switches
                            // to the next one, and 80dp either way does nothing; in every case the
                            // offset returns to 0.
                            val boundary = 100.dp
                            if (offsetX > boundary) {
                                playerViewModel.switchToPreviousChannel(provider)
                            } else if (offsetX < -boundary) {
                                playerViewModel.switchToNextChannel(provider, 0)
                            }
                        }
                        offsetX = 0.dp
                    },
                    onDragCancel = { offsetX = 0.dp }
                )
            },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // 2dp white track; the inner box paints the played portion in the accent colour using
        // progress as its width fraction.
        Box(
            modifier = Modifier
                .height(2.dp)
                .fillMaxWidth()
                .background(Color.White)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(progress)
                    .background(ColorManager.accent().toComposeColor())
            )
        }

        // The whole row is offset by the animated drag value, giving visual feedback of how far
        // the swipe has gone.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .offset(x = animatedOffsetX)
                .padding(start = 25.dp, top = 0.dp, end = 25.dp, bottom = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Falls back to "-" while the view model has no sort label.
                Text(
                    text = channelSorterEntry ?: "-",
                    color = ColorManager.primaryText().toComposeColor(),
                    style = CustomTypography.BodySmall,
                )

                channelLogo?.let {
                    CustomImage(
                        imageBitmap = it,
                        modifier = Modifier
                            .height(28.dp)
                            .width(84.dp),
                        imageScale = ImageView.ScaleType.CENTER_INSIDE
                    )
                }
            }

            // The play/pause control appears only for channels whose isTV is true.
            channel?.takeIf { it.isTV }?.let {
                IconButton(
                    onClick = {
                        playerViewModel.togglePlayPause(null)
                    },
                    modifier = Modifier.indication(interactionSource, null),
                ) {
                    // The first glyph is shown only when isPlaying is true and isPlayerPaused is
                    // false; any null state falls back to the second glyph.
                    val playPauseIcon = if (isPlaying == true && isPlayerPaused == false) "\uf04c" else "\uf04b"

                    Text(
                        text = playPauseIcon,
                        color = ColorManager.primaryText().toComposeColor(),
                        style = FontAwesomeIconTypography.faLight,
                    )
                }
            }

            // weight(1f) gives this box all width left between the controls; tapping it opens the
            // player only for TV channels and does nothing otherwise.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        channel?.takeIf { it.isTV }?.let {
                            openPlayerCallback()
                        }
                    },
                contentAlignment = Alignment.Center
            )
            {
                Column(
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Shows "Unknown" until a device name has been observed.
                    Text(
                        text = connectedMobileDeviceName ?: "Unknown",
                        color = ColorManager.primaryText().toComposeColor(),
                        style = CustomTypography.BodySmall
                    )

                    // Kept to one clipped line without wrapping, so long programme text runs under
                    // the fade overlay below instead of growing the row.
                    epg?.let {
                        Text(
                            text = it.programInfo,
                            color = ColorManager.primaryText().toComposeColor(),
                            overflow = TextOverflow.Clip,
                            softWrap = false,
                            maxLines = 1,
                            style = CustomTypography.BodySmall
                        )
                    }
                }

                // Drawn after the text column, so it lies on top: with ten evenly spaced stops the
                // gradient is transparent up to 8/9 of the width and fades to the background
                // colour over the last ninth, hiding the clipped text edge.
                Box(
                    modifier = Modifier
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
                                    ColorManager.primary().toComposeColor()
                                )
                            )
                        )
                )
            }

            // Tapping the icon only calls closeCallback; the bar does not hide itself.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Close",
                modifier = Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    closeCallback()
                },
                tint = ColorManager.primaryText().toComposeColor(),
            )
        }

        // Bottom 2dp line; with SpaceBetween the two lines sit at the top and bottom edges and the
        // row is centred between them.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(Color.White)
        )
    }
}
