/*
 * Draws a channel's logo in a fixed-size box, showing the channel name as white text whenever no
 * logo bitmap is available. The ChannelData overload only picks the logo URL and the name and
 * delegates to the fuller overload. There, the bitmap is held in remembered state, a launched
 * effect asks the images view model to load it, and the callback's assignment recomposes the box
 * so the image replaces the text.
 */
package com.obteria.tvfellow

import android.graphics.Bitmap

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.utils.CustomImage

@Composable
fun ChannelLogoOrTextCompose(
    modifier: Modifier,
    channel: ChannelData,
    imagesViewModel: ImagesViewModel
) {
    // The name falls back to systemName when displayName is null.
    ChannelLogoOrTextCompose(
        modifier,
        channel.getChannelLogo(true),
        channel.displayName ?: channel.systemName,
        imagesViewModel
    )
}

@Composable
fun ChannelLogoOrTextCompose(
    modifier: Modifier,
    channelLogo: String?,
    channelText: String?,
    imagesViewModel: ImagesViewModel,
    withGradientBackground: Boolean = true,
    imageScaleFactor: Float = 1f
) {
    // Keyed on the URL, so a new URL resets the bitmap to null and the text shows until the new
    // logo has loaded.
    var currentChannelLogo: Bitmap? by remember(channelLogo) { mutableStateOf<Bitmap?>(null) }

    // Keyed on the logo URL, so the logo load starts when this enters composition and restarts
    // whenever the URL changes.
    LaunchedEffect(channelLogo) {
        if (channelLogo != null) {
            imagesViewModel.loadImage(channelLogo, ImagesViewModel.ImageCacheOption.LOGO) {
                currentChannelLogo = it
            }
        }
    }

    // Every size scales by imageScaleFactor: at 1.5 the box is 120 by 90 dp with 7.5 dp padding.
    // When withGradientBackground is false, the gradient is drawn with alpha 0.
    Box(modifier.background(brush = Brush.linearGradient(listOf(Color.Black.copy(alpha = 0.88f), Color.Black.copy(alpha = 0f))), alpha = if (withGradientBackground) 1f else 0f)
        .width((80 * imageScaleFactor).dp)
        .height((60 * imageScaleFactor).dp)
        .padding((5 * imageScaleFactor).dp),
        contentAlignment = Alignment.Center) {
        if (currentChannelLogo != null) {
            CustomImage(
                currentChannelLogo!!,
                modifier = Modifier
                    .height((40 * imageScaleFactor).dp)
                    .width((80 * imageScaleFactor).dp)
            )
        } else {
            // A null name yields empty text.
            Text(
                text = channelText ?: "",
                color = Color.White,
                fontSize = 16.sp,
                style = MobileCustomTypography.body
            )
        }
    }
}
