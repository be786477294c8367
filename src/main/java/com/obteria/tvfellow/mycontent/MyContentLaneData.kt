/*
 * Renders a vertically scrolling screen of titled content lanes, each a horizontal row of covers
 * chosen by the runtime type of each item, with pull-to-refresh and an optional loading overlay.
 * When the context view model is a MovieViewModel, three launched effects copy its parent, sibling
 * and current lanes into local state, and that state decides whether a breadcrumb bar is drawn
 * over the top of the list. A nested scroll connection built from the bar's pixel height is
 * attached to the outer box, and its appBarOffset moves the bar vertically. Item taps, header taps
 * and breadcrumb selections are all handed back to the caller through the lambda parameters.
 */
package com.obteria.tvfellow.mycontent

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.IntOffset

import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.com.vanek_core.model.menu.ActionType
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.SeriesDownload
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingSeries
import com.obteria.com.vanek_core.model.recording.RecordingSpace
import com.obteria.com.vanek_core.model.util.IconData
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.MovieViewModel
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.composables.EpgCover
import com.obteria.tvfellow.composables.VodEpisodeLaneCover
import com.obteria.tvfellow.composables.RecordingSpaceWidget
import com.obteria.tvfellow.composables.SeriesRecordingCover
import com.obteria.tvfellow.composables.VodBreadCrumbNavigation
import com.obteria.tvfellow.composables.VodCover
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

import java.util.Date

import timber.log.Timber

@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
fun MyContentLaneData(
    contentLanes: List<MovieService.ContentLane>?,
    pvrSpaceObject: RecordingSpace?,
    clickAction: (Any) -> Unit,
    showListAction: (MovieService.ContentLane) -> Unit,
    imagesViewModel : ImagesViewModel,
    contextViewModel : BottomContextViewModel,
    isBreadCrumbNavigationEnabled : Boolean = false,
    breadCrumbParentSelection : ((MovieService.ContentLane) -> Unit)? = null,
    dropDownSelectionAction: ((MovieService.ContentLane) -> Unit)? = null,
    showLoadingIndicator: Boolean = false,
    pullToRefreshIndicator: Boolean = false,
    refreshViewAction: (() -> Unit)? = null,
    isFirstLevel : Boolean = false
){
    // The column's scroll position is remembered across recompositions, so it survives when lanes
    // or breadcrumb state change.
    val scrollState = rememberScrollState()
    val baseAppBarHeight = 56.dp

    // These three holders start as null and are written only by the launched effects below, so for
    // any other view model type they stay null and the breadcrumb bar never appears.
    val parentBreadCrumbNavItem = remember { mutableStateOf<MovieService.ContentLane?>(null) }
    val siblingBreadCrumbNavItems = remember { mutableStateOf<List<MovieService.ContentLane>?>(null) }
    val selectedContentLaneItem = remember { mutableStateOf<MovieService.ContentLane?>(null) }

    // The bar needs both the caller's flag and at least one of parent or siblings; a selected lane
    // alone is not enough to show it.
    val isBreadCrumbNavigation = isBreadCrumbNavigationEnabled && (parentBreadCrumbNavItem.value != null || siblingBreadCrumbNavItems.value != null)
    // Converts the fixed 56dp bar height to whole pixels for the current density, since the scroll
    // connection works in pixels.
    val baseAppBarHeightPx =
        with(LocalDensity.current) { baseAppBarHeight.roundToPx() }

    // Keyed on the pixel height, so a density change builds a fresh connection and drops any
    // offset the old one had accumulated.
    val connection = remember(baseAppBarHeightPx) {
        CollapsingAppBarNestedScrollConnection(baseAppBarHeightPx)
    }

    // The refreshing flag comes straight from the caller, and a pull with a null refreshViewAction
    // does nothing.
    val pullRefreshState = rememberPullRefreshState(pullToRefreshIndicator, {
        refreshViewAction?.invoke()
    })

    if (contextViewModel is MovieViewModel) {
        Timber.e("contextViewModel is a MovieViewModel")

        // Each effect is keyed on the view model value it copies, so it reruns only when that
        // value changes and then mirrors it into local state that drives recomposition.
        LaunchedEffect(contextViewModel.parentContentLane.value) {
            val item = contextViewModel.parentContentLane.value
            Timber.e("LaunchedEffect = parentContentLane, value = ${item?.caption}")

            parentBreadCrumbNavItem.value = contextViewModel.parentContentLane.value
        }
        // Only the first sibling's caption is logged, and a null or empty list logs null.
        LaunchedEffect(contextViewModel.siblingContentLanes.value) {
            val item = contextViewModel.siblingContentLanes.value
            Timber.e("LaunchedEffect = siblingContentLanes, value = ${item?.firstOrNull()?.caption}")

            siblingBreadCrumbNavItems.value = contextViewModel.siblingContentLanes.value
        }

        // The current lane becomes the selected sibling that the breadcrumb bar highlights.
        LaunchedEffect(contextViewModel.currentContentLane.value) {
            val item = contextViewModel.currentContentLane.value
            Timber.e("LaunchedEffect = currentContentLane, value = ${item?.caption}")

            selectedContentLaneItem.value = contextViewModel.currentContentLane.value
        }
    }

    // The outer box hosts the scrolling column, the overlaid breadcrumb bar and the refresh
    // indicator, and it receives nested scroll events from the column so the connection can react
    // to them.
    Box(
        modifier = Modifier
            .background(ColorManager.windowBackground().toComposeColor().copy(alpha = 1f))
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
            .nestedScroll(connection),
        contentAlignment = Alignment.TopStart,
    ) {
        // A plain verticalScroll column composes every lane at once; only the items inside each
        // lane's LazyRow are composed lazily.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .pullRefresh(pullRefreshState)
        ) {
            // Reserves room under the overlaid bar so the first lane starts below it: with
            // breadcrumbs the gap is 8 + 56 = 64dp, otherwise 8dp.
            Spacer(Modifier.height(8.dp+ (if (isBreadCrumbNavigation) baseAppBarHeight else 0.dp)))

            // A null lane list shows no lanes, leaving only the spacers, the indicators and
            // possibly the bar.
            contentLanes?.forEach {
                lane : MovieService.ContentLane ->

                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier
                ) {
                    // The whole header row is a tap target that opens the full list for the lane,
                    // and indication = null turns off the visual press feedback.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { showListAction(lane) },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        // The weight makes the caption take only the width left after the label on
                        // the right, so a long caption is cut to one ellipsized line while the
                        // label stays whole.
                        Text(
                            modifier = Modifier.weight(1f),
                            text = lane.caption,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MobileCustomTypography.headline,
                            fontSize = 18.sp,
                            color = ColorManager.windowBackgroundText().toComposeColor()
                        )
                        // Top-level screens show the show-more label and deeper levels the
                        // show-all label.
                        val text = if(isFirstLevel) getLabel(Label.txt_show_more) else getLabel(Label.txt_show_all)
                        Text(
                            text = text,
                            style = MobileCustomTypography.body,
                            fontSize = 16.sp,
                            maxLines = 1,
                            color = ColorManager.windowBackgroundText().toComposeColor(),
                        )
                    }
                    // An empty lane shows a message instead of a row, using the lane's own
                    // emptyString if it has one and the generic no-movies label otherwise.
                    if(lane.isListEmpty()){
                        val text = lane.emptyString ?: getLabel(Label.txt_no_movies_in_category)
                        Text(
                            modifier = Modifier.padding(start = 16.dp, top = 30.dp, bottom = 30.dp),
                            text = text,
                            style = MobileCustomTypography.body,
                            color = ColorManager.windowBackgroundText().toComposeColor(),
                        )
                    }
                    else LazyRow(
                        modifier = Modifier
                            .height(236.dp)
                            .padding(top = 8.dp),
                        state = rememberLazyListState(),
                        contentPadding = PaddingValues(horizontal = 15.dp),
                        horizontalArrangement = Arrangement.spacedBy(5.dp)
                    ) {
                        // Item count and items both come from the lane, read by index in its
                        // order; the when takes the first branch whose type check matches.
                        items(lane.getContentLaneSize()) { index ->
                            when (val item = lane.getItemAtOrder(index)) {
                                is Episode -> VodEpisodeLaneCover(modifier = Modifier, episode = item,
                                    clickAction = clickAction,
                                    showContextMenuAction = {contextViewModel.showBottomContextMenu(item, lane.actionType == ActionType.OpenMultiroomCoverflow)})
                                is Movie -> VodCover(
                                    item,
                                    clickAction,
                                    showDeleteFromMultiroom = lane.actionType == ActionType.OpenMultiroomCoverflow,
                                    contextViewModel = contextViewModel
                                )
                                is SeriesDownload -> {
                                    // A series download is shown through the movie cover by
                                    // converting it to a Movie, and the original object is passed
                                    // along as well.
                                    val movie = item.toMovie()
                                    VodCover(movie = movie, clickAction = clickAction, contextViewModel = contextViewModel, seriesDownload = item)
                                }
                                is ProgramEntry -> EpgCover(
                                    entry = item,
                                    data = item.epg.channel,
                                    clickAction = { clickAction.invoke(item) },
                                    imagesViewModel = imagesViewModel,
                                    contextViewModel = contextViewModel,
                                    showDeleteFromMultiroom = lane.actionType == ActionType.OpenMultiroomCoverflow,
                                    iconData = if (item.epg.startDate.before(Date())) IconData("\uf1da",FontAwesomeIconTypography.faLight, null) else null
                                )
                                is Recording -> EpgCover(
                                    entry = ProgramEntry(item.channel?.systemName?:"",item, item.order),
                                    data = item.channel,
                                    clickAction = { clickAction.invoke(item) },
                                    imagesViewModel = imagesViewModel,
                                    contextViewModel = contextViewModel,
                                    isRecording = true,
                                    isFailedRecording = item.recordingState == ProgramEntry.Epg.RecordingState.Error,
                                    showDeleteFromMultiroom = lane.actionType == ActionType.OpenMultiroomCoverflow,
                                    iconData = when (lane.actionType){
                                        // For recording lanes the checks run in order: active wins
                                        // first, then a new finished recording, then an error; a
                                        // finished recording that is not new gets no icon.
                                        ActionType.OpenRecordings -> {
                                            when {
                                                (item.recordingState == ProgramEntry.Epg.RecordingState.Active) -> IconData(
                                                    "\uf055",
                                                    FontAwesomeIconTypography.faSolid
                                                )
                                                (item.isNew && item.recordingState == ProgramEntry.Epg.RecordingState.Done) -> IconData(
                                                    "\uf005",
                                                    FontAwesomeIconTypography.faSolid
                                                )
                                                // An errored recording also passes isFailedRecording
                                                // = true above, so the cover gets both the flag and
                                                // this icon.
                                                item.recordingState == ProgramEntry.Epg.RecordingState.Error ->IconData("\uf071",FontAwesomeIconTypography.faLight)
                                                else -> null
                                            }
                                        }
                                        // In multiroom lanes every recording gets the same icon
                                        // tinted with the PVR colour, whatever its state.
                                        ActionType.OpenMultiroomCoverflow -> IconData("\uF111", FontAwesomeIconTypography.faSolid, ColorManager.pvrColor().toComposeColor())
                                        else -> null
                                    }
                                )
                                is RecordingSeries -> {
                                    // Series recordings go to their own cover, which takes the
                                    // series' channel data and not a ProgramEntry.
                                    Timber.e("RecordingSeries")
                                    SeriesRecordingCover(item = item, channelData = item.channelData, clickAction = { clickAction.invoke(item)}, imagesViewModel = imagesViewModel, contextViewModel)
                                }
                                else -> {

                                }
                            }
                        }
                    }
                    // The storage widget is added under every lane whose action is
                    // OpenSeriesRecordings, and only when the caller supplied a recording space.
                    if(lane.actionType == ActionType.OpenSeriesRecordings && pvrSpaceObject != null){
                        RecordingSpaceWidget(
                            space = pvrSpaceObject,
                            modifier = Modifier.padding(start = 16.dp, top = 25.dp, end = 16.dp),
                            backColor = ColorManager.cellBackground().toComposeColor(),
                            textColor = ColorManager.cellBackgroundText().toComposeColor(),
                            totalSpaceColor = ColorManager.windowBackground().toComposeColor().copy(alpha = 1f),
                            usedSpaceColor = ColorManager.accent().toComposeColor(),
                            scheduledSpaceColor = ColorManager.cellBackgroundText()
                                .toComposeColor()

                        )
                    }
                }
            }
            // Bottom padding after the last lane, matching the 8dp base of the top spacer.
            Spacer(Modifier.height(8.dp))
        }
        // The bar comes after the column in the same box, so it is drawn on top of the lanes
        // instead of pushing them down; the top spacer makes up for the overlap.
        if(isBreadCrumbNavigation){
            // The lambda form of offset reads appBarOffset during placement, so a change in the
            // offset moves the bar without recomposing this function.
            Box(
                modifier = Modifier
                    .offset { IntOffset(x = 0, y = connection.appBarOffset) }
                    .background(ColorManager.primary().toComposeColor())
                    .fillMaxWidth()
                    .height(baseAppBarHeight)
                    .padding(start = 16.dp,end = 0.dp, top = 0.dp, bottom = 4.dp),
                contentAlignment = Alignment.BottomStart,
            ) {
                // The siblings list is passed as a mutable copy, and a null list stays null.
                VodBreadCrumbNavigation(
                    Modifier,
                    selectedSibling = selectedContentLaneItem.value,
                    parentContentLane = parentBreadCrumbNavItem.value,
                    siblings = siblingBreadCrumbNavItems.value?.toMutableList(),
                    parentSelectionAction = { breadCrumbParentSelection?.invoke(parentBreadCrumbNavItem.value ?: return@VodBreadCrumbNavigation) },
                    siblingSelectionAction = dropDownSelectionAction
                )
            }
        }

        // Composed last in the box, so the refresh indicator draws above both the lanes and the
        // breadcrumb bar.
        PullRefreshIndicator(pullToRefreshIndicator, pullRefreshState, Modifier.align(Alignment.TopCenter))
    }

    // The loading box is emitted after the main box as a sibling with an opaque background, so
    // where it lands relative to the lanes depends on the layout of the caller that hosts this
    // function.
    if (showLoadingIndicator)
        Box(modifier = Modifier
            .fillMaxSize()
            .background(ColorManager.windowBackground().toComposeColor().copy(alpha = 1f)),
            contentAlignment = Alignment.Center) {
            // The spinner uses the window text colour, so it stands out against the window
            // background colour used by the box.
            CircularProgressIndicator(color = ColorManager.windowBackgroundText().toComposeColor()
            )
        }


}
