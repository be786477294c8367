/*
 * Draws a channel-switch overlay driven by a horizontal drag. Over the first alphaOffset fraction
 * of the drag, a black backdrop and the current logo fade in. For the rest of the drag, the
 * current logo slides out in the drag direction while a neighbour logo slides in from the opposite
 * edge. Right shows previousChannelLogo entering from the left, and Left shows nextChannelLogo
 * entering from the right. Once dragPercentage is 1 and dragFinished is true, the neighbour
 * animates to double size and 0.3 alpha.
 */
package com.obteria.tvfellow.player.playerview.controls

import android.graphics.Bitmap
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obteria.tvfellow.player.Direction
import com.obteria.tvfellow.utils.CustomImage

@Composable
fun AnimatedChannelLogos(
    modifier: Modifier,
    previousChannelLogo: Bitmap?,
    currentChannelLogo: Bitmap?,
    nextChannelLogo: Bitmap?,
    rootWidth: Dp,
    channelLogoWidth: Dp,
    channelLogoMaxAlpha: Float,
    backgroundMaxAlpha: Float,
    alphaOffset: Float,

    direction: Direction,
    dragPercentage: Float,
    dragFinished: Boolean,
    dragFinishedDelay: Int,
) {

    // Rises linearly to backgroundMaxAlpha by the time the drag reaches alphaOffset, then holds;
    // e.g. offset 0.2, drag 0.1, max 0.6 gives 0.3.
    val backgroundAlpha =
        if (dragPercentage <= alphaOffset) (dragPercentage / alphaOffset) * backgroundMaxAlpha
        else backgroundMaxAlpha

    Box(
        modifier = modifier.background(color = Color.Black.copy(alpha = backgroundAlpha)),
        contentAlignment = Alignment.TopStart
    ) {

        val channelLogoGapX = 150.dp

        // Alpha transition
        val currentChannelAlpha =
            if (dragPercentage <= alphaOffset) (dragPercentage / alphaOffset) * channelLogoMaxAlpha
            else channelLogoMaxAlpha
        // Stays 0 during the fade-in phase, then rescales the remaining drag to 0..1; e.g. offset
        // 0.2, drag 0.6 gives half of channelLogoMaxAlpha.
        val otherChannelAlpha =
            if (dragPercentage > alphaOffset) ((dragPercentage - alphaOffset) / (1 - alphaOffset)) * channelLogoMaxAlpha
            else 0f

        // This second-phase progress, from 0 to 1, drives every horizontal position below.
        val moveDrag =
            if (dragPercentage > alphaOffset) (dragPercentage - alphaOffset) / (1 - alphaOffset)
            else 0f

        // Start x that horizontally centres the current logo in rootWidth.
        val logoDefaultStartX = (rootWidth / 2) - (channelLogoWidth / 2)
        var logoStartX = logoDefaultStartX
        // Size and neighbour alpha animate to their settled values only after a full, released
        // drag; otherwise they follow the drag.
        val size = animateDpAsState(
            if (dragPercentage == 1f && dragFinished) channelLogoWidth * 2 else channelLogoWidth
        )

        val renderedChannelAlpha = animateFloatAsState(
            if (dragPercentage == 1f && dragFinished) 0.3f else otherChannelAlpha
        )

        if (direction == Direction.Right) {
            // At moveDrag 1 the start x becomes rootWidth plus the gap, pushing the logo fully off
            // the right edge.
            logoStartX =
                logoStartX + ((rootWidth / 2) + (channelLogoWidth / 2) + channelLogoGapX) * moveDrag
            // Moves the logo from centred on the left edge to centred on screen; e.g. root 1000dp,
            // size 200dp: -100dp to 400dp.
            val leftChannelLogoStartX =
                (0.dp - (size.value / 2)) + (rootWidth / 2) * moveDrag
            if (previousChannelLogo != null) {
                CustomImage(
                    imageBitmap = previousChannelLogo,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(size.value)
                        .offset(x = leftChannelLogoStartX)
                        .alpha(alpha = renderedChannelAlpha.value),
                )
            }
        }

        if (direction == Direction.Left) {
            logoStartX =
                logoStartX - ((rootWidth / 2) + (channelLogoWidth / 2) + channelLogoGapX) * moveDrag
            // Mirrors the Right case, from centred on the right edge to centred on screen.
            val rightChannelLogoStartX =
                (rootWidth - (size.value / 2)) - (rootWidth / 2) * moveDrag
            if (nextChannelLogo != null) {
                CustomImage(
                    imageBitmap = nextChannelLogo,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(size.value)
                        .offset(x = rightChannelLogoStartX)
                        .alpha(alpha = renderedChannelAlpha.value)
                )
            }
        }

        // Drawn last so it paints above the neighbour. It keeps a fixed width and an un-animated
        // alpha.
        if (currentChannelLogo != null) {
            CustomImage(
                imageBitmap = currentChannelLogo,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(channelLogoWidth)
                    .offset(x = logoStartX)
                    .alpha(alpha = currentChannelAlpha)
            )
        }
    }
}
