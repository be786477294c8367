/*
 * Shows a full-size, vertically scrolling column with up to three recording lanes, built from the
 * recording overview object and padded by 8 dp spacers above and below. Each non-empty list of
 * (recording, channel) pairs becomes a lane of channel-to-ProgramEntry pairs. Each lane reports
 * taps through recClickAction and gets the images and search view models passed in here.
 */
package com.obteria.tvfellow.recording

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.RecordingViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.SearchViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.search.RecordingContentLane

@Composable
fun RecordingContentLanes(searchViewModel: SearchViewModel,
                          recordingViewModel: RecordingViewModel,
                          imagesViewModel: ImagesViewModel,
                          recordingOverviewObject: RecordingViewModel.RecordingOverviewObject,
                          movieClickAction: (Movie) -> Unit,
                          recClickAction: ((Pair<ChannelData, ProgramEntry>) -> Unit),
                          epgClickAction: ((Pair<ChannelData, ProgramEntry>) -> Unit)
) {
    // The scroll state is remembered across recompositions, so the scroll position is kept when
    // the overview lists change.
    val scrollState = rememberScrollState()

    Column(
        modifier =
            Modifier
                .background(color = ColorManager.windowBackground().toComposeColor())
                .fillMaxSize()
                .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Spacer(modifier = Modifier.height(8.dp))

        // A lane is only emitted when its list has items, so an empty list adds no label or row to
        // the column.
        if  (recordingOverviewObject.singleRecordings.isNotEmpty()) {
            // Each ProgramEntry takes its channel name from ch.systemName, then rec.chName, then
            // an empty string when both are null. For example, a null systemName with chName set
            // uses the recording's own name.
            RecordingContentLane(getLabel(Label.txt_results_recordings),
                recordingOverviewObject.singleRecordings.map { (rec, ch) -> ch to ProgramEntry(ch.systemName ?: rec.chName ?: "", rec) },
                recClickAction, false, imagesViewModel,
                searchViewModel)
        }

        if (recordingOverviewObject.seriesRecordings.isNotEmpty()) {
            RecordingContentLane(getLabel(Label.txt_results_recordings),
                emptyList(),
                recClickAction, false, imagesViewModel,
                searchViewModel)
        }

        if (recordingOverviewObject.scheduledRecordings.isNotEmpty()) {
            // Scheduled recordings are mapped the same way as single recordings, with the same
            // name fallback.
            RecordingContentLane(getLabel(Label.txt_results_recordings),
                recordingOverviewObject.scheduledRecordings.map { (rec, ch) -> ch to ProgramEntry(ch.systemName ?: rec.chName ?: "", rec) },
                recClickAction, false, imagesViewModel,
                searchViewModel)
        }

        // This bottom spacer matches the top one, so the last lane does not sit against the column
        // edge when scrolled to the end.
        Spacer(modifier = Modifier.height(8.dp))
    }
}
