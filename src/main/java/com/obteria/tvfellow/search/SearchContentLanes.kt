/*
 * Builds the scrolling search-results screen as a vertical stack of horizontal lanes: channels,
 * movies, recordings, replay entries and TV programme entries, each shown only when its list in
 * SearchContentData has items. SearchContentLanes picks the lanes and passes each one its list and
 * callbacks. MovieContentLane, RecordingContentLane and ChannelsContentLane draw a caption row
 * above a fixed-height LazyRow of cells. The private item composables wrap the shared VodCover,
 * EpgCover and ChannelCover views. Clicks are not handled here: each is passed up through the
 * caller's lambdas, and the view models are only passed down to the cells.
 */
package com.obteria.tvfellow.search

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.search.ChannelSearchResult
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.SearchContentData
import com.obteria.com.vanek_core.viewmodel.mobile.SearchViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.composables.VodCover
import com.obteria.tvfellow.composables.EpgCover
import com.obteria.tvfellow.composables.ChannelCover
import com.obteria.com.vanek_core.model.util.IconData

/**
 * The three programme-style lanes (recordings, replay, TV) all reuse RecordingContentLane and
 * share showProgramListAction, so that callback cannot tell which lane opened it unless the list
 * itself shows it. Replay and TV cells both go to epgClickAction, while recordings go to
 * recClickAction.
 */
@Composable
fun SearchContentLanes(searchViewModel: SearchViewModel, imagesViewModel: ImagesViewModel, searchResultData: SearchContentData, movieClickAction: (Movie) -> Unit, recClickAction: (Pair<ChannelData, ProgramEntry>) -> Unit, epgClickAction: (Pair<ChannelData, ProgramEntry>) -> Unit, showMovieListAction: (List<Movie>) -> Unit = {}, showProgramListAction: (List<Pair<ChannelData, ProgramEntry>>) -> Unit = {},  channelClickAction: (ChannelData) -> Unit) {
    // Remembered so the vertical scroll position survives recomposition when search results
    // change.
    val scrollState = rememberScrollState()

    // copy(alpha = 1.0f) makes the background opaque whatever alpha the configured window colour
    // has. Each lane has a fixed height, so the horizontal LazyRows can sit inside this vertically
    // scrolling Column.
    Column(
        modifier = Modifier
            .background(ColorManager.windowBackground().toComposeColor().copy(alpha = 1.0f))
            .fillMaxSize()
            .verticalScroll(scrollState)
    ) {
        // Matches the 8dp spacer at the bottom, so the first and last lanes have the same gap to
        // the screen edge.
        Spacer(modifier = Modifier.height(8.dp))

        // Lanes run in a fixed order: channels, movies, recordings, replay, TV. Empty lists are
        // skipped here, so the lanes' own empty-list branches never run from this caller.
        if (searchResultData.channels.isNotEmpty()) {
            ChannelsContentLane(
                caption = getLabel(Label.txt_results_channels),
                dataItems = searchResultData.channels,
                clickAction = channelClickAction,
            )
        }

        if (searchResultData.movies.isNotEmpty()) {
            MovieContentLane(
                caption = getLabel(Label.txt_results_vod),
                dataItems = searchResultData.movies,
                clickAction = movieClickAction,
                showAllHint = true,
                searchViewModel,
                showMovieListAction = showMovieListAction
            )
        }

        // Recordings are the only programme lane wired to recClickAction.
        if (searchResultData.recordings.isNotEmpty()) {
            RecordingContentLane(
                caption = getLabel(Label.txt_results_recordings),
                dataItems = searchResultData.recordings,
                clickAction = recClickAction,
                showAllHint = true,
                imagesViewModel = imagesViewModel,
                searchViewModel,
                showRecordingListAction = showProgramListAction
            )
        }

        // Replay entries use the same cell and click path as live TV entries. Only the caption
        // tells them apart.
        if (searchResultData.replayEntries.isNotEmpty()) {
            RecordingContentLane(
                caption = getLabel(Label.txt_results_replay),
                dataItems = searchResultData.replayEntries,
                clickAction = epgClickAction,
                showAllHint = true,
                imagesViewModel = imagesViewModel,
                searchViewModel,
                showRecordingListAction = showProgramListAction
            )
        }

        if (searchResultData.programEntries.isNotEmpty()) {
            RecordingContentLane(
                caption = getLabel(Label.txt_results_tv),
                dataItems = searchResultData.programEntries,
                clickAction = epgClickAction,
                showAllHint = true,
                imagesViewModel = imagesViewModel,
                searchViewModel,
                showRecordingListAction = showProgramListAction
            )
        }

        Spacer(modifier = Modifier.height(8.dp))
    }
}

/**
 * Tapping anywhere on the caption row, not only the show-all text, passes the whole dataItems list
 * to showMovieListAction. This happens even when showAllHint is false.
 */
@Composable
fun MovieContentLane(caption: String, dataItems: List<Movie>, clickAction: (Movie) -> Unit, showAllHint: Boolean, searchViewModel: SearchViewModel, showMovieListAction: (List<Movie>) -> Unit = {}) {

    Column {
        // Remembered so the clickable keeps one interaction source across recompositions. With
        // indication = null below, the tap shows no ripple.
        val source = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .clickable(
                    interactionSource = source,
                    indication = null
                )
                { showMovieListAction(dataItems) },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {

            // Caption and show-all text sit at opposite ends because of SpaceBetween, and share a
            // bottom baseline area through Alignment.Bottom.
            Text(
                text = caption,
                color = ColorManager.windowBackgroundText().toComposeColor(),
                style = MobileCustomTypography.headline
            )

            if (showAllHint) {
                Text(
                    text = getLabel(Label.txt_show_all),
                    color = ColorManager.windowBackgroundText().toComposeColor(),
                    style = MobileCustomTypography.body
                )
            }
        }

        // An empty list shows a padded placeholder text in place of the row, so the lane keeps its
        // caption but not its 236dp height.
        if (dataItems.isEmpty()) {
            Text(
                text = getLabel(Label.txt_no_movies_in_category),
                modifier = Modifier.padding(start = 16.dp, top = 30.dp, bottom = 30.dp),
                style = MobileCustomTypography.body
            )
        } else {

            // Height is set before padding, so the 8dp top padding comes out of the 236dp, leaving
            // 228dp for cells. The 16dp content padding lines up the first cell with the caption's
            // 16dp start inset, and cells are 15dp apart.
            LazyRow(
                modifier = Modifier
                    .height(236.dp)
                    .padding(top = 8.dp),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(15.dp)
            ) {
                // Cells are identified only by index, so after the list changes, recomposition
                // matches cells by position and not by movie.
                items(dataItems.size) { index ->
                    MovieItem(dataItems[index], clickAction, searchViewModel)
                }
            }
        }
    }
}

/**
 * Mirrors MovieContentLane's layout and click rules. Each item is a channel and programme pair,
 * and the whole pair is handed to clickAction.
 */
@Composable
fun RecordingContentLane(caption: String, dataItems: List<Pair<ChannelData,ProgramEntry>>, clickAction: (Pair<ChannelData,ProgramEntry>) -> Unit, showAllHint: Boolean, imagesViewModel: ImagesViewModel, searchViewModel: SearchViewModel, showRecordingListAction: (List<Pair<ChannelData, ProgramEntry>>) -> Unit = {}) {

    Column {
        val source = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .clickable(
                    interactionSource = source,
                    indication = null
                )
                { showRecordingListAction(dataItems) },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {

            Text(
                text = caption,
                color = ColorManager.windowBackgroundText().toComposeColor(),
                style = MobileCustomTypography.headline
            )

            if (showAllHint) {
                Text(
                    text = getLabel(Label.txt_show_all),
                    color = ColorManager.windowBackgroundText().toComposeColor(),
                    style = MobileCustomTypography.body
                )
            }
        }

        // Same placeholder branch and label as the movie lane.
        if (dataItems.isEmpty()) {
            Text(
                text = getLabel(Label.txt_no_movies_in_category),
                modifier = Modifier.padding(start = 16.dp, top = 30.dp, bottom = 30.dp),
                style = MobileCustomTypography.body
            )
        } else {

            LazyRow(
                modifier = Modifier
                    .height(236.dp)
                    .padding(top = 8.dp),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(15.dp)
            ) {
                // Index-based like the movie lane. The searchViewModel argument is passed
                // positionally after named ones.
                items(dataItems.size) { index ->
                    RecordingItem(
                        recording = dataItems[index],
                        clickAction = clickAction,
                        imagesViewModel = imagesViewModel,
                        searchViewModel
                    )
                }
            }
        }
    }
}

/**
 * Unlike the other lanes, the caption row has no click handler and no show-all text. The caption
 * Text gets no explicit colour, so it uses the Text default.
 */
@Composable
fun ChannelsContentLane(caption: String, dataItems: List<ChannelSearchResult>, clickAction: (ChannelData) -> Unit) {

    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {

            Text(
                text = caption,
                style = MobileCustomTypography.headline
            )
        }

        // When the list is empty, only the caption is drawn, with no placeholder.
        if (dataItems.isNotEmpty()) {

            LazyRow(
                modifier = Modifier
                    .height(236.dp)
                    .padding(top = 8.dp),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(15.dp)
            ) {
                // Each cell gets the whole ChannelSearchResult. Only its channel reaches
                // clickAction, via ChannelItem.
                items(dataItems.size) { index ->
                    ChannelItem(dataItems[index], clickAction)
                }
            }
        }
    }
}

/** One movie cell of the movie lane; the long-press menu comes from searchViewModel. */
@Composable
private fun MovieItem(movie: Movie, clickAction: (Movie) -> Unit, searchViewModel: SearchViewModel) {
    // The movie click is forwarded unchanged. searchViewModel is passed as contextViewModel.
    VodCover(movie, clickAction, contextViewModel = searchViewModel)
}

/** One cell of the recording lane: the programme or recording with its channel. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun RecordingItem(
    recording: Pair<ChannelData, ProgramEntry>,
    clickAction: (Pair<ChannelData, ProgramEntry>) -> Unit,
    imagesViewModel: ImagesViewModel,
    searchViewModel: SearchViewModel
) {
    // EpgCover takes the programme entry before the channel, the reverse of the pair's order. The
    // click lambda ignores EpgCover's own arguments and always reports the full pair.
    EpgCover(recording.second, recording.first, { clickAction(recording) }, imagesViewModel, searchViewModel)
}

/** One channel cell; TV channels and radio channels get different icons. */
@Composable
private fun ChannelItem(channelResult: ChannelSearchResult, clickAction: (ChannelData) -> Unit) {
    // The click lambda gets a nullable result. If the result or its channel is null, nothing is
    // called, so clickAction only ever sees a non-null ChannelData.
    ChannelCover(
        channelResult,
        { result -> result?.channel?.let { clickAction(it) } },
        if (channelResult.channel?.isTV == true) {
            // Chosen only when channel is non-null and isTV is true. A null channel falls to the
            // else branch's glyph.
            IconData("\uF26C", FontAwesomeIconTypography.faLight, null)
        } else {
            IconData("\uF8D7", FontAwesomeIconTypography.faLight, null)
        }
    )
}
