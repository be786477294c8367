/*
 * Shows the detail screen of a video series: a lazy list whose first item is the top section
 * (poster, tabs, pager, season dropdown), followed by the selected season's episodes while tab 0
 * is active, with a collapsing top app bar drawn over it. The series and the selected season item
 * arrive as Rx streams and the episodes as LiveData, each read as Compose state. The selected tab
 * index and the pager are kept in step by two effects: a tab change scrolls the pager, and a
 * settled swipe writes the tab index back. The poster size animates towards a shared scale factor
 * times its base size, clamped to bounds computed from the screen orientation.
 */
package com.obteria.tvfellow.vod

import android.content.res.Configuration
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.min
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.dpToPx
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.SeasonDropDownItem
import com.obteria.com.vanek_core.viewmodel.mobile.VodSeriesDetailViewModel
import com.obteria.tvfellow.CollapsingTopAppBar
import com.obteria.tvfellow.TabItem
import com.obteria.tvfellow.recording.InfoDescriptionPageCount
import com.obteria.tvfellow.ui_extension.ContextActionClickListener
import timber.log.Timber

@OptIn(
    ExperimentalFoundationApi::class,
)
@Composable
fun VodSeriesDetails(
    vodSeriesDetailViewModel: VodSeriesDetailViewModel,
    bottomContextViewModel: BottomContextViewModel,
    actionClickListener: ContextActionClickListener,
    episodeClickAction: (Episode) -> Unit,
    title: String,
    navIconVisible: Boolean,
    modifier: Modifier,
    onNavIconClicked: () -> Unit,
) {
    // Both sizes are overwritten in pixels on every layout pass by the onGloballyPositioned
    // callbacks below.
    var sizeComposeView by remember { mutableStateOf(IntSize.Zero) }
    var sizeTopBar by remember { mutableStateOf(IntSize.Zero) }

    val scrollState = rememberLazyListState(
        initialFirstVisibleItemIndex = 0,
        initialFirstVisibleItemScrollOffset = 0,
    )

    val posterHeightMax = 170.dp
    // At scale 1 the poster is 170 dp high and about 121.1 dp wide.
    val posterWidthMax = posterHeightMax * 0.7122905f
    val gradientHeight = 28.dp

    // Both Rx-backed states hold null until their stream first emits.
    val series = vodSeriesDetailViewModel.series.subscribeAsState(null)
    // Stays null until the LiveData has a value, and while it is null no episode rows are emitted.
    val episodes by vodSeriesDetailViewModel.episodes.observeAsState()
    val selectedSeasonItem = vodSeriesDetailViewModel.selectedSeasonItem.subscribeAsState(null)
    // Remembered, so the list survives recomposition and is only refilled by the series effect
    // below.
    val dropDownOptions = remember { mutableStateListOf<SeasonDropDownItem>() }
    val selectedSeason = vodSeriesDetailViewModel.season



    // Used only in the scroll-position estimate for the top bar, as the pixel length counted for
    // the first list item.
    val maxWidthDp = 360.dp
    val configuration = LocalConfiguration.current
    // Shared with the top section and every episode row, so any of them can change the scale and
    // resize the poster through the animations below.
    val scaleState = remember { mutableStateOf(1.0f) }
    val posterScaleFactorMax = 3.0f
    // Plain locals, recomputed on every composition from the current configuration.
    var screenWidth = 0.dp
    var screenHeight = 0.dp
    val showShimmer = remember { mutableStateOf(true) }








    // Prefix for each dropdown entry's text, for example the label followed by " 3" for season 3.
    val labelSeason = getLabel(Label.txt_season)

    val paddingHorizontal = 25.dp

    val tabItems = mutableListOf<TabItem>()

    // Calculate width and height depending on the orientation
    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        // Portrait: with screenWidthDp 400 the width is 400 - 50 = 350 dp and the height is 490
        // dp.
        screenWidth = configuration.screenWidthDp.dp - (2 * paddingHorizontal)
        screenHeight = screenWidth * 1.4f
    } else {
        // Landscape: with screenHeightDp 400 the height is 200 dp and the width is about 142.9 dp.
        screenHeight = (configuration.screenHeightDp.dp) / 2
        screenWidth = screenHeight * 0.7142857f
    }


    // The target is clamped to the screen bound. For example, at scale 3 in the portrait case
    // above, the width becomes 350 dp rather than 363.3 and the height 490 dp rather than 510.
    // Each change of target is animated linearly over 200 ms.
    val animatedPosterWidth = animateDpAsState(
        min(posterWidthMax * scaleState.value, screenWidth),
        animationSpec = tween(durationMillis = 200, easing = LinearEasing)
    )
    val animatedPosterHeight = animateDpAsState(
        min(posterHeightMax * scaleState.value, screenHeight),
        animationSpec = tween(durationMillis = 200, easing = LinearEasing)
    )

    // Define the pagerState and persist it on rotation and keyboard activation etc.
    // Two pages, episode overview and description, as in SeriesRecordingDetails: tabItems is a new
    // list on each composition and stays empty until the item's content refills it.
    val infoDescriptionPager = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f,
        pageCount = InfoDescriptionPageCount
    )
    // The State object is kept separately so it can be handed to the top section, which may write
    // to it. The delegate below reads and writes the same state.
    val selectedTabIndexState = remember {
        mutableIntStateOf(0)
    }
    var selectedTabIndex by selectedTabIndexState

    // Only logs, and runs again only when the season value changes.
    LaunchedEffect(
        key1 = selectedSeason.value,
        block = {
            Timber.e("Season = " + selectedSeason.value?.seasonNumber.toString())
        }
    )

    // The options are rebuilt from scratch whenever the series changes; the list is observed, so
    // filling it recomposes the dropdown.
    LaunchedEffect(
        key1 = series.value,
        block = {
            Timber.e(
                "LaunchedEffect, key = series.value changed to " + series.value?.title + ", seasonCount = " + series.value?.seasonCount.toString()
            )
            dropDownOptions.clear()
            series.value?.seasons?.forEach {
                // One entry is built per season listed on the series, in the order the series
                // gives them.
                val newTab = SeasonDropDownItem(
                    seasonNumber = it.seasonNumber,
                    text = labelSeason + " " + it.seasonNumber,
                )
                // Skips an item that equals one already added, as judged by SeasonDropDownItem's
                // equals, so a repeated season does not show up twice.
                if (!dropDownOptions.contains(newTab))
                    dropDownOptions.add(newTab)
            }
            Timber.e(
                "dropDownOptions.size = " + dropDownOptions.size
            )
        }
    )

    // Runs when the tab index changes, for example from a tab tap. After a swipe it targets the
    // page that is already current, so the pager stays where it is.
    LaunchedEffect(
        key1 = selectedTabIndex,
        block = {
            infoDescriptionPager.animateScrollToPage(selectedTabIndex)
            Timber.e("VodDetails Launchedeffekt")
        }
    )


    //This will be triggered when swipe motion has stopped.
    LaunchedEffect(infoDescriptionPager.currentPage, infoDescriptionPager.isScrollInProgress) {
        // Writing the index only once the scroll has stopped keeps the effect above from starting
        // a page animation in the middle of a user's swipe.
        if (!infoDescriptionPager.isScrollInProgress) {
            selectedTabIndex = infoDescriptionPager.currentPage
        }
    }

    // The app bar is placed after the list so it draws on top of it. Its scroll position is
    // estimated: at index 0 it is the raw offset; beyond that it is px(360 dp) + index × px(112
    // dp) + offset. For example, at density 2, index 2 and offset 30, that gives 720 + 448 + 30 =
    // 1198 px.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { layoutCoordinates: LayoutCoordinates ->
                sizeComposeView = layoutCoordinates.size
            }
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            state = scrollState,
        ) {


            // Always list index 0, which is why the scroll estimate treats every later index as an
            // episode row.
            item {

                // The series State itself is passed rather than its value, so the top section reads
                // the latest emission.
                VodSeriesDetailsItemContent(
                    selectedSeason = selectedSeason,
                    startPadding = paddingHorizontal,
                    screenWidth = screenWidth,
                    screenHeight = screenHeight,
                    posterScaleFactor = scaleState,
                    posterScaleFactorMax = posterScaleFactorMax,
                    showShimmer = showShimmer,
                    series = series,
                    scrollState = scrollState,
                    tabItems = tabItems,
                    infoDescriptionPager = infoDescriptionPager,
                    gradientHeight = gradientHeight,
                    vodSeriesDetailViewModel = vodSeriesDetailViewModel,
                    dropDownOptions = dropDownOptions,
                    selectedDropdownItem = selectedSeasonItem,
                    selectedTabIndex = selectedTabIndexState,
                    animatedPosterWidth = animatedPosterWidth,
                    animatedPosterHeight = animatedPosterHeight,
                ).run { Content() }
            }

            // On any other tab the list holds only the top section, and that section's pager shows
            // the other page.
            if (selectedTabIndex == 0) {
                /**
                 * List of episodes for given season
                 */
                episodes?.let { episodeList ->
                    itemsIndexed(episodeList) { index, _ ->
                        EpisodeItem(episodeList, scaleState, posterScaleFactorMax, episodeClickAction, bottomContextViewModel)(this, index)
                    }
                    // Added after the last episode so that it can be scrolled clear of the
                    // navigation bar.
                    item {
                        Spacer(modifier = Modifier.navigationBarsPadding())
                    }
                }
            }
        }

        // Add the top bar and pass the scroll offset, needed for collapsing it
        CollapsingTopAppBar(
            modifier = Modifier.onGloballyPositioned { layoutCoordinates: LayoutCoordinates ->
                sizeTopBar = layoutCoordinates.size
                // Only logged. The measured size itself is stored in sizeTopBar.
                val height = layoutCoordinates.size.height
                Timber.e("CollapsingTopAppBar, height = $height")
            },
            title = series.value?.title,
            currentScrollPositionInPixels = if (scrollState.firstVisibleItemIndex > 0) {
                (maxWidthDp).dpToPx().toInt() + ((scrollState.firstVisibleItemIndex * (112).dp.dpToPx()) + remember { derivedStateOf { scrollState.firstVisibleItemScrollOffset } }.value).toInt()
            } else remember { derivedStateOf { scrollState.firstVisibleItemScrollOffset } }.value,
            navIconVisible = navIconVisible,
            onNavIconClicked = onNavIconClicked,
        ) {
        }


    }
}
