/*
 * Draws one fixed-size 205×235 dp program card: a cropped program image on top, the channel logo
 * in its top-left corner, an icon-font glyph in the top-right corner, and a bottom panel with the
 * program name, subtitle, date and time, a progress bar and an optional extra icon. A tap passes
 * the (channel, entry) pair to the caller's clickAction, even when either is null. A long press on
 * the card and a tap on the top-right glyph both open the bottom context menu through
 * contextViewModel, with the same branching in both places. Children of each Box are stacked in
 * declaration order, so later ones draw over earlier ones.
 */
package com.obteria.tvfellow.composables

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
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

import kotlin.Pair

import timber.log.Timber

/**
 * isFailedRecording only dims the card. isRecording only changes what the context menu receives.
 * showDeleteFromMultiroom is passed through unchanged to the menu. iconData, when present, adds a
 * glyph in the bottom-right corner.
 */
@ExperimentalFoundationApi
@Composable
fun EpgCover(
    entry: ProgramEntry?,
    data: ChannelData?,
    clickAction: (Pair<ChannelData?, ProgramEntry?>) -> Unit,
    imagesViewModel: ImagesViewModel,
    contextViewModel: BottomContextViewModel,
    isRecording: Boolean = false,
    isFailedRecording: Boolean = false,
    showDeleteFromMultiroom: Boolean = false,
    iconData: IconData? = null
) {
    // The Card and its inner Box both set 235×205 dp, so content never resizes the card. Long
    // press and tap are handled by one combinedClickable.
    Card(
        modifier = Modifier
            .height(235.dp)
            .width(205.dp)
            .combinedClickable(
                onLongClick = {
                    entry?.let {
                        // In recording mode the menu gets the entry's epg cast to Recording
                        // instead of the entry. If epg is not a Recording, the long press does
                        // nothing. A null entry also makes the long press do nothing.
                        if (isRecording) {
                            (it.epg as? Recording)?.let { recording ->
                                contextViewModel.showBottomContextMenu(
                                    recording,
                                    data,
                                    showDeleteFromMultiroom
                                )
                            }
                        } else {
                            // Outside recording mode the whole ProgramEntry is handed to the menu,
                            // whatever its epg holds.
                            contextViewModel.showBottomContextMenu(
                                it,
                                data,
                                showDeleteFromMultiroom
                            )
                        }
                    }
                },
                onClick = {
                    Timber.e("EpgCover clicked!")
                    clickAction(Pair(data, entry))
                }
            ),
        shape = RoundedCornerShape(4.dp),
        elevation = 4.dp
    ) {
        // The 0.5 alpha for failed recordings applies to every child of this Box, including text
        // and icons. The background colour is drawn at 70% opacity.
        Box(
            modifier = Modifier
                .height(235.dp)
                .width(205.dp)
                .alpha(if (isFailedRecording) 0.5f else 1f)
                .background((ColorManager.cellBackgroundText(true).toComposeColor().copy(alpha = 0.7f)))
        ) {
            // The image area is 116 dp tall and the bottom panel 129 dp. Together they make 245 dp
            // in a 235 dp card, so they overlap by 10 dp. That is exactly the height of the
            // gradient strip at the top of the panel, which fades over the bottom of the image.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .height(116.dp)
            ) {
                // Asks the EPG image cache for a 260×260 image and crops it to fill the area. When
                // the entry or its name is null, the content description is an empty string.
                ComposeImage(
                    imageName = entry?.epg?.image,
                    imageCache = ImageCache.EPG,
                    imageWidth = 260,
                    imageHeight = 260,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(116.dp),
                    imageScale = ContentScale.Crop,
                    contentDescription = entry?.epg?.name ?: ""
                ) {}
            }
            // Declared after the image, so the logo draws on top of it, kept within a 123×36 dp
            // corner.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .width(123.dp)
                    .height(36.dp)
            ) {
                // The text shown when there is no logo falls back from displayName to systemName,
                // and is null only if both are.
                ChannelLogoOrTextCompose(
                    modifier = Modifier.align(Alignment.TopStart),
                    channelLogo = data?.getChannelLogo(inverted = true),
                    channelText = data?.displayName ?: data?.systemName,
                    imagesViewModel = imagesViewModel
                )
            }
            // Icon-font glyph, fixed in size via nonScaledSp so system font scaling can't push
            // it out of its corner. The shadow keeps it visible on light images.
            Text(
                text = "\uf39c",
                color = Color.White,
                fontSize = 20.sp.nonScaledSp,
                style = FontAwesomeIconTypography.faLight.copy(
                    shadow = Shadow(
                        color = Color.Black, offset = Offset(
                            4.0f,
                            4.0f
                        ), blurRadius = 8f
                    )
                ),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 5.dp, end = 7.dp)
                    .clickable {
                        // This is the same branching as the card's long press, so the two must be
                        // kept in step. Because the glyph has its own clickable, tapping it opens
                        // the menu and does not call clickAction.
                        entry?.let {
                            if (isRecording) {
                                (it.epg as? Recording)?.let { recording ->
                                    contextViewModel.showBottomContextMenu(
                                        recording,
                                        data,
                                        showDeleteFromMultiroom
                                    )
                                }
                            } else {
                                contextViewModel.showBottomContextMenu(
                                    it,
                                    data,
                                    showDeleteFromMultiroom
                                )
                            }
                        }
                    }
            )
            // This panel is anchored to the bottom, and its top 10 dp overlap the image. It is
            // also the BoxScope that the optional icon below aligns in.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .height(129.dp)
                    .fillMaxWidth()
            ) {
                Column(
                    modifier = Modifier
                ) {
                    // Fades from transparent to the panel colour, so the image blends into the
                    // solid area below it.
                    Box(
                        modifier = Modifier
                            .background(
                                Brush.verticalGradient(
                                    0f to Color.Transparent,
                                    1f to ColorManager.cellBackground(true).toComposeColor()
                                )
                            )
                            .height(10.dp)
                            .fillMaxWidth()
                    )
                    // weight(1f) gives this Box whatever height is left in the 129 dp panel after
                    // the 10 dp strip and the progress bar.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(ColorManager.cellBackground(true).toComposeColor())
                            .weight(1f)
                            .padding(start = 5.dp, end = 5.dp, bottom = 5.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // With SpaceBetween, the title sits at the top of the fixed 89 dp column
                        // and the date line at the bottom. The subtitle lands between them only
                        // when it is shown.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(89.dp),
                            verticalArrangement = Arrangement.SpaceBetween
                        ) {
                            // When the entry or its epg is null, the card shows the "no data"
                            // label instead of an empty title.
                            Text(
                                text = entry?.epg?.name
                                    ?: getLabel(Label.txt_program_no_data),
                                color = ColorManager.cellBackgroundText()
                                    .toComposeColor(),
                                fontSize = 18.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = MobileCustomTypography.bodyBold
                            )
                            // The subtitle row is skipped entirely for a null or empty subname,
                            // which leaves more room between title and date. Inside the branch,
                            // entry is known to be non-null.
                            if (entry?.epg?.subname?.isNotEmpty() == true) {
                                Text(
                                    text = entry.epg?.subname ?: "",
                                    color = ColorManager.cellBackgroundText()
                                        .toComposeColor(),
                                    fontSize = 16.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MobileCustomTypography.body
                                )
                            }
                            // Each missing part becomes an empty string, so an epg with neither
                            // date nor time shows " | ". With no epg at all, the line is empty.
                            // For example, a date of "Mo 12" and a null time give "Mo 12 | ".
                            Text(
                                text = entry?.epg?.let { "${it.startDateFormattedShort ?: ""} | ${it.startTimeFormatted ?: ""}" } ?: "",
                                color = ColorManager.cellBackgroundText()
                                    .toComposeColor(),
                                fontSize = 16.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MobileCustomTypography.body
                            )
                        }
                    }
                    // The progress Double is converted to Float, and it is 0 when the entry or epg
                    // is null. The Material indicator draws progress on a 0 to 1 scale.
                    LinearProgressIndicator(
                        progress = (entry?.epg?.progress ?: 0.0).toFloat(),
                        color = ColorManager.accent(true).toComposeColor(),
                        backgroundColor = ColorManager.accentText(true).toComposeColor()
                    )
                }
                // Declared after the Column, so the icon draws over the panel's bottom-right
                // corner, above the progress bar. It uses the icon's own colour when set, or else
                // the cell text colour. nonScaledSp keeps its 28 sp size fixed.
                iconData?.let {
                    Text(
                        text = it.uniCode,
                        modifier = Modifier
                            .align(alignment = Alignment.BottomEnd)
                            .padding(end = 7.dp, bottom = 9.dp),
                        color = it.iconColor ?: ColorManager.cellBackgroundText()
                            .toComposeColor(),
                        fontSize = 28.sp.nonScaledSp,
                        style = it.textStyle
                    )
                }
            }
        }
    }
}
