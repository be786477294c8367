/*
 * Builds the detail screen for one recording series job. On first composition it asks
 * RecordingViewModel to load the job, its scheduled recordings and the series, then watches the
 * results as Compose state. From that state it works out which context actions are visible and
 * which seasons the picker offers. A LazyColumn shows one header item, built by
 * SeriesRecordingDetailsItemContent from the state holders themselves, and on the first tab the
 * episodes filtered by the chosen season. Two effects keep the tab index and the pager page in
 * step, and the channel logo and a collapsing top bar are drawn over the list.
 */
package com.obteria.tvfellow.recording

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.ContextActionVisibility
import com.obteria.com.vanek_core.utils.dpToPx
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.all.MainViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.RecordingViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.SeasonDropDownItem
import com.obteria.tvfellow.CollapsingTopAppBar
import com.obteria.tvfellow.TabItem
import com.obteria.tvfellow.ui_extension.ContextActionClickListener
import com.obteria.tvfellow.utils.CustomImage
import com.obteria.tvfellow.utils.Shadowed
import timber.log.Timber

/**
 * Each episode row gets episodeClickAction and showContextMenuAction, and both receive the
 * recording paired with its channel, which may be null. recordingJobId is read once, by the
 * loading effect.
 */
@Composable
fun SeriesRecordingDetails(recordingViewModel : RecordingViewModel,
                           imagesViewModel: ImagesViewModel,
                           mainViewModel: MainViewModel,
                           actionClickListener: ContextActionClickListener,
                           episodeClickAction : ((Pair<Recording, ChannelData?>) -> Unit),
                           showContextMenuAction : (Pair<Recording, ChannelData?>) -> Unit,
                           recordingJobId : Int,
                           title : String,
                           navIconVisible : Boolean,
                           modifier: Modifier,
                           onNavIconClicked : () -> Unit
) {
    val context = LocalContext.current
    var sizeComposeView by remember { mutableStateOf(IntSize.Zero) }
    var sizeTopBar by remember { mutableStateOf(IntSize.Zero) }
    // Stays null until the image load callback set in the job effect delivers a bitmap, and until
    // then no logo overlay is drawn.
    var currentChannelLogo by remember { mutableStateOf<Bitmap?>(null) }
    // The holder is kept apart from the delegate so the header item can receive it and read it
    // itself. It is null until the job effect computes it.
    val actionVisibilityState = remember { mutableStateOf<ContextActionVisibility?>(null) }
    var actionVisibility by actionVisibilityState

    // Each LiveData is observed twice over: the holder goes to the header, and the delegated value
    // is read in this function.
    val recordingSeriesState = recordingViewModel.recordingSeries.observeAsState()
    val recordingSeries by recordingSeriesState
    val singleRecordingsState = recordingViewModel.singleRecordings.observeAsState()
    val singleRecordings by singleRecordingsState
    // The RxJava2 source starts as null. With a null selection the episode filter keeps only
    // recordings without a series, because a null season number never equals a relay.
    val selectedSeasonItemState = recordingViewModel.selectedSeasonItem.subscribeAsState(null)
    val selectedSeasonItem by selectedSeasonItemState
    val scheduledRecordings by recordingViewModel.scheduledRecordings.observeAsState()
    val scheduledJobState = recordingViewModel.scheduledJob.observeAsState()
    val scheduledJob by scheduledJobState
    val dropDownOptions = remember { mutableStateListOf<SeasonDropDownItem>() }

    // topSpace counts as the height of each scrolled item and topSpaceInFullCollapse as the height
    // of the collapsed header in the top bar offset.
    val topSpace = 112.dp
    val topSpaceInFullCollapse = 360.dp
    val startPadding = 25.dp
    // This is a plain Int, because the header takes the number and this function turns it into dp
    // where it is used.
    val imageCarouselHeight = 232
    val gradientHeight = 28.dp
    // The list is made anew on every recomposition and passed empty to the header item.
    val tabItems : java.util.ArrayList<TabItem> = java.util.ArrayList()
    // The header gets this holder, so it can switch tabs. Index 0 is the only tab that shows the
    // episode list.
    val selectedTabIndexState = remember { mutableIntStateOf(0) }
    var selectedTabIndex by selectedTabIndexState
    val scrollState = rememberLazyListState()

    val seasonText = getLabel(Label.txt_season)
    val moreEpisodesText = getLabel(Label.txt_pvr_more_episodes)

    // The pager starts at page 0 so that it matches the first tab index.
    val pagerState =  rememberPagerState(initialPage = 0, pageCount = InfoDescriptionPageCount)

    // This is the pixel offset of the first visible item, the smaller part of the top bar
    // position.
    val scrollOffset by remember {
        derivedStateOf {
            scrollState.firstVisibleItemScrollOffset
        }
    }

    // The key never changes, so the three loads run only when the screen enters composition. What
    // they fill in triggers the job effect below.
    LaunchedEffect(true) {
        recordingViewModel.loadSeriesJob(recordingJobId)
        recordingViewModel.loadScheduledForJobId(recordingJobId)
        recordingViewModel.loadRecordingScheduled()
        Timber.e("LaunchedEffect(key1 = true)")
    }

    // Reruns whenever the job, the scheduled list or the series changes. The job counts as scheduled if any
    // scheduled recording has the same jobId.
    LaunchedEffect(scheduledJob, scheduledRecordings, recordingSeries) {
        var schedule = false
        scheduledRecordings?.data?.forEach {
            if (scheduledJob != null && it.first.jobId == scheduledJob?.jobId) {
                schedule = true
            }
        }

        // The logo is fetched again each time any key of this effect changes. The callback writes
        // state, which recomposes the overlay.
        scheduledJob?.channel?.getChannelLogo(true)?.let {
            imagesViewModel.loadImage(it, ImagesViewModel.ImageCacheOption.LOGO) { bitmap ->
                currentChannelLogo = bitmap
            }
        }

        // A null series gives false, a null count counts as 0 and gives false, and a count of 3
        // gives true.
        val episodeAvailable = if (recordingSeries != null) (recordingSeries?.count ?: 0) > 0 else false
        // If the main view model has no emission device type yet, MobileOtt is used.
        val deviceType : DeviceType = mainViewModel.emissionDeviceType.value ?: DeviceType.MobileOtt
        // Every positional flag is false except schedule and episodeAvailable. The header reads
        // the result through the shared holder.
        actionVisibility = ContextActionVisibility(scheduledJob, recordingSeries, scheduledJob?.channel, deviceType, false, false, false, false, schedule, false, episodeAvailable, null, context)
    }

    // The list is remembered and never cleared, so entries from earlier emissions stay. The
    // contains check stops equal items from being added twice. It is state, so the picker shows
    // the options added after the composition that loaded them.
    LaunchedEffect(singleRecordings) {
        singleRecordings?.data?.forEach {
            val series = it.first.series

            if (series != null) {
                // A relay of 2 gives the season label followed by 2. Any negative relay gets the
                // more-episodes label instead.
                val item = SeasonDropDownItem(series.relay, if (series.relay < 0) moreEpisodesText else "${seasonText} ${series.relay}")
                if (!dropDownOptions.contains(item)) dropDownOptions.add(item)
            }
        }

        Timber.e("dropDownOptions.size = ${dropDownOptions.size}")
    }

    // When the tab index changes, for example from the header tabs, the pager animates to the page
    // with the same index.
    LaunchedEffect(key1 = selectedTabIndex) {
        pagerState.animateScrollToPage(selectedTabIndex)
        Timber.e("VodDetails Launchedeffekt")
    }

    // The tab is updated only once the pager stops moving. While animateScrollToPage runs,
    // currentPage passes through pages in between, and copying those would restart the effect
    // above and cut the animation short.
    LaunchedEffect(key1 = pagerState.currentPage, key2 = pagerState.isScrollInProgress) {
        if (!pagerState.isScrollInProgress) {
            selectedTabIndex = pagerState.currentPage
        }
    }

    Box (modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { sizeComposeView = it.size },
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
            state = scrollState,
        ) {
            // The header is always item 0. A firstVisibleItemIndex above 0 therefore means the
            // header has scrolled out of view.
            item {
                SeriesRecordingDetailsItemContent(scrollState, startPadding, recordingSeriesState, tabItems, pagerState, imageCarouselHeight, gradientHeight, scheduledJobState, singleRecordingsState, dropDownOptions,
                    actionVisibilityState, mainViewModel, actionClickListener, selectedSeasonItemState, recordingViewModel, selectedTabIndexState).invoke(this)
            }

            if (selectedTabIndex == 0) {
                singleRecordings?.data?.let {
                    // A season number of Int.MAX_VALUE keeps every episode. A selected number of 2
                    // keeps the episodes with relay 2 plus those without a series.
                    val filteredSelectedRecording = it.filter { (it.first.series == null) || (selectedSeasonItem?.seasonNumber == Int.MAX_VALUE) || (it.first.series?.relay == selectedSeasonItem?.seasonNumber)}
                    items(filteredSelectedRecording.size) { index ->
                        EpisodeListItemContent(filteredSelectedRecording, episodeClickAction, showContextMenuAction)(this, index)
                    }
                    item {
                        //Nothing
                    }
                }
            }
        }

        // When the series has an image, the logo is drawn small, 80 by 40, at the top end.
        // Otherwise it is drawn at 160 by 80, centred in a box as tall as the image carousel.
        currentChannelLogo?.let {
            if (recordingSeries?.image?.isNullOrEmpty() == false) {
                Shadowed(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(start = 0.dp, top = 20.dp, end = 25.dp, bottom = 0.dp)
                        .height(40.dp)
                        .width(80.dp),
                    color = Color.Black, offsetX = 0.dp, offsetY = 4.dp, blurRadius = 0.dp
                ) {
                    CustomImage(it, Modifier)
                }
            }
            else {
                Box(modifier = Modifier
                    .height(imageCarouselHeight.dp)
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)) {
                    Shadowed(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(start = 25.dp, top = 20.dp, end = 25.dp, bottom = 20.dp)
                            .height(80.dp)
                            .width(160.dp),
                        color = Color.Black, offsetX = 0.dp, offsetY = 4.dp, blurRadius = 0.dp
                    ) {
                        CustomImage(it, Modifier)
                    }
                }
            }
        }

        // Reading both scroll values in this content subscribes it to them, so it runs again as
        // the list scrolls.
        Timber.e("scrollState.firstVisibleItemIndex = ${scrollState.firstVisibleItemIndex}, scrollState.firstVisibleItemScrollOffset = ${scrollState.firstVisibleItemScrollOffset}")

        // For example, at 2 px per dp, with firstVisibleItemIndex 2 and offset 30, the position is
        // 720 + (448 + 30) = 1198 px. At index 0 it is just the raw offset.
        CollapsingTopAppBar(
            modifier = Modifier.onGloballyPositioned {
                sizeTopBar = it.size
                Timber.e("CollapsingTopAppBar, height = ${it.size.height}")
            },
            title = recordingSeries?.name,
            // Past the first item, the offset adds the collapsed header and one item height per scrolled item
            currentScrollPositionInPixels = if (scrollState.firstVisibleItemIndex > 0) (topSpaceInFullCollapse.dpToPx().toInt() + (scrollState.firstVisibleItemIndex*topSpace.dpToPx() + scrollOffset ).toInt()) else scrollOffset,
            navIconVisible = navIconVisible,
            onNavIconClicked = onNavIconClicked,
            iconActions = { }
        )
    }
}
