/*
 * Renders a series detail screen as one lazy-list item. It shows a still image that moves with
 * scrolling and fades into the window background, then title, season count, info text, action
 * buttons, an optional season dropdown and a tab row. The selected season's poster is drawn on top
 * of all of this and can be enlarged, and while it is fully enlarged a dark overlay dims the rest
 * of the screen. All state comes in through the constructor and is owned by the caller. Handler
 * objects built here (scroll layer, season selection, tab click, poster toggle and reset, shimmer
 * hider) receive that state and are what change it.
 */
package com.obteria.tvfellow.vod

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.model.movie.Season
import com.obteria.com.vanek_core.model.movie.Series
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.mobile.SeasonDropDownItem
import com.obteria.com.vanek_core.viewmodel.mobile.VodSeriesDetailViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ImageCarousel
import com.obteria.tvfellow.TabItem
import com.obteria.tvfellow.TabLayoutInfo
import com.obteria.tvfellow.composables.SeasonDropdown
import com.obteria.tvfellow.composables.VodSeriesButtonContainer
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.utils.ComposeImage


/**
 * Only holds the state and sizes passed in by the caller, which Content reads when it composes.
 * posterScaleFactor equals 1f when the poster is at normal size and equals posterScaleFactorMax
 * when it is fully enlarged.
 */
internal class VodSeriesDetailsItemContent(
    private val selectedSeason: MutableState<Season?>,
    private val startPadding: Dp,
    private val screenWidth: Dp,
    private val screenHeight: Dp,
    private val posterScaleFactor: MutableState<Float>,
    private val posterScaleFactorMax: Float,
    private val showShimmer: MutableState<Boolean>,
    private val series: State<Series?>,
    private val scrollState: LazyListState,
    private val tabItems: MutableList<TabItem>,
    private val infoDescriptionPager: PagerState,
    private val gradientHeight: Dp,
    private val vodSeriesDetailViewModel: VodSeriesDetailViewModel,
    private val dropDownOptions: List<SeasonDropDownItem>,
    private val selectedDropdownItem: State<SeasonDropDownItem?>,
    private val selectedTabIndex: MutableIntState,
    private val animatedPosterWidth: State<Dp>,
    private val animatedPosterHeight: State<Dp>
) {

    @Composable
    fun LazyItemScope.Content() {

        // Children of this Box are stacked in order, so the poster and then the overlay are drawn
        // over the Column.
        Box(modifier = Modifier.fillMaxSize()) {

            Column {
                // The layer object is remembered with scrollState as its key, so the same instance
                // is reused across recompositions until a different list state is passed in.
                Box(modifier = Modifier.graphicsLayer(remember(scrollState) { ScrollParallaxLayer(scrollState) })) {

                    // When there is no series or no still, an ImageProxy built from empty strings
                    // is used so the carousel still receives a one-element list.
                    val stillImage = series.value?.still ?: ImageProxy("", "")

                    ImageCarousel(listOf(stillImage))

                    val backgroundColor = ColorManager.windowBackground().toComposeColor()
                    // Alpha rises from 0 at the top to fully opaque at 65% and stays opaque below
                    // that; for a 200.dp gradientHeight the last 70.dp are solid background.
                    val gradient = Brush.verticalGradient(
                        0.0f to backgroundColor.copy(alpha = 0.0f),
                        0.65f to backgroundColor  // Fully opaque at 65% of the height
                    )

                    // Laid over the bottom of the still image inside the same Box, so the image
                    // blends into the text area below.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .height(gradientHeight)
                            .background(gradient)
                    )
                }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = startPadding, top = 20.dp, end = startPadding),
                    verticalArrangement = Arrangement.spacedBy(5.dp, Alignment.Top),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = series.value?.title ?: "",
                        color = ColorManager.windowBackgroundText().toComposeColor(),
                        maxLines = 2,
                        style = MobileCustomTypography.title1
                    )

                    // If seasonCount is null the text ends with the label and ": " only.
                    Text(
                        text = getLabel(Label.txt_seasons) + ": " + (series.value?.seasonCount ?: ""),
                        color = ColorManager.windowBackgroundText().toComposeColor(),
                        style = MobileCustomTypography.headline
                    )

                    Text(
                        text = series.value?.pipedSeriesInfo ?: "",
                        color = ColorManager.windowBackgroundText().toComposeColor(),
                        style = MobileCustomTypography.body
                    )

                    VodSeriesButtonContainer(
                        series = series,
                        vodSeriesDetailViewModel = vodSeriesDetailViewModel,
                        startPadding = startPadding
                    )

                    // Checking the size first keeps first() from throwing on an empty list; the
                    // dropdown is left out when there are no options or the first option's
                    // seasonNumber is -1.
                    if (dropDownOptions.size > 0 && dropDownOptions.first().seasonNumber != -1) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 25.dp)
                        ) {
                            SeasonDropdown(
                                modifier = Modifier.align(Alignment.Center),
                                selectedDropdownItem = selectedDropdownItem,
                                options = dropDownOptions,
                                selectionAction = SeasonSelectAction(
                                    vodSeriesDetailViewModel,
                                    series
                                )
                            )
                        }
                    }
                }

                // tabItems is the caller's list and is rebuilt on every composition in which a
                // series is present. When series is null the list keeps its previous contents.
                series.value?.let {
                    tabItems.clear()
                    tabItems.add(
                        TabItem(title = getLabel(Label.txt_episode_overview), content = null)
                    )
                }
                // The description tab is added only when the series has a description, so the tab
                // row has either one tab (episode overview) or two.
                series.value?.description?.also {
                    tabItems.add(
                        TabItem(
                            title = getLabel(Label.txt_program_description_caption),
                            content = { SeasonTitleText(it)() }
                        )
                    )
                }

                // selectedIndex comes from selectedTabIndex.intValue, so a change to that state
                // recomposes the tab row. The click handler is remembered with no key and keeps
                // the first selectedTabIndex it received.
                TabLayoutInfo(
                    tabItems = tabItems,
                    pagerState = infoDescriptionPager,
                    selectedIndex = selectedTabIndex.intValue,
                    onTabClickedAction = remember { TabClickHandler(selectedTabIndex) }
                )
            }

            // Shows the selected season's poster, not the series still. clickable comes before
            // padding, so the padded area also toggles the scale. While scaled the zIndex is
            // posterScaleFactorMax, otherwise 1; either way it stays above the overlay's default
            // 0. The shimmer background is drawn while showShimmer is true, and ShimmerHider,
            // which receives showShimmer, is run when the image loads successfully.
            ComposeImage(
                image = selectedSeason.value?.poster ?: ImageProxy("", ""),
                imageWidth = 1000,
                imageHeight = 1000,
                modifier = Modifier
                    .clickable(onClick = remember { PosterScaleToggle(posterScaleFactor, posterScaleFactorMax) })

                    .padding(start = startPadding, top = 70.dp, end = startPadding)
                    .width(animatedPosterWidth.value)
                    .height(animatedPosterHeight.value)
                    .widthIn(min = 0.dp, max = screenWidth)
                    .heightIn(min = 0.dp, max = screenHeight)

                    .shadow(
                        elevation = 4.dp,
                        shape = RoundedCornerShape(4.dp)
                    )
                    .zIndex(if (posterScaleFactor.value != 1f) posterScaleFactorMax else 1f)
                    .onGloballyPositioned(PosterSizeCallback)
                    .background(shimmerBrush(showShimmer = showShimmer.value, targetValue = 1300f)),
                imageScale = ContentScale.Crop,
                contentDescription = series.value?.title ?: "",
                onSuccessAction = remember { ShimmerHider(showShimmer) }
            )


            // Dark overlay drawn only while the poster is fully enlarged
            if (posterScaleFactor.value == posterScaleFactorMax) {
                // The overlay fills the whole outer Box, so a tap anywhere outside the enlarged
                // poster reaches PosterScaleReset.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clickable(
                            onClick = remember {
                                // Remembered with no keys, so it keeps the state and maximum it
                                // received on first composition.
                                PosterScaleReset(
                                    posterScaleFactor,
                                    posterScaleFactorMax
                                )
                            }
                        )
                        .background(Color.Black.copy(alpha = 0.7f))
                )

            }
        }
    }

}
