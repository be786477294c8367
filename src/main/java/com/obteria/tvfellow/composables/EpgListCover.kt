/*
 * Draws one program card for a list: on the left a cropped cover image with a progress bar, a fade
 * strip at its right edge and an optional icon banner. A channel logo or channel text sits over
 * the image's top-left corner. To the right of the image is a text panel with the title, an
 * optional subtitle and the start date and time. A tap on the card passes the channel/program pair
 * to clickAction. A long press on the card, or a tap on the top-right glyph, opens the bottom
 * context menu through the shared showContextMenu lambda. Failed recordings are drawn at half
 * opacity.
 */
package com.obteria.tvfellow.composables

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
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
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
import timber.log.Timber

/**
 * isRecording changes what the context menu receives, isFailedRecording only dims the card, and a
 * null iconData hides the banner.
 */
@Composable
fun EpgListCover(entry: ProgramEntry?,
                 channelData: ChannelData?,
                 clickAction: (Pair<ChannelData?, ProgramEntry?>) -> Unit,
                 imagesViewModel: ImagesViewModel,
                 contextViewModel: BottomContextViewModel,
                 isRecording: Boolean = false,
                 isFailedRecording: Boolean = false,
                 iconData: IconData? = null) {
    // coverHeight is reused by the card, the outer box, the image box and the image so they all
    // line up. imageWidth is also the text panel's start padding, so the text begins exactly where
    // the 170dp image ends.
    val coverHeight = 112.dp
    val imageWidth = 170.dp

    // With a null entry the menu never opens. In recording mode it opens only when entry.epg is a
    // Recording and otherwise does nothing; in every other case the whole ProgramEntry is passed.
    val showContextMenu: () -> Unit = {
        if (entry != null) {
            if (isRecording) {
                (entry.epg as? Recording)?.let {
                    contextViewModel.showBottomContextMenu(it, channelData)
                }
            } else {
                contextViewModel.showBottomContextMenu(entry, channelData)
            }
        }
    }

    // The click handler passes the pair even when channelData or entry is null, so clickAction has
    // to accept nulls.
    val modifier = Modifier
        .height(coverHeight)
        .fillMaxWidth()
        .combinedClickable(
            onClick = {
                Timber.e("EpgCover clicked!")
                clickAction(Pair(channelData, entry))
            }, onLongClick = { showContextMenu() }
        )

    val image = entry?.epg?.image
    val name = entry?.epg?.name ?: ""
    // A missing entry, epg or progress becomes 0, which draws an empty progress bar.
    val progress = (entry?.epg?.progress ?: 0.0).toFloat()
    val accent = ColorManager.accent(true).toComposeColor()
    val accentText = ColorManager.accentText(true).toComposeColor()
    val cellBackground = ColorManager.cellBackground(true).toComposeColor()
    // Fades from transparent to the same cellBackground colour the text panel uses, so the image's
    // right edge blends into the panel.
    val gradient = Brush.horizontalGradient(colorStops =
    arrayOf<Pair<Float, Color>>(0.0f to Color.Transparent, 1.0f to cellBackground))
    val textColor = ColorManager.cellBackgroundText().toComposeColor()
    // name falls back to an empty string and is used only as the image's content description,
    // while the visible title falls back to the localized no-data label.
    var programText = entry?.epg?.name ?: getLabel(Label.txt_program_no_data)
    // Built as "<short start date> | <start time>", or left empty when there is no epg.
    var rightText = entry?.epg?.let { "${it.startDateFormattedShort} | ${it.startTimeFormatted}" } ?: ""
    val channelIcon = channelData?.getChannelLogo(true)
    // displayName is preferred and systemName is used only when displayName is null; both can be
    // null when channelData is missing.
    val channelText = channelData?.displayName ?: channelData?.systemName

    Card(
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        elevation = 4.dp
    ) {
        // The alpha is set on the outer box, so it dims everything inside it, including the text
        // panel and the menu glyph. The background is cellBackgroundText at 70% opacity.
        Box(modifier = Modifier
            .height(coverHeight)
            .fillMaxWidth()
            .alpha(if (isFailedRecording) 0.5f else 1f)
            .background(ColorManager.cellBackgroundText(true).toComposeColor().copy(alpha = 0.7f))
        )
        {
            Box(modifier = Modifier
                .align(Alignment.TopStart)
                .width(imageWidth)
                .height(coverHeight)
            ) {
                // Requests a 260x260 image from the EPG cache and crops it to fill the 170dp by
                // 112dp box.
                ComposeImage(imageName = image,
                    imageCache = ImageCache.EPG,
                    imageWidth = 260,
                    imageHeight = 260,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(height = coverHeight),
                    imageScale = ContentScale.Crop,
                    contentDescription = name) {

                }
                // Aligned to the bottom-start of the image box so it sits along the image's lower
                // edge.
                androidx.compose.material.LinearProgressIndicator(modifier = Modifier
                    .align(Alignment.BottomStart),
                    progress = progress,
                    color = accent,
                    backgroundColor = accentText)

                // A 10dp strip pinned to the image's top-right corner that holds the fade
                // gradient.
                Box(modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(gradient)
                    .fillMaxHeight()
                    .width(10.dp))

                // Uses the accent colour without the true argument, unlike the progress bar's
                // accent.
                if (iconData != null) {
                    CoverIconBanner(
                        modifier = Modifier
                            .padding(top = 2.dp, end = 4.dp)
                            .align(Alignment.TopEnd),
                        iconData = iconData,
                        backgroundColor = ColorManager.accent().toComposeColor()
                    )
                }
            }

            // Declared after the image box, so the 123dp by 36dp logo area is drawn on top of the
            // image.
            Box(modifier = Modifier
                .align(Alignment.TopStart)
                .width(123.dp)
                .height(36.dp)
            ) {
                ChannelLogoOrTextCompose(modifier = Modifier
                    .align(Alignment.TopStart),
                    channelLogo = channelIcon,
                    channelText = channelText,
                    imagesViewModel = imagesViewModel)
            }

            // The start padding of imageWidth keeps the panel to the right of the image while
            // fillMaxWidth lets it take the remaining width.
            Box(modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(start = imageWidth)
                .fillMaxHeight()
                .fillMaxWidth()
            )
            {
                Column {
                    // weight(1f) lets this box take the Column's full height, and the horizontal
                    // and bottom padding keep the text off the edges.
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .background(ColorManager.cellBackground(true).toComposeColor())
                        .weight(1.0f)
                        .padding(start = 5.dp, end = 5.dp, bottom = 5.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The fixed 89dp height with SpaceBetween pins the title to the top and
                        // the date line to the bottom, with the subtitle between them when
                        // present.
                        Column(modifier = Modifier
                            .fillMaxWidth()
                            .height(89.dp),
                            verticalArrangement = Arrangement.SpaceBetween) {

                            Text(text = programText,
                                color = ColorManager.cellBackgroundText().toComposeColor(),
                                fontSize = 18.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = MobileCustomTypography.bodyBold)

                            // The subtitle row is left out entirely when the subtitle is null or
                            // empty, so SpaceBetween then spaces only two texts.
                            if (!entry?.epg?.subname.isNullOrEmpty()) {
                                Text(text = entry?.epg?.subname ?: "",
                                    color = ColorManager.cellBackgroundText().toComposeColor(),
                                    fontSize = 16.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MobileCustomTypography.body)
                            }


                            Text(text = rightText,
                                color = ColorManager.cellBackgroundText().toComposeColor(),
                                fontSize = 16.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MobileCustomTypography.body)
                        }
                    }
                }
            }

            // Declared last in the outer box, so the glyph is drawn above the text panel. Tapping
            // it runs the same showContextMenu as a long press on the card.
            Text(text = "\uf39c",
                modifier = Modifier.align(Alignment.TopEnd)
                    .padding(top = 5.dp, end = 7.dp)
                    .clickable { showContextMenu() },
                color = textColor,
                fontSize = 20.sp.nonScaledSp,
                style = FontAwesomeIconTypography.faLight)
        }
    }
}
