/*
 * Builds the search screen with Jetpack Compose. SearchView turns three streams from
 * SearchViewModel (the current query, the search history and the search results) into Compose
 * state, then draws them in one full-screen Box. History and results each get their own when on
 * the Resource status, so both can be drawn at once, and the results layer, coming later in the
 * Box, sits on top. The loading and error branches reuse SearchLoadingView and SearchErrorView,
 * which paint the opaque window background, so they hide whatever is drawn beneath them. The click
 * callbacks are passed straight on to SearchHistory and SearchContentLanes.
 */
package com.obteria.tvfellow.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.SearchContentData
import com.obteria.com.vanek_core.viewmodel.mobile.SearchViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

import timber.log.Timber

@Composable
fun SearchView(
    searchViewModel: SearchViewModel,
    imagesViewModel: ImagesViewModel,
    searchHistoryItemClickAction: () -> Unit,
    movieClickAction: (Movie) -> Unit,
    recClickAction: (Pair<ChannelData,ProgramEntry>) -> Unit,
    epgClickAction: (Pair<ChannelData,ProgramEntry>) -> Unit,
    showMovieListAction: (List<Movie>) -> Unit = {},
    showProgramListAction: (List<Pair<ChannelData,ProgramEntry>>) -> Unit = {},
    channelClickAction: (ChannelData) -> Unit
) {
    // subscribeAsState(null) holds null until the subject first emits. That is why every query
    // check below uses safe calls and compares with true, so a missing pair or a null or empty
    // first element counts as no query.
    val searchQuery = searchViewModel.searchQuerySubject.subscribeAsState(null)
    val searchHistoryItems = searchViewModel.searchHistory.observeAsState()
    val searchResultItems = searchViewModel.searchContentData.observeAsState()

    // Logs the size of each result group whenever the search result changes
    LaunchedEffect(searchResultItems.value) {
        // The effect is keyed on the Resource value, so it restarts whenever that value changes.
        // movies is nullable, so the log can print null for it.
        searchResultItems.value?.data?.let {
            val epg = it.programEntries.size
            val pvr = it.recordings.size
            val movies = it.movies?.size
            Timber.e("searchResultItems, epg = $epg, pvr = $pvr, movies = $movies")
        }
    }

    Box(modifier = androidx.compose.ui.Modifier
        .fillMaxSize()
        .background(ColorManager.windowBackground().toComposeColor().copy(alpha = 1f))) {
        // A null history value, which occurs before the first emission, falls into else and only
        // logs, so nothing is drawn for history then.
        when (searchHistoryItems.value?.status) {
            Resource.Status.LOADING -> SearchLoadingView()
            Resource.Status.SUCCESS -> {
                    // A successful but empty history draws nothing, leaving only the background
                    // and any results layer.
                    searchHistoryItems.value?.data?.toList()?.let {
                        if (it.isNotEmpty()) {
                            SearchHistory(searchViewModel = searchViewModel, searchHistoryItems = it, itemClickAction = searchHistoryItemClickAction)
                        }
                    }
            }
            Resource.Status.ERROR -> SearchErrorView(throwable = searchHistoryItems.value?.throwable, serviceError = searchHistoryItems.value?.serviceError)
            else -> Timber.e("searchHistoryItems.value?.status = else")
        }

        // Every results branch first requires a non-empty query text. For a query pair whose first
        // element is "", a SUCCESS result draws nothing and the history stays visible. For "news",
        // the lanes cover it. This keeps stale results from showing after the query is cleared.
        when (searchResultItems.value?.status) {
            Resource.Status.LOADING -> {
                if(searchQuery.value?.first?.isNotEmpty() == true){
                    SearchLoadingView()
                }
            }
            Resource.Status.SUCCESS -> {
                    searchResultItems.value?.data?.let {

                        if(searchQuery.value?.first?.isNotEmpty() == true){
                                    SearchContentLanes(
                                        searchViewModel = searchViewModel,
                                        imagesViewModel = imagesViewModel,
                                        searchResultData = it,
                                        movieClickAction = movieClickAction,
                                        recClickAction = recClickAction,
                                        epgClickAction = epgClickAction,
                                        showMovieListAction = showMovieListAction,
                                        showProgramListAction = showProgramListAction,
                                        channelClickAction = channelClickAction
                                    )
                        }
                    }
            }
            Resource.Status.ERROR -> {
                if(searchQuery.value?.first?.isNotEmpty() == true){
                    SearchErrorView(throwable = searchResultItems.value?.throwable, serviceError = searchResultItems.value?.serviceError)
                }
            }
            else -> Timber.e("searchResultItems. else")
        }
    }
}

@Composable
fun SearchErrorView(throwable: Throwable?, serviceError: ServiceError?) {
    // The message is chosen in order: the service error's message, then the throwable's localized
    // message, then the unknown-error label. A serviceError whose message is null falls through to
    // the next choice.
    val errorStr = serviceError?.message ?: throwable?.localizedMessage ?: getLabel(Label.txt_unknown_error)
    Timber.e("HistoryErrorView, $errorStr, throwable = $throwable, serviceError = $serviceError")

    // Unlike the loading view, the text is aligned to the top centre and pushed down 32dp, so the
    // error reads near the top of the screen.
    Box(modifier = androidx.compose.ui.Modifier
        .fillMaxSize()
        .background(ColorManager.windowBackground().toComposeColor().copy(alpha = 1f))
        .padding(start = 16.dp, top = 32.dp, end = 16.dp), contentAlignment = Alignment.TopCenter) {
        Text(text = errorStr,
            color = ColorManager.windowBackgroundText().toComposeColor(),
            textAlign = TextAlign.Center,
            style = MobileCustomTypography.body)
    }
}

@Composable
fun SearchLoadingView() {
    Box(modifier = androidx.compose.ui.Modifier
        .fillMaxSize()
        .background(ColorManager.windowBackground().toComposeColor().copy(alpha = 1f)), contentAlignment = Alignment.Center) {
        // The spinner uses the window text colour so that it stands out against the opaque window
        // background drawn behind it.
        CircularProgressIndicator(color = ColorManager.windowBackgroundText().toComposeColor())
    }
}
