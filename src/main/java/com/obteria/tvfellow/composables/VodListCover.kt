/*
 * Renders one movie as a horizontal list cell: a cropped landscape poster, or a locked placeholder
 * when parental control blocks it, sits on the left, title and info lines sit on the right, and a
 * menu icon sits at the top end. A remembered boolean drives a shimmer brush behind the card until
 * the poster reports a successful load or the locked view is chosen. A tap hands the movie to
 * clickAction, while a long press or the menu icon asks the optional view model for the bottom
 * context menu. Passing a SeriesDownload turns on download mode: the info banner always shows, the
 * size line appears and the menu icon is hidden. A preview builds a sample movie to render the
 * cell.
 */
package com.obteria.tvfellow.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.SeriesDownload
import com.obteria.com.vanek_core.model.movie.VodEventType
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ResponsiveText
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp
import com.obteria.tvfellow.utils.ComposeImage
import com.obteria.tvfellow.utils.ImageCache
import com.obteria.tvfellow.vod.shimmerBrush
import org.joda.time.DateTime
import timber.log.Timber

/**
 * Lays out the cell in three stacked layers inside one card, and reads every color from
 * ColorManager on each recomposition. Both optional parameters default to null, which means no
 * context menu and the normal, non-download layout.
 */
@Composable
fun VodListCover(
    movie: Movie,
    clickAction: (m : Movie) -> Unit,
    contextViewModel: BottomContextViewModel? = null,
    seriesDownload: SeriesDownload? = null
) {
    // Starts true for each new cell and is only ever switched off, either by the locked branch or
    // by the poster's success callback, so a poster that never reports success leaves the shimmer
    // running.
    val showShimmer = remember { mutableStateOf(true) }
    // The width is also the start padding of the info box below, so changing it moves the text
    // column along with the poster (170 by 112 is about 1.52).
    val coverHeight = 112.dp
    val coverWidth = 170.dp  //3:2 aspect
    val shape = RoundedCornerShape(4.dp)


    // In the locked view this translucent text color becomes the background, and overlayColor
    // becomes the text color, so the colors are swapped compared with the info area.
    val backColor = ColorManager.cellBackgroundText(true).toComposeColor().copy(alpha = 0.7f)
    val overlayColor = ColorManager.cellBackground().toComposeColor()
    val gradientColor = ColorManager.cellBackground().toComposeColor()
    val onGradientColor = ColorManager.cellBackgroundText(true).toComposeColor()
    // The shimmer is the card's own background, so it shows wherever the poster has not drawn yet.
    // A long press does nothing when no view model was passed.
    val card = Modifier
        .height(coverHeight)
        .fillMaxWidth()
        .background(brush = shimmerBrush(showShimmer.value, 1300f))
        .combinedClickable(onClick = {
            clickAction(movie)
        },
            onLongClick = {
                contextViewModel?.showBottomContextMenu(movie)
            })

    // The banner below uses this value as its end padding, which keeps it clear of the fade strip.
    val gradientWidth = 10.dp
    val cardElevation = 5.dp

    Card(
        modifier = card,
        shape = shape,
        elevation = cardElevation,
    ) {

        // Children are drawn in order, so the menu icon added last sits above the poster and the
        // info area.
        Box(
            modifier = Modifier
                .height(coverHeight)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart) {

            //show landscape poster or locked overlay
            Box(
                modifier = Modifier
                    .height(coverHeight)
                    .width(coverWidth),
                contentAlignment = Alignment.TopStart
            ) {
                // A locked movie never loads its poster; the placeholder takes the whole poster
                // box instead.
                if (movie.parentalControlLocked) {
                    VodListCoverLocked(
                        movie,
                        backColor,
                        overlayColor,
                        modifier = Modifier.align(Alignment.TopStart)
                    )
                    // The locked view has no image load to wait for, so the shimmer is switched
                    // off right here.
                    showShimmer.value = false
                }
                else {
                    val downloadMode = seriesDownload != null
                    Timber.e("landscapePoster = ${movie.landscapePoster?.fileName}")
                    // A missing landscape poster is replaced with an empty ImageProxy, so
                    // ComposeImage always gets a non-null image.
                    ComposeImage(
                        movie.landscapePoster ?: ImageProxy("", ""),
                        240,
                        240,
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .width(coverWidth)
                            .height(coverHeight),
                        imageScale = ContentScale.Crop,
                        imageAlignment = Alignment.TopStart,
                        contentDescription = movie.title,
                        onSuccessAction = {
                            showShimmer.value = false
                        })
                }

                //show progress
                val progress = movie.progress?.toFloat() ?: 0f
                // Only a positive value draws the bar; a null or zero progress hides it. The value
                // is passed straight through, so a progress of 0.25 fills a quarter of the bar.
                if (progress > 0f) LinearProgressIndicator(
                    progress = progress,
                    modifier = Modifier.align(Alignment.BottomStart),
                    color = ColorManager.accent(true).toComposeColor(),
                    backgroundColor = ColorManager.accentText(true).toComposeColor()
                )

                //gradient border
                val br = Brush.horizontalGradient(
                    0.0f to Color.Transparent,
                    1.0f to gradientColor,
                )

                // A 10 dp strip on the poster's right edge that fades from transparent into the
                // cell background color, which softens the seam between poster and text.
                Box(
                    modifier = Modifier
                        .width(gradientWidth)
                        .fillMaxHeight()
                        .align(Alignment.CenterEnd)
                        .background(br)
                )

                //show details or type
                if (movie.isPreview == true || movie.isLastChance == true || movie.anyProductOwned || seriesDownload != null) {
                    // Any single flag is enough to show the banner. isPreview and isLastChance are
                    // nullable, and the == true checks treat null as false.
                    VodInfoBanner(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(
                                top = 5.dp, end = gradientWidth, start = 5.dp
                            ), movie = movie, seriesDownload = seriesDownload
                    )
                }

            }//poster

            // The start padding equal to the poster width makes this box fill only the space to
            // the right of the poster instead of overlapping it.
            Box(modifier = Modifier
                .padding(start = coverWidth)
                .fillMaxHeight()
                .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .background(color = ColorManager.cellBackground(true).toComposeColor()),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The fixed 89 dp height inside the 112 dp card, combined with
                        // SpaceAround, spreads two or three lines evenly and keeps them vertically
                        // centred.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(89.dp)
                                .padding(end = 5.dp),
                            verticalArrangement = Arrangement.SpaceAround,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The title may wrap to two lines before it is cut off with an
                            // ellipsis.
                            Text(
                                text = movie.title,
                                color = ColorManager.cellBackgroundText().toComposeColor(),
                                fontSize = 18.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = MobileCustomTypography.bodyBold
                            )

                            // For a series download with 8 episodes this yields "8" followed by a
                            // space and the localized episodes label; it stays null when there is
                            // no download or no count.
                            val episodes =
                                seriesDownload?.episodeCount?.let { "${it} ${getLabel(Label.txt_episodes)}" }
                            // Falls back to the movie's compact info line, for example "12+ | 119
                            // min | 2023" in the preview, whenever no episode text was built.
                            val movieInfo = episodes ?: movie.minifiedPipedMovieInfo
                            Text(
                                text = movieInfo,
                                color = ColorManager.cellBackgroundText().toComposeColor(),
                                fontSize = 16.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MobileCustomTypography.body
                            )

                            // The size line appears only for downloaded content. A series
                            // download's sizeText is preferred, and the movie's own size text is
                            // used when that is null.
                            if (seriesDownload != null || movie.download != null) {
                                val downloadSize = seriesDownload?.sizeText ?: movie.getSizeText()
                                Text(
                                    text = downloadSize,
                                    color = ColorManager.cellBackgroundText().toComposeColor(),
                                    fontSize = 16.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MobileCustomTypography.body
                                )
                            }
                        }

                    }//movie info
                }
            }//center row

            //menu
            if (seriesDownload == null) {
                // A single icon-font glyph drawn with the light icon style, shown only outside
                // download mode.
                Text(
                    text = "\uf39c",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 5.dp, end = 7.dp)
                        .clickable {
                            // Opens the same menu as a long press on the card, and does nothing
                            // when no view model was passed.
                            contextViewModel?.showBottomContextMenu(movie)
                        },
                    color = ColorManager.cellBackgroundText().toComposeColor(),
                    fontSize = 20.sp.nonScaledSp,
                    style = FontAwesomeIconTypography.faLight,
                )
            }
        }//outer box
    }
}

/**
 * Renders a sample movie with no landscape poster, so the empty ImageProxy path is taken. Progress
 * is null, so no bar is drawn, and no flag shows the banner.
 */
@Preview("defaultt")
@Composable
fun VodListCoverPreview() {
    val posters = ImageProxy("vodv4", "/images/101715/101715.po.1.1.jpg")

    val avStart = DateTime.parse("2024-02-05T00:00:00Z").toDate()
    val avEnd = DateTime.parse("2024-03-20T23:59:59Z").toDate()
    // Because the expiry is four weeks from the current time, the preview data changes with each
    // render.
    val avExpiration = DateTime.now().plusWeeks(4).toDate()

    val movie = Movie(
        id = 101715,
        title = "Aquaman and the Lost Kingdom",
        poster = posters,
        anyProductOwned = false,
        isPreview = false,
        expireDate = avExpiration,
        description = "long description",
        shortDesc = "short description",
        landscapePoster = null,
        availableFrom = avStart,
        availableUntil = avEnd,
        seriesId = 0,
        season = 0,
        episode = 0,
        watchedSeconds = 0,
        progress = null,
        duration = 65000,
        isAdult = false,
        parentalControlLocked = false,
        isLastChance = false,
        minifiedPipedMovieInfo = "12+ | 119 min | 2023",
        eventType = VodEventType.Movie
    )

    MaterialTheme {
        // The click handler returns at once, and no view model is given, so taps, long presses and
        // the menu icon have no effect in the preview.
        VodListCover(
            movie,
            clickAction = { _ ->
                return@VodListCover
            })
    }
}

/**
 * Builds the placeholder shown instead of the poster for a parental-control-locked movie. The box
 * fills the caller's modifier area and paints the given background. It shows an image from the
 * provider parameters in the upper three quarters, and a localized locked label anchored to the
 * bottom centre.
 */
@Composable
fun VodListCoverLocked(
    movie: Movie,
    backgroundColor: Color,
    contentColor: Color,
    modifier: Modifier
) {
    //locked image configured in the provider params
    val lockedImage = PrefManager.getInstance(LocalContext.current).getProviderParams()?.coverflow?.lockedImage

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The image is taken from the local image cache and scaled with Fit inside 75% of the box,
        // so it is never cropped.
        ComposeImage(
            lockedImage,
            ImageCache.LOCAL,
            240,
            240,
            modifier = Modifier
                .fillMaxSize(0.75f)
                .align(Alignment.TopCenter)
                .padding(start = 15.dp, end = 15.dp),
            imageScale = ContentScale.Fit,
            contentDescription = movie.title
        )

        // Automatic hyphenation lets long words of the label break across the narrow poster width
        // instead of overflowing.
        ResponsiveText(
            Modifier.padding(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 2.dp),
            getLabel(Label.txt_locked_vod_label_episode),
            contentColor,
            TextAlign.Center,
            MobileCustomTypography.title2.copy(hyphens = Hyphens.Auto),
            13.sp,
            2
        )
    }
}
