/*
 * Draws one fixed-height episode row card that serves both recorded (PVR) episodes and
 * video-on-demand episodes. PvrEpisodeCover and VodEpisodeListCover turn their domain objects into
 * plain strings, a progress fraction and an image for the generic EpisodeListCover. Each wrapper
 * also passes its source object through as the item that is handed back to the callbacks.
 * EpisodeListCover reads provider parameters through PrefManager to find the locked-content image,
 * then lays out a 170 dp image pane on the left and a text pane on the right. Over these it stacks
 * a progress bar, a fade strip, an optional icon or info banner and a context-menu icon. A tap
 * calls clickAction, while a long press or a tap on the corner icon calls showContextMenuAction,
 * each with the same item.
 */
package com.obteria.tvfellow.composables

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.provider.Coverflow
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.util.IconData
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.utils.toDateTime
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ResponsiveText
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp
import com.obteria.tvfellow.utils.ComposeImage
import com.obteria.tvfellow.utils.ImageCache
import timber.log.Timber

/**
 * Wraps the recording and its possibly null channel into a Pair so both callbacks receive both
 * objects. isParentalLocked is passed as false, so a recording always shows its own image rather
 * than the locked image.
 */
@Composable
fun PvrEpisodeCover(modifier: Modifier,
                    recording: Recording,
                    channelData: ChannelData?,
                    clickAction: (Pair<Recording, ChannelData?>) -> Unit,
                    showContextMenuAction: (Pair<Recording, ChannelData?>) -> Unit,
                    verticalSpacing: Dp = 0.dp) {

    // Without a series number, the row shows the recording's formatted start date. With a number,
    // it shows the episode label followed by that number, so a number of 3 gives the label, a
    // space and 3.
    val episodeText = if (recording.series?.number == null) recording.startDateFormatted else getLabel(
        Label.txt_episode) + " " + (recording.series?.number ?: "-")

    // The subname falls back to the recording name. The image is wrapped with the EPG image cache.
    // A new recording gets one icon glyph, a recording whose start is still after now gets
    // another, and any other recording gets null. Because the item is a Pair and never an Episode,
    // a null icon means no banner is drawn at all.
    EpisodeListCover(modifier = modifier,
        item = Pair(recording, channelData),
        subname = recording.subname ?: recording.name,
        watchedProgress = recording.progress?.toFloat(),
        durationText = recording.getDurationFormatted(false),
        episodeText = episodeText,
        image = ImageProxy(Util.epgImageCache, recording.image),
        imageDescription = recording.name,
        isParentalLocked = false,
        clickAction = clickAction,
        showContextMenuAction = showContextMenuAction,
        verticalSpacing = verticalSpacing,
        faBottomIcon = if (recording.isNew) "\uf005" else if (recording.startDate.toDateTime().isAfterNow) "\uf055" else null,
        faBottomIconStyle = FontAwesomeIconTypography.faSolid)
}

/**
 * Passes the Episode itself as the item, so EpisodeListCover's Episode check can apply and may
 * show the VOD info banner. No bottom icon is passed, so that banner branch is not pre-empted.
 */
@Composable
fun VodEpisodeListCover(modifier: Modifier,
                        episode: Episode,
                        clickAction: (Episode) -> Unit,
                        showContextMenuAction: (Episode) -> Unit,
                        verticalSpacing: Dp = 0.dp) {
    // The still's file name is only written to the log. The image actually shown is the first
    // still object, which is null when the episode has no stills.
    val imageName = episode.stills?.firstOrNull()?.fileName
    Timber.e("imageName = $imageName")
    val episodeText = getLabel(Label.txt_episode) + " " + episode.episodeNumber
    EpisodeListCover(modifier = modifier,
        item = episode,
        subname = episode.title,
        watchedProgress = episode.progress?.toFloat(),
        durationText = episode.getDurationFormatted(false),
        image = episode.stills?.firstOrNull(),
        imageDescription = episode.title,
        isParentalLocked = episode.parentalControlLocked,
        clickAction = clickAction,
        showContextMenuAction = showContextMenuAction,
        verticalSpacing = verticalSpacing,
        episodeText = episodeText)
}

/**
 * T is opaque to this function apart from one runtime check for Episode that chooses the banner.
 * Both callbacks receive exactly the item that was passed in.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T> EpisodeListCover(
    modifier: Modifier,
    item: T,
    subname: String?,
    watchedProgress: Float?,
    durationText: String,
    episodeText: String?,
    image: ImageProxy?,
    imageDescription: String?,
    isParentalLocked: Boolean = false,
    clickAction: (T) -> Unit,
    showContextMenuAction: (T) -> Unit,
    verticalSpacing: Dp = 0.dp,
    faBottomIcon: String? = null,
    faBottomIconStyle: TextStyle? = null
) {
    // Provider parameters are fetched on every recomposition. lockedImage becomes null when the
    // provider parameters or their coverflow are absent.
    val context = LocalContext.current
    val providerParams = PrefManager.getInstance(context).getProviderParams()
    val coverflow: Coverflow? = providerParams?.coverflow
    val lockedImage: String? = coverflow?.lockedImage

    // The spacer gives each card an optional gap above it, which defaults to 0 dp, so stacked rows
    // can be spaced by the caller.
    Spacer(modifier = Modifier
        .height(verticalSpacing)
        .fillMaxWidth())
    // The card has a fixed height of 112 dp. combinedClickable routes a long press to the
    // context-menu action and a plain tap to clickAction.
    Card(
        modifier = modifier
            .height(112.dp)
            .fillMaxWidth()
            .combinedClickable(
                onLongClick = {
                    showContextMenuAction(item)
                },
                onClick = {
                    clickAction(item)
                }
            ),
        shape = RoundedCornerShape(4.dp),
        elevation = 4.dp
    ) {
        // The background is the cell text colour at 70% opacity, and it sits behind both panes.
        Box(
            modifier = Modifier
                .height(112.dp)
                .fillMaxWidth()
                .background(ColorManager.cellBackgroundText(true).toComposeColor().copy(alpha = 0.7f)),
            contentAlignment = Alignment.TopStart) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()) {
                // Children of this box are drawn in order, so the progress bar, fade strip and
                // banner added after the image paint on top of it.
                Box(modifier = Modifier
                    .width(170.dp)
                    .height(116.dp),
                    contentAlignment = Alignment.TopStart) {
                    // Locked content replaces the episode artwork. The provider's locked image is
                    // loaded from the local cache, fitted into 75% of the pane, and a label of up
                    // to two lines is placed beneath it.
                    if (isParentalLocked) {
                        ComposeImage(
                            lockedImage,
                            ImageCache.LOCAL,
                            240,
                            240,
                            modifier = Modifier
                                .fillMaxSize(fraction = 0.75f)
                                .align(Alignment.TopCenter)
                                .padding(start = 15.dp, top = 4.dp, end = 15.dp),
                            imageScale = ContentScale.Fit,
                            contentDescription = imageDescription ?: ""
                        )
                        ResponsiveText(
                            text = getLabel(Label.txt_locked_vod_label_episode),
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp),
                            color = ColorManager.cellBackground().toComposeColor(),
                            textAlign = TextAlign.Center,
                            textStyle = MobileCustomTypography.headline.copy(
                                hyphens = Hyphens.Auto
                            ),
                            maxLines = 2,
                            targetTextSizeHeight = 12.sp
                        )
                    }
                    else {
                        // A missing image is replaced with a placeholder proxy so ComposeImage
                        // always receives a value. The image is cropped to fill exactly 170 by 112
                        // dp.
                        ComposeImage(
                            image ?: ImageProxy("", ""),
                            500,
                            500,
                            modifier = Modifier
                                .width(170.dp)
                                .height(112.dp),
                            imageScale = ContentScale.Crop,
                            contentDescription = imageDescription ?: ""
                        )
                    }
                    // The progress bar appears only for a positive fraction, and a null progress
                    // counts as 0. A value of 0.25, for example, fills a quarter of the 4 dp bar
                    // along the pane's bottom edge.
                    if ((watchedProgress ?: 0f) > 0f) {
                        LinearProgressIndicator(
                            progress = watchedProgress ?: 0f,
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .fillMaxWidth()
                                .height(4.dp),
                            color = ColorManager.accent(true).toComposeColor(),
                            backgroundColor = ColorManager.accentText(true).toComposeColor(),
                        )
                    }

                    // A 10 dp strip on the pane's right edge fades from transparent to the cell
                    // background, which blends the image into the text pane beside it.
                    val cellBgColor = ColorManager.cellBackground(true).toComposeColor()
                    Box(
                        modifier = Modifier
                            .background(
                                brush = Brush.horizontalGradient(
                                    colorStops = arrayOf(
                                        0f to Color.Transparent,
                                        1f to cellBgColor
                                    )
                                )
                            )
                            .fillMaxHeight()
                            .width(10.dp)
                            .align(Alignment.TopEnd)
                    )
                    // An explicit icon takes precedence over the VOD banner, so at most one of the
                    // two is drawn. If no style is given, the icon falls back to the light icon
                    // font.
                    if (faBottomIcon != null) {
                        CoverIconBanner(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(start = 0.dp, end = 8.dp, top = 8.dp, bottom = 0.dp),
                            iconData = IconData(faBottomIcon, faBottomIconStyle ?: FontAwesomeIconTypography.faLight)
                            ,
                            backgroundColor = ColorManager.accent().toComposeColor()
                        )
                    }
                    else if (item is Episode) {
                        // The banner is shown only for a preview, a last-chance title or an owned
                        // product. Null preview and last-chance flags count as false.
                        if (item.isPreview == true || item.isLastChance == true || item.anyProductOwned) {
                            VodInfoBanner(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(top = 2.dp, end = 4.dp),
                                movie = item as Movie,
                                null
                            )
                        }
                    }
                }

                // The text pane takes the width left over after the 170 dp image pane.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center)
                {
                    Row(
                        modifier = Modifier
                    ) {
                        Box(modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .background(ColorManager.cellBackground(true).toComposeColor()),
                            contentAlignment = Alignment.CenterStart)
                        {
                            // The column has a fixed size of 180 by 89 dp. SpaceBetween pins the
                            // title to the top and the duration to the bottom, with the episode
                            // text between them.
                            Column(modifier = Modifier
                                .width(180.dp)
                                .height(89.dp)
                                .padding(end = 5.dp),
                                verticalArrangement = Arrangement.SpaceBetween,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The title may wrap to two lines and is ellipsised beyond that. A
                                // null subname shows the no-data label instead.
                                Text(
                                    text = subname ?: getLabel(Label.txt_program_no_data),
                                    color = ColorManager.cellBackgroundText().toComposeColor(),
                                    fontSize = 18.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                    style = MobileCustomTypography.bodyBold
                                )
                                // A null episode text becomes an empty line, so the three slots
                                // keep their positions.
                                Text(
                                    text = episodeText ?: "",
                                    color = ColorManager.cellBackgroundText().toComposeColor(),
                                    fontSize = 16.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MobileCustomTypography.body
                                )
                                Text(
                                    text = durationText,
                                    color = ColorManager.cellBackgroundText().toComposeColor(),
                                    fontSize = 16.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MobileCustomTypography.body
                                )
                            }
                        }
                    }
                    // TOP RIGHT Context menu icon
                    Text(
                        text = "\uf39c",
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(start = 0.dp, end = 7.dp, top = 5.dp, bottom = 0.dp)
                            .clickable {
                                // This tap opens the same menu as a long press on the card.
                                // Because the icon has its own clickable, this tap is handled here
                                // and does not also fire the card's onClick.
                                showContextMenuAction(item)
                            },
                        color = ColorManager.cellBackgroundText().toComposeColor(),
                        fontSize = 20.sp.nonScaledSp,
                        style = FontAwesomeIconTypography.faLight
                    )
                }
            }
        }
    }
}
