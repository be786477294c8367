/*
 * Renders a scrollable detail page for a movie or episode emitted by the view model's movie
 * stream. The page shows a still-image carousel that fades and moves up as the page scrolls, then
 * the title and info texts, the action buttons, and a tab pager for description and contributors.
 * A poster lies on top and switches between normal and enlarged size on tap. A collapsing top bar
 * is drawn over everything and receives the current scroll offset. The tab row and the pager are
 * kept in step through selectedTabIndex and two LaunchedEffects. Nothing is drawn while the stream
 * has not yet emitted a movie.
 */
package com.obteria.tvfellow.vod

import android.content.res.Configuration
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.times
import androidx.compose.ui.zIndex
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.model.movie.VodEventType
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.pxToDp
import com.obteria.com.vanek_core.utils.toPx
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.mobile.MovieDetailViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.CollapsingTopAppBar
import com.obteria.tvfellow.ImageCarousel
import com.obteria.tvfellow.TabLayoutInfo
import com.obteria.tvfellow.TabItem
import com.obteria.tvfellow.composables.VodMovieButtonContainer
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.utils.ComposeImage
import timber.log.Timber

/**
 * Of the parameters, presentAsDownload is only forwarded to VodMovieButtonContainer, while
 * navIconVisible and onNavIconClicked are only forwarded to CollapsingTopAppBar.
 */
@Composable
fun VodDetails(
    movieDetailViewModel: MovieDetailViewModel,
    title: String,
    navIconVisible: Boolean,
    modifier: Modifier,
    onNavIconClicked: () -> Unit,
    presentAsDownload: Boolean = false) {

    // Holds the top bar's measured size in pixels, rewritten by the bar's onGloballyPositioned
    // callback on each layout pass.
    val sizeTopBar = remember { mutableStateOf(IntSize.Zero) }
    val scrollState = rememberScrollState()
    val posterHeight = 170.dp
    // The width follows from the height with a fixed ratio: 170 dp × 0.7122905 ≈ 121.1 dp.
    val posterWidth = posterHeight * 0.7122905f
    val pagePadding = 25.dp
    val captionHeight = 28.dp

    // The state starts at null until the stream emits. Every remember and LaunchedEffect call sits
    // above the early return, so they run in the same order on every composition, whether or not a
    // movie is present yet.
    val movieState = movieDetailViewModel.movie.subscribeAsState(initial = null)
    // The poster scale only ever holds 1f (normal) or posterScaleFactorMax (enlarged), because the
    // two click handlers below are its only writers.
    val posterScaleFactor = remember {mutableStateOf(1.0F)}
    val posterScaleFactorMax = 3f

    val configuration = LocalConfiguration.current
    val showShimmer = remember { mutableStateOf(true) }

    // These are the upper bounds for the enlarged poster. In portrait a 400 dp wide screen gives
    // 400 − 50 = 350 dp width and 1.4 × 350 = 490 dp height. In landscape a 400 dp tall screen
    // gives 200 dp height and 5/7 × 200 ≈ 142.9 dp width.
    val maxScreenWidth: Dp
    val maxScreenHeight: Dp
    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
    {
        maxScreenWidth = configuration.screenWidthDp.dp - pagePadding*2
        maxScreenHeight = 1.4f * maxScreenWidth
    }
    else
    {
        maxScreenHeight = configuration.screenHeightDp.dp/2
        maxScreenWidth = 5/7f * maxScreenHeight
    }

    // The target is the scaled poster size clamped to the bounds, animated linearly over 200 ms
    // with no delay. Enlarged in a 400 dp wide portrait screen, the width target is min(3 × 121.1
    // ≈ 363.3, 350) = 350 dp.
    val animatedWidth by animateDpAsState(min(posterScaleFactor.value * posterWidth, maxScreenWidth),
        animationSpec = tween(200, 0, LinearEasing))

    // The height is clamped the same way: enlarged gives min(3 × 170 = 510, 490) = 490 dp in the
    // portrait example. Both dimensions animate together, so the poster grows and shrinks as one.
    val animatedHeight by animateDpAsState(
        min(posterScaleFactor.value * posterHeight , maxScreenHeight),
        animationSpec = tween(200, 0, LinearEasing))


    // The list is not remembered, so it starts empty on each recomposition and is refilled below
    // from the current movie, in display order.
    val tabs = mutableListOf<TabItem>()

    // The pager state survives recomposition, and its page count is fixed at two.
    val pagerState = rememberPagerState(pageCount = { 2 })


    // Written by tab clicks and by the settle effect below. It is read by the tab row and by the
    // scroll effect.
    var selectedTabIndex by remember { mutableIntStateOf(0)}

    // Restarts each time selectedTabIndex changes and animates the pager to that page. It also
    // runs once on first composition with index 0.
    LaunchedEffect(selectedTabIndex) {
        pagerState.animateScrollToPage(selectedTabIndex)
        Timber.e("VodDetails Launchedeffekt")
    }

    // Copies the pager's page back into selectedTabIndex only once scrolling has stopped. A swipe
    // therefore updates the tab row after it settles, and the intermediate pages of an animated
    // scroll do not reset the index. Writing back the value the other effect just used leaves that
    // effect's key unchanged, so it does not restart.
    LaunchedEffect(pagerState.currentPage, pagerState.isScrollInProgress) {
        if (!pagerState.isScrollInProgress) {
            selectedTabIndex = pagerState.currentPage
        }
    }



    val movie = movieState.value

    if (movie == null)
        return

    val poster = movie?.poster ?: ImageProxy("", "")
    // True while the poster is at normal size. It chooses the poster's zIndex, 1 at normal size
    // and 3 when enlarged. Either value keeps the poster above the overlay drawn after it, which
    // has no zIndex.
    val posterAlpha = posterScaleFactor.value == 1f



    // The top bar is declared after the scrolling column, so it is drawn on top of it.
    Box(modifier = Modifier.fillMaxSize()) {
        Column (modifier = Modifier.verticalScroll(scrollState))
        {
            // The poster and the enlarged-state overlay are stacked inside this Box, over the
            // column that holds the carousel, texts and tabs.
            Box(modifier = Modifier.fillMaxSize()) {
                Column() {
                    Box(
                        modifier = Modifier.graphicsLayer {
                            // The carousel moves up at half the scroll speed. Its alpha falls
                            // linearly from 1 at offset 0 to 0 when the offset equals 232 dp in
                            // pixels, the carousel's own height. At half that offset the alpha is
                            // 0.5.
                            translationY = -scrollState.value.toFloat() / 2f
                            alpha = ((-1f / 232.toPx) * scrollState.value) + 1f
                        },
                    contentAlignment = Alignment.BottomCenter) {
                        // BottomCenter alignment on the parent lays the 28 dp gradient box over
                        // the bottom edge of this 232 dp carousel.
                        Box(modifier = Modifier.height(232.dp)) {
                            ImageCarousel(movie?.stills)
                        }

                        // Box with gradient to fade carousel
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(captionHeight)
                                .background(
                                    brush = Brush.verticalGradient(
                                        colorStops = arrayOf(
                                            0.0f to ColorManager.windowBackground().toComposeColor()
                                                .copy(alpha = 0f), // Common background color, alpha set
                                            0.65f to (ColorManager.windowBackground()
                                                .toComposeColor()) // Common background color
                                        )
                                    )
                                )
                        )
                    }


                    // The texts are stacked top to bottom with 5 dp between them and are inset by
                    // the same page padding as the poster.
                    Column (
                        modifier = Modifier.padding(start = pagePadding, end = pagePadding, top = 20.dp, bottom = 0.dp),
                        verticalArrangement = Arrangement.spacedBy(
                            5.dp,
                            alignment = Alignment.Top
                        ),
                        horizontalAlignment = Alignment.Start)
                    {
                        Text(
                            text = movie?.title ?: "",
                            color = ColorManager.windowBackgroundText().toComposeColor(),
                            maxLines = 2,
                            style = MobileCustomTypography.title1
                        )

                        // Episodes get a season-info line instead of the short description. The
                        // safe cast means an item marked as an episode that is not an Episode
                        // instance shows neither line.
                        if (movie?.eventType == VodEventType.Episode) {

                            val episode : Episode? = movie as? Episode

                            if (episode != null) {
                                Text(
                                    text =  episode.getSeriesOfSeasonInfoText(false) ?: "",
                                    color = ColorManager.windowBackgroundText().toComposeColor(),
                                    maxLines = 1,
                                    style = MobileCustomTypography.headline
                                )
                            }
                        }
                        else
                        {
                            // The short description line appears only when the value is non-null.
                            movie?.shortDesc?.let {
                                Text(
                                    text =  it,
                                    color = ColorManager.windowBackgroundText().toComposeColor(),
                                    maxLines = 1,
                                    style = MobileCustomTypography.headline
                                )
                            }
                        }

                        // The extra info has no line limit, unlike the title and headline texts
                        // above it.
                        Text(
                            text =  movie?.extraInfo ?: "",
                            color = ColorManager.windowBackgroundText().toComposeColor(),
                            style = MobileCustomTypography.body
                        )

                    }

                    // Receives the movie State itself rather than the unwrapped movie, so the
                    // container reads the current value itself.
                    VodMovieButtonContainer(
                        movie = movieState,
                        movieDetailViewModel = movieDetailViewModel,
                        startPadding = pagePadding,
                        presentAsDownload = presentAsDownload,
                    )


                    // When the description is null this tab is skipped, and the contributors tab
                    // becomes the first page.
                    movie?.description?.let {
                        // order of tabs is relevant
                        tabs.add(
                            TabItem(
                                title = getLabel(Label.txt_program_description_caption),
                                content = {
                                    Text(
                                        it,
                                        color = ColorManager.windowBackgroundText().toComposeColor(),
                                        style = MobileCustomTypography.body
                                    )
                                }
                            )
                        )
                    }

                    // The contributors tab appears if either list is non-null, even if that list
                    // is empty.
                    val hasTabs = movie?.let {
                        it.actors != null || it.directors != null
                    } ?: false

                    if (hasTabs) {
                        tabs.add(
                            TabItem(
                                title = getLabel(Label.txt_program_contributors_caption),
                                content = {
                                    Column(
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    )
                                    {

                                        // Each heading and its names appear only for a non-null
                                        // list. The spacer between the two blocks is always
                                        // emitted.
                                        movie?.actors?.let {
                                            Text(
                                                getLabel(Label.txt_actors),
                                                color = ColorManager.windowBackgroundText()
                                                    .toComposeColor(),
                                                style = MobileCustomTypography.bodyBold
                                            )

                                            it.forEach {
                                                Text(
                                                    it,
                                                    color = ColorManager.windowBackgroundText()
                                                        .toComposeColor(),
                                                    style = MobileCustomTypography.body
                                                )
                                            }
                                        }

                                        Spacer(modifier = Modifier
                                            .height(height = 10.dp)
                                            .fillMaxWidth())

                                        movie?.directors?.let {
                                            Text(
                                                getLabel(Label.txt_production),
                                                color = ColorManager.windowBackgroundText()
                                                    .toComposeColor(),
                                                style = MobileCustomTypography.bodyBold
                                            )

                                            it.forEach {
                                                Text(
                                                    it,
                                                    color = ColorManager.windowBackgroundText()
                                                        .toComposeColor(),
                                                    style = MobileCustomTypography.body
                                                )
                                            }
                                        }
                                    }
                                }
                            )
                        )
                    }




                    // The click callback only updates selectedTabIndex. The pager then moves
                    // through the first LaunchedEffect, not directly here.
                    TabLayoutInfo(
                        tabItems = tabs,
                        pagerState = pagerState,
                        selectedIndex = selectedTabIndex,
                        ) {
                            selectedTabIndex = it
                        }
                }


                // Modifiers apply in order. Because clickable comes before padding, taps on the 25
                // dp side padding and the 70 dp top padding also toggle the poster. The animated
                // width and height are clamped again by widthIn and heightIn. The shimmer
                // background shows until onSuccessAction turns it off.
                ComposeImage(
                    image = poster,
                    imageWidth = 1000,
                    imageHeight = 1000,
                    Modifier
                        .clickable {
                            // Toggle between normal and enlarged poster
                            posterScaleFactor.value = (
                                if (posterScaleFactor.value == 1f)
                                    posterScaleFactorMax
                                  else
                                    1f
                                )
                        }
                        .padding(
                            start = pagePadding,
                            top = 70.dp,
                            end = pagePadding,
                            bottom = 0.dp
                        )
                        .width(animatedWidth)
                        .height(animatedHeight)
                        .widthIn(min = 0.dp, max = maxScreenWidth)
                        .heightIn(min = 0.dp, max = maxScreenHeight)
                        .shadow(elevation = 4.dp, shape = RoundedCornerShape(4.dp))
                        .zIndex(if (posterAlpha) 1f else 3f)
                        .onGloballyPositioned { layoutCoordinates ->
                            layoutCoordinates.size.height.pxToDp()
                            layoutCoordinates.size.width.pxToDp()
                        }
                        .background(
                            brush = shimmerBrush(showShimmer.value, 1300f)
                        ),
                    imageScale = ContentScale.Crop,
                    contentDescription = movie?.title ?: "",
                    onSuccessAction = {
                        Timber.e("onSuccessAction, showShimmer.value = false")
                        showShimmer.value = false
                    }
                )

                // The overlay fills the inner Box and only exists while the poster is enlarged.
                // Tapping anywhere outside the poster returns the scale to 1f, which also removes
                // the overlay.
                if (posterScaleFactor.value == posterScaleFactorMax)
                {
                    // Dimmed overlay behind the enlarged poster; tapping it shrinks the poster again
                    Box (modifier = Modifier
                        .matchParentSize()
                        .clickable {
                            posterScaleFactor.value = (
                                    if (posterScaleFactor.value == posterScaleFactorMax)
                                        1f
                                    else
                                        posterScaleFactor.value
                                    )
                        }
                        .background(Color.Black.copy(alpha = 0.7f)))

                }
            }
        }

        // The bar gets the raw scroll offset in pixels, read here during composition. The bar is
        // therefore recomposed whenever the page scrolls.
        CollapsingTopAppBar(
            modifier = Modifier.onGloballyPositioned { layoutCoordinates -> sizeTopBar.value = layoutCoordinates.size },
            movie?.title,
            scrollState.value,
            navIconVisible,
            onNavIconClicked
        ) {
        }
    }
}
