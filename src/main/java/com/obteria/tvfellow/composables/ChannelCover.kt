package com.obteria.tvfellow.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.obteria.com.vanek_core.model.search.ChannelSearchResult
import com.obteria.com.vanek_core.model.util.IconData
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.utils.ComposeImage
import com.obteria.tvfellow.utils.ImageCache

/**
 * Cover of a channel found by the search: the channel logo on the cell background, the channel
 * name and, when the result has one, the programme running on it. A tap hands the result to
 * clickAction; the icon banner in the top-right corner tells TV from radio.
 */
@Composable
fun ChannelCover(
    channelResult: ChannelSearchResult,
    clickAction: (ChannelSearchResult?) -> Unit,
    iconData: IconData
) {
    val channel = channelResult.channel
    // systemName is used only when displayName is null, as for the other covers.
    val channelText = channel?.displayName ?: channel?.systemName ?: ""
    val textColor = ColorManager.cellBackgroundText().toComposeColor()

    Card(
        modifier = Modifier
            .height(235.dp)
            .width(205.dp)
            .clickable { clickAction(channelResult) },
        shape = RoundedCornerShape(4.dp),
        elevation = 4.dp
    ) {
        Box(
            modifier = Modifier
                .height(235.dp)
                .width(205.dp)
                .background(ColorManager.cellBackground(true).toComposeColor())
        ) {
            // Logo area, the same 116dp as the image area of the programme covers.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .height(116.dp)
                    .padding(20.dp)
            ) {
                // The raw inverted logo name: getImageUrl encodes it once.
                ComposeImage(
                    imageName = channel?.logoInverted,
                    imageCache = ImageCache.LOGO,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(76.dp),
                    imageScale = ContentScale.Fit,
                    contentDescription = channelText
                )
            }

            CoverIconBanner(
                modifier = Modifier
                    .padding(top = 4.dp, end = 4.dp)
                    .align(Alignment.TopEnd),
                iconData = iconData,
                backgroundColor = ColorManager.accent().toComposeColor()
            )

            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .height(119.dp)
                    .padding(start = 10.dp, end = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = channelText,
                    color = textColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MobileCustomTypography.bodyBold
                )
                // The programme line is left out when the result names no programme.
                val programText = channelResult.epgName ?: channelResult.pipedEpgInfo
                if (!programText.isNullOrEmpty()) {
                    Text(
                        text = programText,
                        color = textColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MobileCustomTypography.body
                    )
                }
            }
        }
    }
}
