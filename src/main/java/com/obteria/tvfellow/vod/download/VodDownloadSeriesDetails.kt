/*
 * Renders the detail screen for a downloaded series: a fading parallax header of stills, the
 * series title, a season count, a season dropdown, one tab, the episode list and a collapsing top
 * bar drawn over it all. Data arrives from the view model's LiveData fields, read with
 * observeAsState, and from an Rx stream for the selected season. Picking a season goes to
 * selectSeason, and the chosen item comes back through that stream. The tab index and the pager
 * are kept in step by two LaunchedEffects, and the top bar gets its position from the list's
 * scroll state.
 */
package com.obteria.tvfellow.vod.download

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.dpToPx
import com.obteria.com.vanek_core.utils.toPx
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.SeasonDropDownItem
import com.obteria.com.vanek_core.viewmodel.mobile.VodDownloadSeriesDetailViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.CollapsingTopAppBar
import com.obteria.tvfellow.ImageCarousel
import com.obteria.tvfellow.TabItem
import com.obteria.tvfellow.TabLayoutInfo
import com.obteria.tvfellow.composables.SeasonDropdown
import com.obteria.tvfellow.composables.VodEpisodeListCover
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import timber.log.Timber

@Composable
fun VodDownloadSeriesDetails(
    vodDownloadSeriesDetailViewModel: VodDownloadSeriesDetailViewModel,
    bottomContextViewModel: BottomContextViewModel,
    episodeClickAction: (Episode) -> Unit,
    title: String,
    navIconVisible: Boolean,
    modifier: Modifier,
    onNavIconClicked: () -> Unit
) {


    // Written by onGloballyPositioned on the root Box; sizeTopBar is written the same way by the
    // top app bar.
    val sizeComposeView = remember { mutableStateOf(IntSize.Zero) }
    val sizeTopBar = remember { mutableStateOf(IntSize.Zero) }

    val scrollState = rememberLazyListState()
    val gradientHeight = 28.dp

    val seriesTitle = vodDownloadSeriesDetailViewModel.seriesTitle.observeAsState()
    val poster = vodDownloadSeriesDetailViewModel.poster.observeAsState()
    val landscapePoster = vodDownloadSeriesDetailViewModel.landscapePoster.observeAsState()
    val stills = vodDownloadSeriesDetailViewModel.stills.observeAsState()

    val availableSeasons = vodDownloadSeriesDetailViewModel.availableSeasons.observeAsState()

    // Holds null until the selected-season stream emits its first item.
    val selectedDropdownItem = vodDownloadSeriesDetailViewModel.selectedSeasonItem.subscribeAsState(initial = null)

    val dropDownOptions = remember { mutableStateListOf<SeasonDropDownItem>() }

    val topAppBarHeight = 360.dp

    // Prefix for every dropdown entry, so season 2 shows as the label followed by " 2".
    var seasonText = getLabel(Label.txt_season)

    // Re-runs each time the observed season list changes. Clearing first means the options mirror
    // only the latest list, and a null list leaves them empty.
    LaunchedEffect(availableSeasons.value) {

        dropDownOptions.clear()

        val seasonList = availableSeasons.value

        seasonList?.forEach {

            SeasonDropDownItem(
                it,
                "$seasonText $it"
            ).apply {
                // Uses SeasonDropDownItem's equals, so a season listed twice is added only once.
                if (!dropDownOptions.contains(this)) {
                    dropDownOptions.add(this)
                }
            }
        }

        Timber.e("dropDownOptions.size = " + dropDownOptions.size)
    }

    val horizontalPadding = 25.dp

    /* Tab logic */

    val tabItems = ArrayList<TabItem>()

    // The page count is a lambda, so it reads tabItems when the pager asks for it, after the
    // header item has refilled the list. tabItems is a plain ArrayList made anew on each
    // recomposition, not remembered.
    val infoDescriptionPager = rememberPagerState(pageCount = { tabItems.size })
    val selectedTabIndex = remember { mutableIntStateOf(0) }

    // A tab click changes selectedTabIndex, and this animates the pager to that page.
    LaunchedEffect(selectedTabIndex.intValue) {
        infoDescriptionPager.animateScrollToPage(selectedTabIndex.intValue)
        Timber.e("VodDownloadSeriesDetails Launchedeffekt")
    }

    // Writes the pager's page back to the tab index only once a scroll has settled, so a swipe in
    // progress does not move the tab. Writing the index the pager already shows leaves the key
    // above unchanged, so no second animation starts.
    LaunchedEffect(infoDescriptionPager.currentPage, infoDescriptionPager.isScrollInProgress) {
        if (!infoDescriptionPager.isScrollInProgress) {
            selectedTabIndex.intValue = infoDescriptionPager.currentPage
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { sizeComposeView.value = it.size },
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            state = scrollState,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        ) {
            item {
                // Example: with the first item visible and scrolled 100 units, translationY is -50
                // and alpha is 1 - 100 / 232.toPx. Once the first index is past 0, each index adds
                // 112 units.
                Box(
                    modifier = Modifier
                        .graphicsLayer {
                            // Parallax: the header moves up at half the scroll speed and fades out
                            val scrollUnits = scrollState.firstVisibleItemIndex * 112 + scrollState.firstVisibleItemScrollOffset

                            translationY = -scrollUnits.toFloat() / 2.0f
                            alpha = 1 - (scrollUnits / (232.toPx.toFloat()))
                        },
                    contentAlignment = Alignment.TopStart,

                    ) {
                    // Falls back to a one-item list so the carousel always gets a non-null list,
                    // even before stills arrive.
                    ImageCarousel(stills.value ?: listOf(ImageProxy("", "")))

                    val gradientColor = ColorManager.windowBackground().toComposeColor()
                    // Runs from the window background at zero alpha at the top to full colour from
                    // 65% down. The Box below draws it over the bottom 28dp of the carousel so the
                    // header blends into the page.
                    val backgroundGradient = Brush.verticalGradient(
                        0.0f to gradientColor.copy(
                            alpha = 0.0f
                        ), 0.65f to gradientColor
                    )

                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .height(gradientHeight)
                            .background(backgroundGradient)
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = horizontalPadding, top = 20.dp, end = horizontalPadding),
                    verticalArrangement = Arrangement.spacedBy(5.dp, Alignment.Top),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = seriesTitle.value ?: "",
                        color = ColorManager.windowBackgroundText().toComposeColor(),
                        maxLines = 2,
                        style = MobileCustomTypography.title1
                    )



                    // While the season list is null, only the label and the colon show, with no
                    // count.
                    Text(
                        text = "${getLabel(Label.txt_seasons)}: ${availableSeasons.value?.size ?: ""}",
                        color = ColorManager.windowBackgroundText().toComposeColor(),
                        style = MobileCustomTypography.headline
                    )


                    Timber.e("dropDownOptionSize = ${dropDownOptions.size}")

                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 25.dp)) {
                        // The choice is not stored here. It goes to the view model, and the shown
                        // selection changes only when selectedSeasonItem emits.
                        SeasonDropdown(Modifier.align(Alignment.Center), selectedDropdownItem, dropDownOptions,
                            {seasonDropDownItem ->
                                vodDownloadSeriesDetailViewModel.selectSeason(seasonDropDownItem)
                            })
                    }

                }

                /* Tab layout code */
                tabItems.clear()
                // Exactly one tab is added after clearing, so the pager has one page.
                tabItems.add(TabItem(getLabel(Label.txt_episode_overview), null))

                // The tab callback sets selectedTabIndex, which starts the animate effect above.
                TabLayoutInfo(
                    tabItems,
                    infoDescriptionPager,
                    selectedTabIndex.intValue
                ) { selectedTabIndex.intValue = it }

            }

            /* liste mit Episoden */

            items(vodDownloadSeriesDetailViewModel.episodesOfSeason.value) { episode ->

                VodEpisodeListCover(
                    Modifier
                        .padding(
                            start = horizontalPadding,
                            end = horizontalPadding
                        ), episode,
                    episodeClickAction, {
                        // A row tap goes to episodeClickAction, while this second callback opens
                        // the bottom context menu for that same episode.
                        bottomContextViewModel.showBottomContextMenu(episode)
                    }, 10.dp)
            }

            item {
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)){

                    Text(modifier = Modifier.align(Alignment.Center), text = "Fixme: Chromecast-Buttom anzeigen", color = Color.Cyan  )
                }
            }

        }
        // Placed after the LazyColumn in the same Box, so it is drawn on top of the list.
        CollapsingTopAppBar(
            modifier = Modifier
                .onGloballyPositioned {
                    sizeTopBar.value = it.size
                    Timber.e("CollapsingTopAppBar, height = ${it.size.height}")
                },

            title = seriesTitle.value,
            currentScrollPositionInPixels = if (scrollState.firstVisibleItemIndex > 0) {
                // Past the first item, the position is the header height in px, plus 112dp in px
                // for each item above, plus the offset. For example, index 1 with offset 40 gives
                // the px of 360dp + 112dp + 40. On the first item, only the raw offset is passed.
                topAppBarHeight.dpToPx().toInt() + (
                        scrollState.firstVisibleItemIndex * 112.dp.dpToPx()
                        + remember { derivedStateOf { scrollState.firstVisibleItemScrollOffset } }.value.toFloat() //Fixme: die fixe dp wert wegmachen.
                        ).toInt()
            } else remember { derivedStateOf { scrollState.firstVisibleItemScrollOffset } }.value,
            navIconVisible = navIconVisible,
            onNavIconClicked = onNavIconClicked
        ) { }
    }

}
