package com.obteria.tvfellow.player

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.utils.pxToDp
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import timber.log.Timber


@Composable
fun RightDrawerContent(playerViewModel: PlayerViewModel, currentChannelLogo: Bitmap?, backgroundColor: Color, closeDrawer: ()->Unit) {

    // This ideal width is scaled down when the screen space is limited
    val wantedContentWidth = 500.dp
    val paddingStart = 40.dp

    // Stays at 0dp until onSizeChanged reports the row size, so the drawer has no width on the
    // first frame.
    val drawerWidth = remember { mutableStateOf(0.dp) }

    Row(modifier = Modifier
        .fillMaxSize()
        .onSizeChanged { size ->
            // I want drawer width to be 5/8 of the screen width, but not more than the ideal width
            val fullWidth = size.width.pxToDp()
            val desiredWidthFraction = fullWidth * 0.625f
            val desiredWidth = desiredWidthFraction.dp + paddingStart
            // Takes the smaller of the two widths, and both include the start padding. A 720dp
            // screen gives 450 + 40 = 490dp, below 540dp. A 1200dp screen gives 750 + 40 = 790dp,
            // so it is capped at 540dp.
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

        // The padding sits inside the width, so content gets at most 500dp. zIndex draws it above
        // the closing box.
        Box(modifier = Modifier.fillMaxHeight().width(drawerWidth.value).padding(start = paddingStart).zIndex(1f), contentAlignment = Alignment.TopStart) {
            if (!playerViewModel.isVodContent()) {
                ProgramInfoView(playerViewModel, currentChannelLogo)
            } else {
                VodInfoView(playerViewModel)
            }
        }

    }
}
