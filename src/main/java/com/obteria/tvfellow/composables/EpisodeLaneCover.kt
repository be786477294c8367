/*
 * Draws a fixed-size card for one episode in a horizontal lane, for either a recorded programme or
 * a video-on-demand episode. PvrEpisodeLaneCover and VodEpisodeLaneCover each turn their own model
 * into plain texts, an optional progress value and an image, then pass them to the generic
 * EpisodeLaneCover, which does all the layout. The value handed back to the tap and long-press
 * callbacks is the `item` given to EpisodeLaneCover, so each wrapper chooses what its callers
 * receive. The card stacks an image area over a text panel, with a small overlap so a gradient
 * blends the two.
 */
package com.obteria.tvfellow.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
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
import com.obteria.com.vanek_core.model.recording.Recording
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
 * Builds a lane card for a recording, with no episode or season line and parental locking always
 * off.
 */
@Composable
fun PvrEpisodeLaneCover(
        modifier: Modifier,
        recording: Recording,
        channelData: ChannelData?,
        clickAction: (Pair<Recording, ChannelData?>) -> Unit,
        showContextMenuAction: ((Pair<Recording, ChannelData?>) -> Unit),
        verticalSpacing: Dp = 0.dp)
{
    // The recording and its channel are bundled as the item, so T becomes Pair<Recording,
    // ChannelData?> and both callbacks get the channel back without looking it up. channelData is
    // not used for anything drawn.
    val item = Pair(recording, channelData)
    val title = recording.name
    val subTitle = recording.subname
    // A null progress leaves watchedProgress null, which hides the progress bar.
    val watchedProgress = recording.progress?.toFloat()
    val durationText = recording.getDurationFormatted(false)
    // The recording's image name is paired with the EPG image cache, unlike the VOD path, which
    // takes its ImageProxy straight from the episode's stills.
    val image = ImageProxy(recording.image, Util.epgImageCache)
    val imageDescription = recording.name

    // Recordings that have not started yet get an icon in the bottom corner
    val bottomIcon: String? = if (recording.startDate.toDateTime().isAfterNow) { "\uf055" } else { null }

    // The item is a Pair, never an Episode, so recording cards never show the VodInfoBanner. A
    // future recording shows the icon in that corner instead.
    EpisodeLaneCover(
            modifier = modifier,
            item = item,
            title = title,
            subTitle = subTitle,
            watchedProgress = watchedProgress,
            durationText = durationText,
            episodeSeasonText = "",
            image = image,
            imageDescription = imageDescription,
            isParentalLocked = false,
            clickAction = clickAction,
            showContextMenuAction = showContextMenuAction,
            faBottomIcon = bottomIcon,
            faBottomIconStyle = FontAwesomeIconTypography.faSolid
    )
}


/**
 * Builds a lane card for a VOD episode, using the episode itself as the callback item.
 */
@Composable
fun VodEpisodeLaneCover(
        modifier: Modifier,
        episode: Episode,
        clickAction: (Episode) -> Unit,
        showContextMenuAction: ((Episode) -> Unit))
{
    // Only the first still is used. With no stills, image stays null and EpisodeLaneCover falls
    // back to an ImageProxy made from empty strings.
    val image = episode.stills?.firstOrNull()
    Timber.e("imageName = " + image?.fileName)

    // The series title is the bold headline, and the episode's own title becomes the subtitle and
    // the image description.
    val title = episode.seriesTitle
    val subTitle = episode.title
    val watchedProgress = episode.progress?.toFloat()
    val durationText = episode.getDurationFormatted(false)
    // Only this path fills the season text. The recording path passes an empty string.
    val episodeSeasonText = episode.getSeriesOfSeasonInfoText(false, true)

    // No faBottomIcon is passed, so it defaults to null and the Episode banner check in
    // EpisodeLaneCover is reached.
    EpisodeLaneCover(
        modifier = modifier,
        item = episode,
        title = title,
        subTitle = subTitle,
        watchedProgress = watchedProgress,
        durationText = durationText,
        episodeSeasonText = episodeSeasonText,
        image = image,
        imageDescription = subTitle,
        isParentalLocked = episode.parentalControlLocked,
        clickAction = clickAction,
        showContextMenuAction = showContextMenuAction
    )
}


/**
 * Generic card layout for any item type: a 116dp image area at the top and a 129dp text panel at
 * the bottom of a 235 by 205dp card. The two areas together are 245dp, so the panel overlaps the
 * image by 10dp. A tap on the card calls clickAction with item, while a long press or a tap on the
 * top-right icon calls showContextMenuAction with item.
 */
@Composable
fun <T> EpisodeLaneCover(
        modifier: Modifier,
        item: T,
        title: String?,
        subTitle: String?,
        watchedProgress: Float?,
        durationText: String,
        episodeSeasonText: String,
        image: ImageProxy?,
        imageDescription: String?,
        isParentalLocked: Boolean = false,
        clickAction: (T) -> Unit,
        showContextMenuAction: ((T) -> Unit),
        faBottomIcon: String? = null,
        faBottomIconStyle: TextStyle? = null)
{
    val context = LocalContext.current
    // Provider parameters are read again on every recomposition. The safe-call chain yields a null
    // lockedImage when the parameters or their coverflow section are missing.
    val defaultsConfig = PrefManager.getInstance(context).getProviderParams()
    val lockedImage = defaultsConfig?.coverflow?.lockedImage

    // combinedClickable sends both gestures to the same item: onClick to clickAction and
    // onLongClick to showContextMenuAction.
    Card(
            modifier = modifier
                    .height(235.dp)
                    .width(205.dp)
                    .combinedClickable(onLongClick = {showContextMenuAction.invoke(item)}, onClick = {clickAction.invoke(item)}),
            shape = RoundedCornerShape(4.dp),
            elevation = 4.dp
    ) {
        // The whole card is first filled with a 70% alpha text colour. This shows behind the image
        // area wherever the image does not cover it, such as around the smaller locked image.
        Box(modifier = Modifier
                .height(235.dp)
                .width(205.dp)
                .background(ColorManager.cellBackgroundText(true).toComposeColor().copy(alpha = 0.7f))
        ) {
            Box(modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .height(116.dp)) {
                // When locked, the item's own image is never drawn. The provider's locked image
                // and a locked label take its place.
                if (isParentalLocked) {
                    // The locked image is scaled to fit 75% of the 116dp area, pinned to the top,
                    // leaving room for the two-line label anchored at the bottom.
                    ComposeImage(
                            imageName = lockedImage,
                            imageCache = ImageCache.LOCAL,
                            imageWidth = 240,
                            imageHeight = 240,
                            modifier = Modifier
                                    .fillMaxSize(fraction = 0.75f)
                                    .align(Alignment.TopCenter)
                                    .padding(start = 15.dp, top = 4.dp, end = 15.dp),
                            imageScale = ContentScale.Fit,
                            contentDescription = imageDescription ?: "")

                    ResponsiveText(
                            text = getLabel(Label.txt_locked_vod_label_episode),
                            modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 16.dp),
                            color = ColorManager.cellBackground().toComposeColor(),
                            textAlign = TextAlign.Center,
                            textStyle = MobileCustomTypography.headline.copy(hyphens = Hyphens.Auto),
                            targetTextSizeHeight = 12.sp,
                            maxLines = 2)

                } else {
                    // Crop fills the full 116dp strip regardless of the source aspect ratio. A
                    // null image is replaced by an ImageProxy built from empty strings, so
                    // ComposeImage always receives a non-null proxy.
                    ComposeImage(
                            image = image ?: ImageProxy("", ""),
                            imageWidth = 500,
                            imageHeight = 500,
                            modifier = Modifier
                                    .fillMaxWidth()
                                    .height(116.dp),
                            imageScale = ContentScale.Crop,
                            contentDescription = imageDescription ?: "")
                }

                // A bottom icon takes precedence over the Episode banner, so a card shows at most
                // one of them. When no style is given, the icon falls back to faLight, while
                // recordings pass faSolid.
                if (faBottomIcon != null) {
                    Text(
                            text = faBottomIcon,
                            modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .padding(end = 8.dp, bottom = 8.dp),
                            color = ColorManager.cellBackgroundText().toComposeColor(),
                            fontSize = 20.sp.nonScaledSp,
                            style = (faBottomIconStyle ?: FontAwesomeIconTypography.faLight))
                } else if (item is Episode) {
                    // `item is Episode` smart-casts the generic item. The banner appears only if
                    // the episode is a preview, a last-chance title or has an owned product. The
                    // `== true` checks treat a null isPreview or isLastChance as false.
                    if (item.isPreview == true || item.isLastChance == true || item.anyProductOwned) {
                        VodInfoBanner(
                                modifier = Modifier
                                        .align(Alignment.TopStart)
                                        .padding(start = 5.dp, top = 5.dp),
                                movie = item,
                                null)
                    }
                }
            }


            // This panel starts at 235 − 129 = 106dp, so its first 10dp, the gradient strip, lies
            // over the lowest 10dp of the 116dp image area.
            Box(modifier = Modifier.align(Alignment.BottomCenter).height(129.dp).fillMaxWidth()) {
                Column(
                        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // The gradient runs from transparent to the same colour as the text panel
                    // below it, so the image fades into the panel without a hard edge.
                    val gradiantBrush = Brush.verticalGradient(colorStops = arrayOf(
                            0.0f to Color.Transparent,
                            1.0f to ColorManager.cellBackground(true).toComposeColor()))
                    Box(modifier = Modifier
                            .background(gradiantBrush)
                            .fillMaxWidth()
                            .height(10.dp))

                    // weight(1f) gives this box the panel height left after the fixed-height
                    // children. That is 129 − 10 = 119dp without the progress bar, or 115dp when
                    // the 4dp bar is shown. The 89dp text column is centred in what remains after
                    // the 5dp bottom padding.
                    Box(Modifier
                            .fillMaxWidth()
                            .background(ColorManager.cellBackground(true).toComposeColor())
                            .weight(weight = 1f)
                            .padding(start = 5.dp, end = 5.dp, bottom = 5.dp),
                            contentAlignment = Alignment.Center) {
                        // SpaceBetween spreads the text lines over the fixed 89dp, so the title
                        // stays at the top and the duration at the bottom, however many lines are
                        // shown.
                        Column( modifier = Modifier
                                        .height(89.dp)
                                        .fillMaxWidth(),
                                verticalArrangement = Arrangement.SpaceBetween,
                                horizontalAlignment = Alignment.Start) {
                            // A null title shows the "no data" label. A title of up to two lines
                            // is shown, and a longer one ends in an ellipsis.
                            Text(
                                    text = title ?: getLabel(Label.txt_program_no_data),
                                    color = ColorManager.cellBackgroundText().toComposeColor(),
                                    fontSize = 18.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                    style = MobileCustomTypography.bodyBold)
                            // The length check makes the subtitle appear only when it is neither
                            // null nor empty, which is why the `!!` below cannot fail.
                            if ((subTitle?.length ?: 0) > 0) {
                                Text(
                                        text = subTitle!!,
                                        color = ColorManager.cellBackgroundText().toComposeColor(),
                                        fontSize = 16.sp,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                        style = MobileCustomTypography.body)
                            }
                            // The season text is always composed, even when empty, as it is for
                            // recordings.
                            Text(
                                    text = episodeSeasonText,
                                    color = ColorManager.cellBackgroundText().toComposeColor(),
                                    fontSize = 16.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MobileCustomTypography.body)
                            Text(
                                    text = durationText,
                                    color = ColorManager.cellBackgroundText().toComposeColor(),
                                    fontSize = 16.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MobileCustomTypography.body)
                        }
                    }
                    // A null progress counts as zero, and zero or negative values draw no bar. For
                    // example, 0.4f shows a bar, while null or 0.0f leaves the text box its full
                    // 119dp.
                    val progress = watchedProgress ?: 0.0f
                    if (progress > 0.0f) {
                        LinearProgressIndicator(progress = progress,
                                modifier = Modifier.fillMaxWidth().height(4.dp),
                                color = ColorManager.accent(true).toComposeColor(),
                                backgroundColor = ColorManager.accentText(true).toComposeColor())
                    }
                }
            }

            // Context menu icon
            Text(text = "\uf39c",
                    modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 5.dp, end = 7.dp)
                            .clickable { showContextMenuAction.invoke(item) },
                    color = Color.White,
                    fontSize = 20.sp.nonScaledSp,
                    style = FontAwesomeIconTypography.faLight.copy(shadow = Shadow(color = Color.Black, offset = Offset(4.0f, 4.0f), blurRadius = 8.0f)))
        }
    }
}
