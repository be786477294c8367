/*
 * Draws a series recording in two shapes: a fixed-size lane card and a full-width list row. Both
 * build the same pieces from the series in the same order: an image area with an optional icon
 * banner, the channel logo when channel data is given, a text column with the name and the episode
 * counts, and a corner glyph drawn last. The two private helpers feed both shapes, so the banner
 * style and the count line stay the same in each. One context-menu lambda per cover serves both
 * the long press and the corner glyph, so both open the same bottom menu for the same series and
 * channel.
 */
package com.obteria.tvfellow.composables

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.recording.RecordingSeries
import com.obteria.com.vanek_core.model.util.IconData
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.tvfellow.ChannelLogoOrTextCompose
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp
import com.obteria.tvfellow.utils.ComposeImage
import com.obteria.tvfellow.utils.ImageCache

/**
 * The series' icon (an active series job) as banner data, or null when the series shows none.
 */
private fun RecordingSeries.bottomIconData(): IconData? =
    seriesRecordingBottomIcon?.let {
        // The glyph and the font come from the series' bottom icon, while the size is fixed at
        // 20sp. A new TextStyle and FontFamily are built on each call, and each cover calls this
        // on every composition.
        IconData(it.icon, TextStyle(fontFamily = FontFamily(Font(it.font)), fontSize = 20.sp))
    }

/**
 * Episode count and new count, with the labels of the series recording list rows.
 */
@Composable
private fun RecordingSeries.infoText(): String =
    getLabel(Label.txt_episodes) + ": " + count + " | " + getLabel(Label.txt_new_caption) + ": " + unwatchedCount

/**
 * Lane cover of a series recording, in the size of the programme covers: image with the channel
 * logo over its top-left corner, name and episode info below. A tap calls clickAction; a long
 * press, or the corner glyph, opens the bottom context menu of the series.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SeriesRecordingCover(
    item: RecordingSeries,
    channelData: ChannelData?,
    clickAction: () -> Unit,
    imagesViewModel: ImagesViewModel,
    contextViewModel: BottomContextViewModel
) {
    // Built once per composition and shared by the long press and the glyph tap. channelData is
    // passed on even when it is null.
    val showContextMenu: () -> Unit = { contextViewModel.showBottomContextMenu(item, channelData) }
    val textColor = ColorManager.cellBackgroundText().toComposeColor()
    // A null result leaves the image area without a banner in the code below.
    val iconData = item.bottomIconData()

    // The card has a fixed size of 235 by 205 dp. A tap calls clickAction and a long press opens
    // the context menu.
    Card(
        modifier = Modifier
            .height(235.dp)
            .width(205.dp)
            .combinedClickable(onLongClick = { showContextMenu() }, onClick = { clickAction() }),
        shape = RoundedCornerShape(4.dp),
        elevation = 4.dp
    ) {
        // Repeats the card size so the cell background fills the whole card; the children below
        // are placed by align rather than stacked.
        Box(
            modifier = Modifier
                .height(235.dp)
                .width(205.dp)
                .background(ColorManager.cellBackground(true).toComposeColor())
        ) {
            // The image area is 116dp and the text column below is 119dp, which adds up to the
            // 235dp card height, so the two tile the card without overlapping.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .height(116.dp)
            ) {
                // Crop fills the full 116dp-high area and trims the edges of the image. With no
                // name, the content description is an empty string.
                ComposeImage(
                    imageName = item.image,
                    imageCache = ImageCache.EPG,
                    imageWidth = 260,
                    imageHeight = 260,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(116.dp),
                    imageScale = ContentScale.Crop,
                    contentDescription = item.name ?: ""
                )
                // The banner sits at the bottom-right of the image, inside the image area.
                if (iconData != null) {
                    CoverIconBanner(
                        modifier = Modifier
                            .padding(bottom = 4.dp, end = 4.dp)
                            .align(Alignment.BottomEnd),
                        iconData = iconData,
                        backgroundColor = ColorManager.accent().toComposeColor()
                    )
                }
            }
            // Drawn after the image box, so the logo lies over the image's top-left corner.
            // Without channel data, no logo is drawn.
            if (channelData != null) {
                ChannelLogoOrTextCompose(
                    modifier = Modifier.align(Alignment.TopStart),
                    channel = channelData,
                    imagesViewModel = imagesViewModel
                )
            }
            // SpaceBetween pins the name to the top and the counts to the bottom of the 119dp
            // area, whatever the length of the name.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .height(119.dp)
                    .padding(start = 10.dp, end = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // The name takes up to two lines and is cut with an ellipsis; a null name shows as
                // empty.
                Text(
                    text = item.name ?: "",
                    color = textColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MobileCustomTypography.bodyBold
                )
                // One line only. For example, count 12 and unwatchedCount 3 give "<episodes
                // label>: 12 | <new label>: 3".
                Text(
                    text = item.infoText(),
                    color = textColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MobileCustomTypography.body
                )
            }
            // Drawn last, so the glyph lies above the image and the text. A tap on it is taken by
            // its own clickable, so it opens the menu rather than calling clickAction.
            Text(
                text = "\uf39c",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 5.dp, end = 7.dp)
                    .clickable { showContextMenu() },
                color = textColor,
                fontSize = 20.sp.nonScaledSp,
                style = FontAwesomeIconTypography.faLight
            )
        }
    }
}

/**
 * List row of a series recording, in the size of the programme list covers: image on the left
 * with the channel logo over it, name and episode info on the right. A tap calls clickAction; a
 * long press, or the corner glyph, opens the bottom context menu of the series.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RecordingSeries.SeriesRecordingListCover(
    channelData: ChannelData?,
    clickAction: () -> Unit,
    imagesViewModel: ImagesViewModel,
    contextViewModel: BottomContextViewModel
) {
    // Gives the receiver a name, so the menu lambda below passes the series itself to the context
    // view model.
    val series = this
    // The row height is also the height of its image. The image width decides where the text
    // column starts.
    val coverHeight = 112.dp
    val imageWidth = 170.dp
    // Shared by the long press and the corner glyph, as in the lane cover.
    val showContextMenu: () -> Unit = { contextViewModel.showBottomContextMenu(series, channelData) }
    val textColor = ColorManager.cellBackgroundText().toComposeColor()
    val iconData = bottomIconData()

    // Fixed height, full width. A tap calls clickAction and a long press opens the menu.
    Card(
        modifier = Modifier
            .height(coverHeight)
            .fillMaxWidth()
            .combinedClickable(onLongClick = { showContextMenu() }, onClick = { clickAction() }),
        shape = RoundedCornerShape(4.dp),
        elevation = 4.dp
    ) {
        Box(
            modifier = Modifier
                .height(coverHeight)
                .fillMaxWidth()
                .background(ColorManager.cellBackground(true).toComposeColor())
        ) {
            // The image occupies the left 170dp of the row and its full 112dp height.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .width(imageWidth)
                    .height(coverHeight)
            ) {
                // Crop fills the 170 by 112 dp box and trims whatever does not fit.
                ComposeImage(
                    imageName = image,
                    imageCache = ImageCache.EPG,
                    imageWidth = 260,
                    imageHeight = 260,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(coverHeight),
                    imageScale = ContentScale.Crop,
                    contentDescription = name ?: ""
                )
                // Only 2dp of bottom padding here, compared with 4dp on the taller lane card.
                if (iconData != null) {
                    CoverIconBanner(
                        modifier = Modifier
                            .padding(bottom = 2.dp, end = 4.dp)
                            .align(Alignment.BottomEnd),
                        iconData = iconData,
                        backgroundColor = ColorManager.accent().toComposeColor()
                    )
                }
                // Unlike the lane cover, the logo sits inside the image box. In both cases it
                // lands at the image's top-left corner.
                if (channelData != null) {
                    ChannelLogoOrTextCompose(
                        modifier = Modifier.align(Alignment.TopStart),
                        channel = channelData,
                        imagesViewModel = imagesViewModel
                    )
                }
            }
            // The start padding of imageWidth + 5dp (175dp) moves the text past the image. The
            // 30dp end padding keeps the text clear of the corner glyph.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(start = imageWidth + 5.dp, end = 30.dp, top = 5.dp, bottom = 5.dp)
                    .fillMaxHeight()
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // The name gets two lines and ends with an ellipsis; a null name shows as empty.
                Text(
                    text = name ?: "",
                    color = textColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MobileCustomTypography.bodyBold
                )
                // The same one-line episode and new counts as on the lane cover.
                Text(
                    text = infoText(),
                    color = textColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MobileCustomTypography.body
                )
            }
            // Drawn last and clickable on its own, so a tap on the glyph opens the menu instead of
            // calling clickAction.
            Text(
                text = "\uf39c",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 5.dp, end = 7.dp)
                    .clickable { showContextMenu() },
                color = textColor,
                fontSize = 20.sp.nonScaledSp,
                style = FontAwesomeIconTypography.faLight
            )
        }
    }
}
