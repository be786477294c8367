/*
 * Renders one content lane as a vertical list, first switching on the lane resource's load status
 * and then picking a cover composable for each item by its runtime type. ContentLaneListScreen
 * reads the State on each recomposition and hands only successful data to ContentLaneList, while
 * loading and error states go to other composables. ContentLaneList shows either an empty-lane
 * message or a LazyColumn whose rows are fetched by index from the lane. Clicks and context-menu
 * requests are passed on to the caller's clickAction and the BottomContextViewModel.
 */
package com.obteria.tvfellow.mycontent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.menu.ActionType
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.SeriesDownload
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingSeries
import com.obteria.com.vanek_core.model.util.IconData
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.composables.EpgListCover
import com.obteria.tvfellow.composables.SeriesRecordingListCover
import com.obteria.tvfellow.composables.VodEpisodeListCover
import com.obteria.tvfellow.composables.VodListCover
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

import java.util.Date

import timber.log.Timber

@Composable
fun ContentLaneListScreen(lane: State<Resource<MovieService.ContentLane>?>, clickAction: (Any) -> Unit, imagesViewModel: ImagesViewModel,
                          contextViewModel: BottomContextViewModel) {
    Timber.e("lane.value?.status = ${lane.value?.status}")
    // When lane.value itself is null the status is null too, so this falls to the else branch,
    // which only logs and draws nothing.
    when (lane.value?.status) {
        Resource.Status.LOADING -> VodSwimLanesLoading()
        // A SUCCESS resource with null data is skipped by let, leaving the screen blank rather
        // than failing.
        Resource.Status.SUCCESS -> lane.value?.data?.let { ContentLaneList(it, clickAction, imagesViewModel, contextViewModel) }
        // Both the service error and the throwable may be null here and are passed on unchecked.
        Resource.Status.ERROR -> VodSwimLanesError(lane.value?.serviceError, lane.value?.throwable)
        else -> Timber.e("Something went terribly wrong")
    }
}

@Composable
fun ContentLaneList(lane: MovieService.ContentLane, clickAction: (Any) -> Unit, imagesViewModel: ImagesViewModel, contextViewModel: BottomContextViewModel) {
    // copy(alpha = 1.0f) makes the background opaque whatever alpha the managed window colour
    // carries.
    Box(modifier = Modifier.background(ColorManager.windowBackground().toComposeColor().copy(alpha = 1.0f)).fillMaxHeight().fillMaxWidth(), contentAlignment = Alignment.TopStart) {

        // A lane-specific emptyString takes precedence; the generic no-movies label is used only
        // when it is null.
        if(lane.isListEmpty()) Text(text = lane.emptyString ?: getLabel(Label.txt_no_movies_in_category),
            modifier = Modifier.padding(start = 16.dp, top = 30.dp, bottom = 30.dp),
            color = ColorManager.windowBackgroundText().toComposeColor(),
            style = MobileCustomTypography.body
        )
        else LazyColumn(
            modifier = Modifier.fillMaxHeight().fillMaxWidth().padding(top = 8.dp),
            contentPadding = PaddingValues(horizontal = 15.dp), verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            // Rows are counted by getContentLaneSize and resolved one by one through
            // getItemAtOrder. Because a when picks its first matching branch, the order of these
            // type checks decides which cover a value gets if it matches more than one type. Items
            // matching none fall to the empty branch and emit nothing.
            items(lane.getContentLaneSize()) { index ->
                when (val item = lane.getItemAtOrder(index)) {
                    is Episode -> VodEpisodeListCover(Modifier, item, clickAction, { contextViewModel.showBottomContextMenu(item) })
                    is Movie -> com.obteria.tvfellow.composables.VodListCover(item, clickAction, contextViewModel)
                    is SeriesDownload -> com.obteria.tvfellow.composables.VodListCover(item.toMovie(), clickAction, contextViewModel, item)
                    is ProgramEntry -> EpgListCover(
                        entry = item,
                        channelData = item.epg.channel,
                        clickAction = { clickAction(item) },
                        imagesViewModel = imagesViewModel,
                        contextViewModel = contextViewModel,
                        // Marks programs that have already started
                        iconData = if(item.epg.startDate.before(Date())) IconData("\uf1da", FontAwesomeIconTypography.faLight, null) else null
                    )

                    is Recording -> {
                        // EpgListCover takes a ProgramEntry, so the recording is wrapped as its
                        // epg. A recording without a channel gets an empty channel name, and its
                        // order becomes the searchOrder.
                        EpgListCover(
                            entry = ProgramEntry(channel = item.channel?.systemName ?: "", epg = item, searchOrder = item.order),
                            channelData = item.channel, clickAction = { clickAction(item) },
                            imagesViewModel = imagesViewModel,
                            contextViewModel = contextViewModel,
                            isRecording = true,
                            isFailedRecording = item.recordingState == ProgramEntry.Epg.RecordingState.Error,
                            iconData =  when(lane.actionType) {
                                // The trailing icon of a recording depends on which action opened
                                // the lane, not only on the recording's own state.
                                ActionType.OpenRecordings -> {
                                    when {
                                        // isNew is checked first, so a new recording in the Error
                                        // state shows this icon instead of the error icon. The
                                        // error icon appears only for recordings that are not new.
                                        item.isNew -> IconData("\uf005", FontAwesomeIconTypography.faSolid)
                                        item.recordingState == ProgramEntry.Epg.RecordingState.Error -> IconData("\uf071", FontAwesomeIconTypography.faLight)
                                        else -> null
                                    }
                                }
                                // In this lane every recording gets the same icon tinted with the
                                // PVR colour, whatever its state or newness.
                                ActionType.OpenMultiroomCoverflow -> IconData("\uf111", FontAwesomeIconTypography.faSolid, ColorManager.pvrColor().toComposeColor())
                                else -> null
                            }
                        )
                    }
                    is RecordingSeries -> {
                        Timber.e("RecordingSeries")
                        // SeriesRecordingListCover is called as an extension on the series itself;
                        // the click lambda passes the series, not a row index.
                        item.SeriesRecordingListCover(channelData = item.channelData, clickAction = { clickAction(item) }, imagesViewModel = imagesViewModel, contextViewModel = contextViewModel)
                    }

                    else -> {}
                }
            }

        }
    }
}
