package com.obteria.tvfellow.player

import android.view.SurfaceView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.zIndex
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.obteria.com.vanek_core.utils.pxToDp
import com.obteria.tvfellow.databinding.ProgramSelectionFragmentLayoutBinding
import io.reactivex.disposables.Disposable

// This file holds part of the player's mobile screen: the ad video surface and the left drawer.
@Composable
fun AdPlayer(adPlayerView: SurfaceView, animatedYOffset: Dp) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The offset shifts the 16:9 surface vertically without changing its layout size.
        AndroidView(
            factory = { adPlayerView },
            modifier = Modifier
                .aspectRatio(16 / 9f)
                .background(Color.Transparent)
                .offset(x = 0.dp, y = animatedYOffset)
        )
    }
}

@Suppress("LocalVariableName")
@Composable
fun LeftDrawerContent(
    backgroundColor: Color,
    closeDrawer: () -> Unit,
) {
    val LEFT_DRAWER_WANTED_CONTENT_WIDTH = 500.dp
    val LEFT_DRAWER_END_PADDING = 40.dp
    // Starts at zero, so the drawer content has no width until the first onSizeChanged call sets
    // it.
    var drawerContentWidth by remember { mutableStateOf(0.dp) }
    var itemClickToCloseDrawerDisposable: Disposable? = null
    // Example: a 1000dp wide row gives min(540dp, 625dp + 40dp) = 540dp. A 600dp row gives
    // min(540dp, 375dp + 40dp) = 415dp.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged { sizePx ->
                // The drawer takes at most 62.5% of the available width
                drawerContentWidth = min(
                    LEFT_DRAWER_WANTED_CONTENT_WIDTH + LEFT_DRAWER_END_PADDING,
                    pxToDp(px = sizePx.width).dp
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
        // zIndex draws the drawer content above the tap area beside it.
        Box(modifier = Modifier
            .fillMaxHeight()
            .width(drawerContentWidth)
            .padding(end = LEFT_DRAWER_END_PADDING)
            .zIndex(zIndex = 1.0f)
        , contentAlignment = Alignment.TopStart
        ) {
            AndroidViewBinding(ProgramSelectionFragmentLayoutBinding::inflate) {
                val playerSibling = programSelectionContainer.getFragment<PlayerSiblingFragment>()
                // Disposes any earlier subscription before subscribing again, so a rerun of this
                // block leaves one listener calling closeDrawer, not several.
                itemClickToCloseDrawerDisposable?.dispose()
                itemClickToCloseDrawerDisposable = playerSibling.onProgramSelectionItemClicked.subscribe(
                    { closeDrawer() },
                    { it.printStackTrace() }
                )
            }
        }
        // Fills the width left of the drawer. Tapping it closes the drawer, with no ripple because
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
