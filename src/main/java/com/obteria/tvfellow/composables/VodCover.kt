/*
 * Composables that draw one movie as a fixed-size card: a poster, or a locked placeholder under
 * parental control, with a title strip, an optional progress bar, a status banner and a menu icon
 * layered on top. VodCover stacks these layers in a Box, and later children draw over earlier
 * ones. VodInfoBanner chooses one icon and optional text by priority and hands them to
 * CoverIconBanner. A long press on the card and a tap on the menu icon both call
 * showBottomContextMenu on the optional context view model, with the same arguments. The two
 * previews render the cover and the banner with sample values.
 */
package com.obteria.tvfellow.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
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
import com.obteria.com.vanek_core.model.util.IconData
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

import org.joda.time.DateTime

/**
 * Card for one movie. A tap always calls clickAction with the movie. A long press opens the bottom
 * context menu only when contextViewModel is non-null, and passes showDeleteFromMultiroom through.
 * A non-null seriesDownload forces the info banner to show and hides the top-end menu icon.
 */
@Composable
fun VodCover(
    movie: Movie,
    clickAction: (Movie) -> Unit,
    showDeleteFromMultiroom: Boolean = false,
    contextViewModel: BottomContextViewModel? = null,
    seriesDownload: SeriesDownload? = null
) {
    // Set to false when the poster loads successfully, or directly in the locked branch, where no
    // poster is requested.
    var showLoader by remember {
        mutableStateOf(true)
    }

    // The sizes fit together: the 235dp card minus the 210dp poster leaves 25dp, which is exactly
    // the text box height. The bottom-aligned strip (10 + 25 = 35dp) therefore puts the text below
    // the poster, and the 10dp gradient fades over the poster's lower edge.
    val titleGradientHeight = 10.dp
    val titleTextBoxHeight = 25.dp
    val coverHeight = 235.dp
    val coverWidth = 150.dp
    val posterHeight = 210.dp

    // The locked view swaps the roles: the cell text colour at 70% alpha becomes its background,
    // and the cell background colour becomes its text colour.
    val textBackground = ColorManager.cellBackgroundText(true).toComposeColor().copy(alpha = 0.7f)
    val lockedForeColor = ColorManager.cellBackground().toComposeColor()
    val gradientBaseColor = ColorManager.cellBackground().toComposeColor()
    val textForeground = ColorManager.cellBackgroundText(true).toComposeColor()
    val backgroundColor = ColorManager.cellBackground(true).toComposeColor()

    // The clickable is attached to the Card, so a tap or long press anywhere on the cover triggers
    // it. The menu icon adds its own clickable on top of this.
    Card(
        modifier = Modifier
            .height(height = coverHeight)
            .width(width = coverWidth)
            .combinedClickable(
                onClick = { clickAction(movie) },
                onLongClick = {
                    contextViewModel?.showBottomContextMenu(movie, showDeleteFromMultiroom)
                },
            ),
        shape = RoundedCornerShape(4.dp),
        backgroundColor = backgroundColor,
        elevation = 5.dp
    ) {
        // Children are drawn in declaration order: poster column, title strip, progress bar,
        // banner, menu icon. The bar, banner and icon therefore paint over the poster and the
        // title.
        Box(modifier = Modifier
            .height(coverHeight)
            .width(coverWidth)) {
            Column(modifier = Modifier
                .height(coverHeight)
                .width(coverWidth)) {
                // A parentally locked movie never requests its poster. VodCoverLocked fills the
                // poster area instead.
                if (!movie.parentalControlLocked) {
                    // A missing poster is passed as an ImageProxy with empty fields so
                    // ComposeImage is still called, with the title given as contentDescription.
                    ComposeImage(
                        image = movie.poster ?: ImageProxy("", ""),
                        imageWidth = 240,
                        imageHeight = 240,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(height = posterHeight),
                        imageScale = ContentScale.Crop,
                        contentDescription = movie.title,
                        onSuccessAction = { showLoader = false }
                    )
                } else {
                    VodCoverLocked(
                        movie, textBackground, lockedForeColor
                    )
                    // No image load happens here, so no success callback will run. The loader flag
                    // is cleared right away.
                    showLoader = false

                }

            }
            // Bottom-aligned in the Box, so this column overlaps the lower part of the poster
            // column rather than following it.
            Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                Box(
                    modifier = Modifier
                        .width(coverWidth)
                        .height(titleGradientHeight)
                        .background(
                            Brush.verticalGradient(
                                0f to Color.Transparent,
                                1f to gradientBaseColor
                            )
                        )
                )
                Box(
                    modifier = Modifier
                        .width(coverWidth)
                        .height(titleTextBoxHeight)
                        .background(gradientBaseColor),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    Text(
                        text = movie.title,
                        modifier = Modifier
                            .width(coverWidth)
                            .padding(start = 6.dp, bottom = 8.dp),
                        color = textForeground,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MobileCustomTypography.bodyBold
                    )
                }

            }

            // A null progress counts as 0, and the bar appears only for a positive value.
            // LinearProgressIndicator reads progress as a 0..1 fraction, so 0.4 fills 40% of the
            // width along the bottom edge, over the title strip.
            if ((movie.progress?.toFloat() ?: 0f) > 0f) {
                LinearProgressIndicator(
                    progress = movie.progress?.toFloat() ?: 0f,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth(),
                    color = ColorManager.accent(true).toComposeColor(),
                    backgroundColor = ColorManager.accentText(true).toComposeColor()
                )
            }

            //region Info Banner
            if ((movie.isPreview == true || movie.isLastChance == true || movie.anyProductOwned || seriesDownload !== null)) {
                // The outer condition and VodInfoBanner's priority order differ. A movie that is
                // both a preview and anyProductDownloadable passes here through isPreview, yet the
                // banner shows the downloadable icon with no text. A movie with only
                // movie.download set and none of these four conditions gets no banner.
                VodInfoBanner(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 5.dp, top = 5.dp),
                    movie = movie,
                    seriesDownload = seriesDownload
                )
            }
            //endregion

            //region Dropdown Menu
            if (seriesDownload == null) {
                // Shown only for non-series-download covers. Tapping it opens the same context
                // menu as a long press, and does nothing when contextViewModel is null.
                Text(
                    text = "\uf39c",
                    modifier = Modifier
                        .align(alignment = Alignment.TopEnd)
                        .padding(top = 5.dp, end = 7.dp)
                        .clickable {
                            contextViewModel?.showBottomContextMenu(movie, showDeleteFromMultiroom)
                        },
                    color = Color.White,
                    fontSize = 20.sp.nonScaledSp,
                    style = FontAwesomeIconTypography.faLight.copy(
                        shadow = Shadow(
                            color = Color.Black,
                            offset = Offset(4.0f, 4.0f),
                            blurRadius = 8.0f
                        )
                    )
                )
            }
            //endregion

        }
    }
}


/**
 * Renders a sample cover. Progress is 0.0, so no bar is drawn. No context view model is passed, so
 * the long press and the menu icon have no effect.
 */
@Preview
@Composable
fun VodCoverPreview() {
    val thumb =
        ImageProxy("vodv4", "/images/101715/101715.po.1.1.jpg")
    val okAvailableFrom =
        DateTime.parse("2024-02-05T00:00:00Z").toDate()
    val okAvailableTill =
        DateTime.parse("2024-03-20T23:59:59Z").toDate()
    // Computed at render time, so the expiry is always four weeks after the moment the preview is
    // drawn.
    val expireOn = DateTime.now().plusWeeks(4).toDate()
    val type = VodEventType.Movie

    val movie = Movie(
        101715,
        "Aquaman and the Lost Kingdom",
        thumb,
        false,
        expireDate = expireOn,
        description = "long description",
        shortDesc = "short description",
        availableFrom = okAvailableFrom,
        availableUntil = okAvailableTill,
        progress = 0.0,
        watchedSeconds = 0,
        seriesId = 0,
        season = 0,
        duration = 65000,
        isAdult = false,
        isPreview = false,
        isLastChance = false,
        anyProductDownloadable = false,
        pipedMovieInfo = "12+ | 119 min | 2023",
        eventType = type,
        episode = 0
    )

    MaterialTheme {
        VodCover(
            movie = movie,
            clickAction = {}
        )
    }
}


/**
 * Placeholder for a locked movie. It fills the parent with backgroundColor, shows the provider's
 * locked image near the top and a localised locked label near the bottom in contentColor.
 */
@Composable
fun VodCoverLocked(movie: Movie, backgroundColor: Color, contentColor: Color) {
    val ctx = LocalContext.current
    // The locked image path comes from the provider parameters stored in preferences. When those
    // parameters or their coverflow section are absent, null is passed to ComposeImage.
    val prefs = PrefManager.getInstance(ctx)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .padding(bottom = 20.dp)
    ) {
        val coverImageHeight = 240
        val coverImageWidth = 240

        //hardcoded
        ComposeImage(
            prefs.getProviderParams()?.coverflow?.lockedImage,
            ImageCache.LOCAL,
            coverImageWidth,
            coverImageHeight,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(start = 15.dp, top = 35.dp, end = 15.dp),
            imageScale = ContentScale.Fit,
            contentDescription = movie.title
        )

        // Automatic hyphenation lets long words in the label break across lines. The text is
        // limited to four lines, with a target text size of 16sp.
        ResponsiveText(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 16.dp),
            text = getLabel(Label.txt_locked_vod_label_episode),
            color = contentColor,
            textAlign = TextAlign.Center,
            textStyle = MobileCustomTypography.headline.copy(
                hyphens = Hyphens.Auto
            ),
            targetTextSizeHeight = 16.sp,
            maxLines = 4
        )
    }
}

/**
 * Picks the first matching case in the when, giving this priority: series download, movie
 * download, any product downloadable, any product owned, preview, last chance. Only the last three
 * set text. Example: a movie that is owned and also a preview shows the owned icon with "unlocked
 * label: expire date". When no case matches, icon and text stay empty but CoverIconBanner is still
 * called.
 */
@Composable
fun VodInfoBanner(modifier: Modifier, movie: Movie, seriesDownload: SeriesDownload? = null) {
    var icon = ""
    var text = ""
    when {
        (seriesDownload != null) -> {
            icon = "\uf34a"
        }

        (movie.download != null) -> {
            icon = "\uf34a"
        }

        (movie.anyProductDownloadable) -> {
            icon = "\uf058"
        }

        (movie.anyProductOwned) -> {
            icon = "\uf058"
            text = "${getLabel(Label.txt_unlocked)}: ${movie.getExpireDateString()}"
        }

        (movie.isPreview == true) -> {
            icon = "\uf271"
            text = "${getLabel(Label.txt_available_as_of)} ${movie.getAvailableFromText()}"
        }

        (movie.isLastChance == true) -> {
            icon = "\ue0d2"
            text = "${getLabel(Label.txt_available_till)} ${movie.getAvailableUntilText()}"
        }
    }

    // The icon and the text share the accent text colour on an accent background. These calls pass
    // no argument, whereas the progress bar in VodCover passes true.
    CoverIconBanner(
        modifier = modifier,
        iconData = IconData(
            icon,
            FontAwesomeIconTypography.faLight,
            ColorManager.accentText().toComposeColor()
        ),
        text = text,
        backgroundColor = ColorManager.accent().toComposeColor(),
        textColor = ColorManager.accentText().toComposeColor()
    )
}


/**
 * A standalone layout of the pill banner built from plain composables; it does not call
 * CoverIconBanner. The card is 125dp wide when text is present and 40dp when only the icon shows,
 * and its 50dp corner radius rounds the 40dp height fully.
 */
@Preview(name = "Information Banner")
@Composable
fun VodInfoBannerPreview(icon: String = "\uf058", text: String = "Freigeschalten XX.XX.XXXX") {
    Card(
        modifier = Modifier.size(width = if (text.isNotEmpty()) 125.dp else 40.dp, height = 40.dp),
        shape = RoundedCornerShape(CornerSize(50.dp)),
        backgroundColor = Color.Gray
    ) {
        Box(contentAlignment = Alignment.Center, modifier = Modifier.padding(start = 8.dp, end = 8.dp)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(5.dp)
            ) {
                Text(
                    text = "\uf058",
                    color = ColorManager.accentText().toComposeColor(),
                    fontSize = 24.sp,
                    style = FontAwesomeIconTypography.faLight
                )
                // The text is drawn only when non-empty, which matches the narrow 40dp width
                // chosen for the icon-only case.
                if (text.isNotEmpty()) {
                    Text(
                        text = text,
                        color = ColorManager.accentText().toComposeColor(),
                        fontSize = 12.sp,
                        style = MobileCustomTypography.body
                    )
                }
            }
        }
    }
}
