/*
 * Shows a bottom sheet of context actions for a movie or episode. newInstance packs the movie,
 * device type, click listener and two flags into the fragment arguments, and onCreate injects
 * dependencies and reads those arguments back. onCreateView then works out whether a download is
 * running and whether this title is the one now streaming, builds a ContextActionVisibility from
 * that, and hosts MovieContextActionButtons in a ComposeView. onStart expands the sheet fully. The
 * composable draws one DetailViewButton for each visible action and routes its click to the
 * ContextActionClickListener.
 */
package com.obteria.tvfellow.ui_extension

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodMovie
import com.obteria.com.vanek_core.utils.ContextActionVisibility
import com.obteria.com.vanek_core.viewmodel.MovieViewModel
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.ProgramDetailViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.ProgramContextViewComposeBinding

import javax.inject.Inject
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.tvfellow.DetailViewButton

class MovieContextActionDialog : BottomSheetDialogFragment() {
    /**
     * Set only from the arguments in onCreate; if the arguments are null it stays uninitialized,
     * and onCreateView throws when it reads it.
     */
    lateinit var clickListener : ContextActionClickListener
    private var movie: Movie? = null
    private lateinit var movieViewModel: MovieViewModel
    private lateinit var programDetailViewModel: ProgramDetailViewModel
    private lateinit var sheetDialogBinding: ProgramContextViewComposeBinding
    /**
     * These defaults apply only when the fragment has no arguments.
     */
    private var showDeleteFromMultiRoom = false
    private var showDetails = false
    private var deviceType = DeviceType.MobileOtt

    /**
     * Filled by MobileApplication.graph.inject in onCreate, which must run before onCreateView
     * uses these fields.
     */
    @Inject
    lateinit var streamingManager: StreamingManager

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory

    /**
     * newInstance and onCreate share these keys; renaming one on only one side breaks the lookup.
     */
    companion object {
        val movieKey = "movieKey"
        val deviceTypeKey = "deviceTypeKey"
        val clickListenerKey = "clickListenerKey"
        val showDeleteFromMultiRoomKey = "showDeleteFromMultiRoomKey"
        val showDetailsKey = "showDetailsKey"

        fun newInstance(
            movie: Movie,
            deviceType: DeviceType,
            clickListener: ContextActionClickListener,
            showDeleteFromMultiRoom: Boolean,
            showDetails: Boolean
        ) : MovieContextActionDialog {
            val bundle = Bundle()
            bundle.putSerializable(movieKey, movie)
            bundle.putSerializable(deviceTypeKey, deviceType)
            // The listener travels in the Bundle beside the movie, which is why it must be
            // Serializable.
            bundle.putSerializable(clickListenerKey, clickListener)
            bundle.putBoolean(showDeleteFromMultiRoomKey, showDeleteFromMultiRoom)
            bundle.putBoolean(showDetailsKey, showDetails)

            val fragment = MovieContextActionDialog()
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the arguments are read and long before onCreateView needs
        // streamingManager and viewModelFactory.
        MobileApplication.graph.inject(this)

        val args = arguments

        if (args != null) {
            // Only the movie cast is nullable; the DeviceType and listener casts throw if their
            // keys are missing.
            movie = args.getSerializable(movieKey) as Movie?
            deviceType = args.getSerializable(deviceTypeKey) as DeviceType
            clickListener = args.getSerializable(clickListenerKey) as ContextActionClickListener
            // Missing booleans fall back to false, hiding both the multiroom delete and the
            // details actions.
            showDeleteFromMultiRoom = args.getBoolean(showDeleteFromMultiRoomKey, false)
            showDetails = args.getBoolean(showDetailsKey, false)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) : View {
        // The result of the super call is discarded; this method returns its own inflated root.
        super.onCreateView(inflater, container, savedInstanceState)

        // Both view models are scoped to this dialog fragment, so each new dialog gets its own
        // instances.
        programDetailViewModel = ViewModelProvider(this, viewModelFactory)[ProgramDetailViewModel::class.java]
        movieViewModel = ViewModelProvider(this, viewModelFactory)[MovieViewModel::class.java]

        // With no movie this stays false, so no abort or delete download state is assumed.
        val isDownloadVideoStream = movie?.let { movieViewModel.isDownloadInProgress(it) } ?: false

        var showStopMovieButton = false
        // Show stop watching context menu button only for the same movie which is playing
        streamingManager.streamContentSubject.value?.let {
            val vodMovie = (it as? StreamingContentTypeVodMovie)
            // Movie case: a dialog movie with id 42 matches only while a
            // StreamingContentTypeVodMovie whose movie id is 42 is playing.
            showStopMovieButton = vodMovie != null && movie?.id == vodMovie.movie.id

            // check same episode is playing
            val episodeContent = it as? StreamingContentTypeVodEpisode
            // Episodes are matched by series, season and episode number, not by id; for example,
            // season 2 episode 5 of the same series counts as playing. This branch can only set
            // the flag to true, never clear it.
            if (episodeContent != null) {
                val episode = movie as? Episode
                if (episode?.seriesId == episodeContent.episode.seriesId &&
                    episode?.seasonNumber == episodeContent.episode.seasonNumber &&
                    episode?.episodeNumber == episodeContent.episode.episodeNumber)
                    showStopMovieButton = true
            }
        }

        // Inflated with no parent and not attached; the dialog attaches the returned root itself.
        sheetDialogBinding =
            DataBindingUtil.inflate(layoutInflater, R.layout.program_context_view_compose, null, false) as ProgramContextViewComposeBinding

        val actionVisibility = ContextActionVisibility(
            movie = movie!!,
            showDeleteFromMultiRoom = showDeleteFromMultiRoom,
            showDetails = showDetails,
            isDownloadInProgress = isDownloadVideoStream,
            isCurrentlyStreaming = showStopMovieButton
        )

        // The colour is read once, when the view is created.
        sheetDialogBinding.root.setBackgroundColor(ColorManager.windowBackground())

        sheetDialogBinding.composeView.apply {
            setContent {
                // dismiss is passed in so the composable can close the sheet; among the buttons,
                // only the trailer action calls it.
                MovieContextActionButtons(actionVisibility, clickListener, dismissAction = {dismiss()})
            }
        }

        return sheetDialogBinding.root
    }

    override fun onStart() {
        super.onStart()

        // Show the bottom sheet fully expanded
        val parent = sheetDialogBinding.root.parent as View
        BottomSheetBehavior.from(parent).state = BottomSheetBehavior.STATE_EXPANDED
    }
}

/**
 * Lays out the action buttons in a fixed order, stacked from the top 15dp apart inside 25dp
 * padding. Each check compares against View.VISIBLE because ContextActionVisibility reports view
 * visibility constants.
 */
@Composable
fun MovieContextActionButtons(
    actionVisibility: ContextActionVisibility,
    actionClickListener: ContextActionClickListener,
    dismissAction: (() -> Unit)? = null,
    showSeriesRecordingWatchButton: Boolean = false
) {
    Column(
        modifier = Modifier.padding(start = 25.dp, top = 25.dp, end = 25.dp, bottom = 25.dp),
        verticalArrangement = Arrangement.spacedBy(15.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {

        if (actionVisibility.resumeButtonVisibility() == View.VISIBLE) {
            DetailViewButton("\ue22f", getLabel(Label.txt_resume), buttonClickAction = {
                actionClickListener.resumeClicked(null)
            })
        }

        // showSeriesRecordingWatchButton forces Watch on regardless of visibility; it defaults to
        // false, which is what the dialog passes.
        if (actionVisibility.watchButtonVisibility() == View.VISIBLE || showSeriesRecordingWatchButton) {
            DetailViewButton("\uf04b", getLabel(Label.txt_watch), buttonClickAction = {
                actionClickListener.watchClicked(null)
            })
        }
        if (actionVisibility.watchTrailerButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                "\ue132",
                getLabel(Label.txt_vod_trailer_watch),
                buttonClickAction = {
                    actionClickListener.watchTrailerClicked()
                    dismissAction?.invoke()
                })
        }

        // The add and remove bookmark buttons share one icon string; only light versus solid
        // typography tells them apart. bookmarkClicked receives true to add and false to remove.
        if (actionVisibility.addBookmarkButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                "\uf02e",
                getLabel(Label.txt_watchlist_button_add),
                FontAwesomeIconTypography.faLight,
                buttonClickAction = {
                    actionClickListener.bookmarkClicked(true)
                })
        }
        if (actionVisibility.removeBookmarkButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                "\uf02e",
                getLabel(Label.txt_watchlist_button_remove),
                FontAwesomeIconTypography.faSolid,
                buttonClickAction = {
                    actionClickListener.bookmarkClicked(false)
                })
        }

        // The multiroom delete button calls removeFromWatchlistClicked on the listener.
        if (actionVisibility.removeFromMultiRoomButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                "\uf057",
                getLabel(Label.txt_multiroom_delete_from_lastviewed),
                FontAwesomeIconTypography.faSolid,
                buttonClickAction = {
                    actionClickListener.removeFromWatchlistClicked()
                }
            )
        }

        // All three download buttons share one icon string. Start uses the default typography,
        // while delete and abort use solid, and their visibility checks decide which one shows.
        if (actionVisibility.startDownloadButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                "\uf34a", getLabel(Label.txt_download_button),
                buttonClickAction = {
                    actionClickListener.startDownloadClicked()
                })
        }
        if (actionVisibility.deleteDownloadButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                "\uf34a", getLabel(Label.txt_download_delete_button),
                FontAwesomeIconTypography.faSolid,
                buttonClickAction = {
                    actionClickListener.deleteDownloadClicked()
                })
        }
        if (actionVisibility.abortDownloadButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                "\uf34a", getLabel(Label.txt_download_cancel_button),
                FontAwesomeIconTypography.faSolid,
                buttonClickAction = {
                    actionClickListener.abortDownloadClicked()
                })
        }
        // The details action comes last and passes null, like resume and watch.
        if (actionVisibility.detailsButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                "\uf05a",
                getLabel(Label.txt_menu_detailview),
                buttonClickAction = {
                    actionClickListener.detailsClicked(null)
                })

        }
    }
}
