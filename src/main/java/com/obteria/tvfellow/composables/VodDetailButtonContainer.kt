/*
 * Builds the action buttons for movie and series detail screens. The two entry composables turn
 * model and view-model state into nullable click lambdas, where null means the control is left
 * out. They hand these lambdas to one of two layouts: a column of text buttons plus a centered row
 * of icon buttons, or a single column for a context menu. The lambdas read the State values again
 * when clicked, and the bookmark actions also set the model's bookmarked flag next to the
 * view-model call. In the movie variant, the download state and progress decide which download
 * control appears.
 */
package com.obteria.tvfellow.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.Series
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.player.download.VodDownloadManager
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.mobile.MovieDetailViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.VodSeriesDetailViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.DetailViewButton
import com.obteria.tvfellow.DetailViewIconButton
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.vod.download.DownloadProgressView

/**
 * Series variant: it supplies only play, resume, purchase-info and bookmark actions. It passes
 * null for the trailer and every download action, zero progress and no spinner, and leaves the
 * watch buttons enabled.
 */
@Composable
fun VodSeriesButtonContainer(series: State<Series?>, vodSeriesDetailViewModel: VodSeriesDetailViewModel, startPadding: Dp) {
    // Null when the series is missing, parental-locked or has no continueButton list. A list of
    // exactly one entry resumes that episode directly; any other size, zero included, opens the
    // continue message box with the whole list to choose from.
    val continueAction : (() -> Unit)? = series.value?.takeIf { !it.parentalControlLocked }?.let {
        series.value?.continueButton
    }?.let {
        // A missing watchedSeconds is passed as 0, so an entry without saved progress starts at
        // the beginning.
        if (it.size == 1 ) with(it.first())
        { { vodSeriesDetailViewModel.startStreamingSeriesEpisode(
            this.seriesId,
            this.episodeNumber,
            this.seasonNumber,
            this.productId,
            this.watchedSeconds ?: 0) } } else { { vodSeriesDetailViewModel.showContinueMessageBox(it) } }
    }
    // Null when locked or without a watchButton entry; the layout then shows the purchase-info
    // button in place of Watch.
    val watchAction : (() -> Unit)? = series.value?.takeIf { !it.parentalControlLocked }?.let {
        series.value?.watchButton
    }?.let {
        with(it) { { vodSeriesDetailViewModel.startStreamingSeriesEpisode(
            this.seriesId,
            this.episodeNumber,
            this.seasonNumber,
            this.productId,
            this.watchedSeconds ?: 0) } }
    }
    // Always non-null here, so the purchase-info button has a working click whenever no watch
    // action exists.
    val purchaseInfoClickAction : () -> Unit = {  vodSeriesDetailViewModel.showPurchaseInfo() }
    // Exactly one of the add and remove actions is non-null, chosen from isBookmarked at
    // composition time, so the layout shows a single bookmark toggle.
    val addBookmarkAction : (() -> Unit)? = if (vodSeriesDetailViewModel.isBookmarked.value) {
        null
    } else {{
        vodSeriesDetailViewModel.addBookmark(series.value)
        // The model flag is set next to the view-model call, but the layout picks the button from
        // isBookmarked, not from this field.
        series.value?.bookmarked = true
    }}
    val removeBookmarkAction : (() -> Unit)? = if (vodSeriesDetailViewModel.isBookmarked.value) {
        {
            vodSeriesDetailViewModel.removeBookmark(series.value)
            series.value?.bookmarked = false
        }
    } else null

    // The positional nulls fill the trailer, start-download, remove-download and abort-download
    // slots.
    VodDetailButtonContainer(watchAction, continueAction, purchaseInfoClickAction, null, addBookmarkAction, removeBookmarkAction, null, null, null, startPadding = startPadding, downloadProgress = 0f, waitingForDownload = false, disableWatchButtons = false)
}

@Composable
fun VodMovieButtonContainer(movie: State<Movie?>, movieDetailViewModel: MovieDetailViewModel, startPadding: Dp, showAsContextMenu : Boolean = false, presentAsDownload: Boolean = false) {
    // Null when locked or without a highest-resolution product. While a download is running and
    // not yet complete, a click does nothing. A completed download plays from the local file
    // (false = from the start) instead of streaming.
    val watchAction: (() -> Unit)? = movie.value?.takeIf { !it.parentalControlLocked }?.let { mov ->
        mov.getHighestResProduct()?.let { prod ->
        {   movie.value!!.run {
            if (!getHasCompletedDownload() && movieDetailViewModel.downloadState.value != VodDownloadManager.DownloadState.STATE_DOWNLOADING) {
                movieDetailViewModel.startStreamingMovie(
                    this,
                    prod
                )
            }
            else if (getHasCompletedDownload()) movieDetailViewModel.startStreamingMovieDownload(
                this,
                false
            )
        }
        } }
    }

    // Elvis binds tighter than >, so a null movie compares 0 > 0 and gets false. Resume is offered
    // when streamed progress exists, or, for a finished download, when its saved progress is above
    // 0. A locked movie never qualifies, which also keeps continueAction null below.
    val hasProgress = if (movie.value?.parentalControlLocked == true) false else if (movie.value?.watchedSeconds ?: 0 > 0) true else if (movie.value?.getHasCompletedDownload() == true) {
        // Compares the first value of the progress pair stored under the download's request id.
        PrefManager.getInstance(LocalContext.current).getProgressForDownload(movie.value?.download?.request?.id ?: "").first > 0
    } else false

    // A stream resumes at watchedSeconds converted to milliseconds; for example, 90 watched
    // seconds start playback at 90000. A completed download is played with true where Watch passes
    // false. As with Watch, a click during an unfinished running download does nothing.
    val continueAction: (() -> Unit)? = movie.value?.takeIf { hasProgress }?.let { mov ->
        mov.getHighestResProduct()?.let { prod ->
            { movie.value!!.run {
                if (!getHasCompletedDownload() && movieDetailViewModel.downloadState.value != VodDownloadManager.DownloadState.STATE_DOWNLOADING) movieDetailViewModel.startStreamingMovie(
                    this,
                    prod,
                    movie.value?.let { it.watchedSeconds * 1000L} ?: 0
                )
                else if (getHasCompletedDownload()) movieDetailViewModel.startStreamingMovieDownload(
                    this,
                    true
                )
            }
            }
        }
    }

    // Null in download presentation. The layout still draws the purchase-info button whenever
    // watchAction is null, and its click then does nothing.
    val purchaseInfoClickAction : (() -> Unit)? = if (presentAsDownload) null else {{  movieDetailViewModel.showPurchaseInfo() }}

    // Null in download presentation, when the movie is locked or when it has no trailer. The
    // trailer goes through the same startStreamingMovie call as the main product.
    val watchTrailerAction : (() -> Unit)? = if (presentAsDownload) null else (movie.value?.takeIf { !it.parentalControlLocked }?.let { mov ->
        mov.trailer?.let {prod -> { movieDetailViewModel.startStreamingMovie(movie.value!!, prod)} }
    })

    // In download presentation both bookmark actions are null, so no bookmark control appears;
    // otherwise exactly one is set from isBookmarked.
    val addBookmarkAction : (() -> Unit)? = if (presentAsDownload || movieDetailViewModel.isBookmarked.value) {
        null
    } else {
        {
            movieDetailViewModel.addBookmark(movie.value)
            movie.value?.bookmarked = true
        }
    }

    val removeBookmarkAction : (() -> Unit)? = if (presentAsDownload || !movieDetailViewModel.isBookmarked.value) {
        null
    } else { {
            movieDetailViewModel.removeBookmark(movie.value)
            movie.value?.bookmarked = false
        }
    }

    // Offered only when the state is READY_TO_DOWNLOAD, the movie is not being streamed and it is
    // known to be unlocked. A null movie fails the comparison with false, so it gets no action.
    val startDownloadAction : (() -> Unit)? = if (movieDetailViewModel.downloadState.value == VodDownloadManager.DownloadState.STATE_READY_TO_DOWNLOAD &&
        !movieDetailViewModel.movieIsCurrentlyStreamed.value &&
        movie.value?.parentalControlLocked == false) {
        { movieDetailViewModel.startDownload(movie.value) }
    } else null

    // Delete is offered only once the state is DOWNLOADED.
    val removeDownloadAction : (() -> Unit)? = if (movieDetailViewModel.downloadState.value == VodDownloadManager.DownloadState.STATE_DOWNLOADED) {
        {   movieDetailViewModel.removeDownload(movie.value)    }
    } else null

    // During DOWNLOADING, abort and the progress view appear only once progress rises above 0. At
    // exactly 0 the waitingForDownload rule below shows a spinner instead, so the two never appear
    // together.
    val abortDownloadAction : (() -> Unit)? = if (movieDetailViewModel.downloadState.value == VodDownloadManager.DownloadState.STATE_DOWNLOADING
        && movieDetailViewModel.downloadProgress.floatValue > 0f) {
        {   movieDetailViewModel.abortDownload(movie.value)}
    } else {
        null
    }

    // Both layouts get the same waitingForDownload rule, with && binding before ||: either
    // WAITING_FOR_DOWNLOAD, or DOWNLOADING with progress still at 0. Only the detail layout takes
    // disableWatchButtons, which disables Watch and Resume through both waiting and downloading.
    if (showAsContextMenu)
        VodContextButtonContainer(watchAction, continueAction, purchaseInfoClickAction, watchTrailerAction, addBookmarkAction, removeBookmarkAction, startDownloadAction, removeDownloadAction, abortDownloadAction, downloadProgress = movieDetailViewModel.downloadProgress.floatValue, waitingForDownload = (movieDetailViewModel.downloadState.value == VodDownloadManager.DownloadState.STATE_WAITING_FOR_DOWNLOAD || movieDetailViewModel.downloadState.value == VodDownloadManager.DownloadState.STATE_DOWNLOADING && movieDetailViewModel.downloadProgress.floatValue == 0f), startPadding)
    else
        VodDetailButtonContainer(watchAction, continueAction, purchaseInfoClickAction, watchTrailerAction, addBookmarkAction, removeBookmarkAction, startDownloadAction, removeDownloadAction, abortDownloadAction, downloadProgress = movieDetailViewModel.downloadProgress.floatValue, waitingForDownload = (movieDetailViewModel.downloadState.value == VodDownloadManager.DownloadState.STATE_WAITING_FOR_DOWNLOAD || movieDetailViewModel.downloadState.value == VodDownloadManager.DownloadState.STATE_DOWNLOADING && movieDetailViewModel.downloadProgress.floatValue == 0f), startPadding, disableWatchButtons = (movieDetailViewModel.downloadState.value == VodDownloadManager.DownloadState.STATE_WAITING_FOR_DOWNLOAD || movieDetailViewModel.downloadState.value == VodDownloadManager.DownloadState.STATE_DOWNLOADING))
}

/**
 * Turns nullable actions into controls: a null action drops its control, except that a null watch
 * action swaps Watch for a purchase-info button. It emits a Column and a Row as siblings, so the
 * caller's layout decides how they stack.
 */
@Composable
fun VodDetailButtonContainer(watchClickAction: (() -> Unit)?,
                             continueWatchingClickAction: (() -> Unit)?,
                             purchaseInfoClickAction: (() -> Unit)?,
                             watchTrailerClickAction: (() -> Unit)?,
                             addBookmarkAction: (() -> Unit)?,
                             removeBookmarkAction: (() -> Unit)?,
                             startDownloadAction : (() -> Unit)?,
                             removeDownloadAction : (() -> Unit)?,
                             abortDownloadAction : (() -> Unit)?,
                             downloadProgress: Float,
                             waitingForDownload: Boolean,
                             startPadding: Dp,
                             disableWatchButtons: Boolean) {
    Column (
        modifier = Modifier.padding(start = startPadding, top = 20.dp, end = startPadding),
        verticalArrangement = Arrangement.spacedBy(5.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        // Resume comes first and, like Watch, is disabled rather than hidden while
        // disableWatchButtons is true.
        if (continueWatchingClickAction != null) {
            DetailViewButton("\uE22F", getLabel(Label.txt_resume), enabled = !disableWatchButtons, buttonClickAction = { continueWatchingClickAction() })
        }

        if (watchClickAction != null) {
            DetailViewButton("\uF04B", getLabel(Label.txt_watch), enabled = !disableWatchButtons, buttonClickAction = { watchClickAction() })
        } else {
            // This column always holds exactly one of Watch or this purchase-info button.
            DetailViewButton("\uF05A", getLabel(Label.txt_mobile_purchase_info), buttonClickAction = { purchaseInfoClickAction?.invoke() })
        }

        if (watchTrailerClickAction != null) DetailViewButton("\uE132", getLabel(Label.txt_vod_trailer_watch), buttonClickAction = { watchTrailerClickAction() })
    }
    // For any single download state, at most one of start, spinner, delete and progress is shown,
    // because each needs a different state value.
    Row (
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 25.dp),
        horizontalArrangement = Arrangement.spacedBy(35.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top,
    ) {
        // Both bookmark buttons use the same icon string; the solid font marks the bookmarked
        // state.
        if (removeBookmarkAction != null) {
            DetailViewIconButton("\uF02E", getLabel(Label.txt_watchlist_button_remove), faIconFont = FontAwesomeIconTypography.faSolid, buttonClickAction = {
                removeBookmarkAction()
            })
        }
        if (addBookmarkAction != null) {
            DetailViewIconButton("\uF02E", getLabel(Label.txt_watchlist_button_add), buttonClickAction = { addBookmarkAction() })
        }
        if (startDownloadAction != null) {
            DetailViewIconButton("\uF34A", getLabel(Label.txt_download_button), buttonClickAction = { startDownloadAction() })
        }
        // The spinner's Box takes 65 dp, the same width as the progress view's textWidth.
        if (waitingForDownload) {
            Box(modifier = Modifier.width(65.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.width(48.dp), color = ColorManager.accent().toComposeColor()) }
        }
        if (removeDownloadAction != null) {
            DetailViewIconButton(
                "\uF34A",
                getLabel(Label.txt_download_delete_button),
                faIconFont = FontAwesomeIconTypography.faSolid,
                buttonClickAction = { removeDownloadAction() })
        }
        // Clicking the progress indicator aborts the download.
        if (abortDownloadAction != null) {
            DownloadProgressView(
                progress = downloadProgress,
                diameter = 34.dp,
                textWidth = 65.dp,
                onClick = { abortDownloadAction() })
        }
    }
}

/**
 * Context-menu variant: every control goes into one column of text buttons. It has no
 * disableWatchButtons input, so Watch and Resume stay enabled while a download runs.
 */
@Composable
fun VodContextButtonContainer(watchClickAction: (() -> Unit)?,
                             continueWatchingClickAction: (() -> Unit)?,
                             purchaseInfoClickAction: (() -> Unit)?,
                             watchTrailerClickAction: (() -> Unit)?,
                             addBookmarkAction: (() -> Unit)?,
                             removeBookmarkAction: (() -> Unit)?,
                             startDownloadAction : (() -> Unit)?,
                             removeDownloadAction : (() -> Unit)?,
                             abortDownloadAction : (() -> Unit)?,
                             downloadProgress: Float,
                             waitingForDownload: Boolean,
                             startPadding: Dp) {
    Column (
        modifier = Modifier.padding(start = startPadding, top = 20.dp, end = startPadding),
        verticalArrangement = Arrangement.spacedBy(5.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        if (continueWatchingClickAction != null) {
            DetailViewButton("\uE22F", getLabel(Label.txt_resume), buttonClickAction = { continueWatchingClickAction() })
        }

        if (watchClickAction != null) {
            DetailViewButton("\uF04B", getLabel(Label.txt_watch), buttonClickAction = { watchClickAction() })
        } else {
            DetailViewButton("\uF05A", getLabel(Label.txt_mobile_purchase_info), buttonClickAction = { purchaseInfoClickAction?.invoke() })
        }

        if (watchTrailerClickAction != null) DetailViewButton("\uE132", getLabel(Label.txt_vod_trailer_watch), buttonClickAction = { watchTrailerClickAction() })

        if (removeBookmarkAction != null) {
            DetailViewButton("\uF02E", getLabel(Label.txt_watchlist_button_remove), faIconFont = FontAwesomeIconTypography.faSolid, buttonClickAction = {
                removeBookmarkAction()
            })
        }
        if (addBookmarkAction != null) {
            DetailViewButton("\uF02E", getLabel(Label.txt_watchlist_button_add), buttonClickAction = { addBookmarkAction() })
        }
        if (startDownloadAction != null) {
            DetailViewButton("\uF34A", getLabel(Label.txt_download_button), buttonClickAction = { startDownloadAction() })
        }
        // Same spinner rule as the detail layout, but placed inside the column.
        if (waitingForDownload) {
            Box(modifier = Modifier.width(65.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.width(48.dp), color = ColorManager.accent().toComposeColor()) }
        }
        if (removeDownloadAction != null) {
            DetailViewButton("\uF34A", getLabel(Label.txt_download_delete_button), faIconFont = FontAwesomeIconTypography.faSolid,buttonClickAction = { removeDownloadAction() })
        }
        // Abort is shown as a plain cancel button rather than as a progress ring.
        if (abortDownloadAction != null) {
            DetailViewButton("\uF34A", getLabel(Label.txt_download_cancel_button), faIconFont = FontAwesomeIconTypography.faSolid,buttonClickAction = { abortDownloadAction() })
        }
    }
}
