/*
 * Shows the detail screen for a movie or series episode as Compose content, loaded either from the
 * server or from local downloads. newInstance packs the ids and the download flag into the
 * arguments, and onCreate reads them back after injection. onCreateView binds the activity-scoped
 * MovieDetailViewModel, starts the matching load and returns a ComposeView around VodDetails.
 * Server loads go through loadMovie or loadSeriesEpisode. On any error these open a
 * PinCodeServerDialog and call themselves again with the entered pin, dismissing the previous
 * dialog each round.
 */
package com.obteria.tvfellow.vod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.MovieDetailViewModel
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.ui_extension.PinCodeServerDialog
import com.obteria.tvfellow.utils.BaseFragment
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import timber.log.Timber

class VodDetailFragment : BaseFragment() {

    /**
     * Assigned only in onCreateView, so loadMovie and loadSeriesEpisode must not run before it. It
     * comes from the activity's ViewModelProvider, so other fragments of the same activity share
     * its state.
     */
    lateinit var movieDetailViewModel: MovieDetailViewModel

    @Inject
    lateinit var mobileViewModelFactory: MobileViewModelFactory

    /**
     * Filled from the arguments in onCreate; these stay null only when the fragment has no
     * arguments at all.
     */
    private var movieId: Int? = null
    private var seasonNumber: Int? = null
    private var episodeNumber: Int? = null
    private var presentDownload: Boolean = false

    companion object {
        private const val MOVIE_ID_KEY = "movie_id_key"
        private const val SEASON_NUMBER_KEY = "season_number_key"
        private const val EPISODE_NUMBER_KEY = "episode_number_key"
        private const val PRESENT_AS_DOWNLOAD_KEY = "present_as_download_key"
        /**
         * Season and episode are stored only when given. presentDownload makes onCreateView read
         * from downloads instead of loading from the server.
         */
        fun newInstance(
            movieID: Int,
            seasonNumber: Int? = null,
            episodeNumber: Int? = null,
            presentDownload: Boolean = false
        ) =
            VodDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt(MOVIE_ID_KEY, movieID)
                    seasonNumber?.let { putInt(SEASON_NUMBER_KEY, it) }
                    episodeNumber?.let { putInt(EPISODE_NUMBER_KEY, it) }
                    putBoolean(PRESENT_AS_DOWNLOAD_KEY, presentDownload)
                }
            }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.e("onCreate")
        MobileApplication.graph.inject(this)
        arguments?.let { movieId = it.getInt(MOVIE_ID_KEY) }
        // Bundle.getInt returns 0 for a missing key, so a plain movie ends up with seasonNumber
        // and episodeNumber of 0 rather than null. That is why the branches below also test for 0.
        arguments?.let { seasonNumber = it.getInt(SEASON_NUMBER_KEY) }
        arguments?.let { episodeNumber = it.getInt(EPISODE_NUMBER_KEY) }
        arguments?.let { presentDownload = it.getBoolean(PRESENT_AS_DOWNLOAD_KEY) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.e("onCreateView")

        val mainActivity = requireActivity() as? MainActivity
        movieDetailViewModel = ViewModelProvider(requireActivity(), mobileViewModelFactory)
            .get(MovieDetailViewModel::class.java)


        val hasInternetConnection = mainViewModel.hasInternetConnection.value ?: false

        // Load from the server unless the movie is already shown or it is presented as a download
        val mustLoad =
            (movieDetailViewModel.movie.value?.id != movieId) && !presentDownload
        // The download branch runs only for downloads; a movie the activity-scoped view model
        // already holds is kept as it is.
        when {
            // Example: movieId 42, seasonNumber 1, episodeNumber 3, while the view model holds
            // movie 17, loads episode 3 of season 1 of series 42. With episodeNumber 0 it loads
            // movie 42 instead.
            mustLoad -> {
                movieId?.let {
                    if (episodeNumber != null && episodeNumber != 0) {
                        loadSeriesEpisode(it, seasonNumber ?: -1, episodeNumber ?: -1, null, null)
                    } else {
                        loadMovie(it, null, null)
                    }
                }
            }
            // Reached only when presentDownload is true. The downloaded item is read through the
            // view model, using the same episode test as the server branch.
            presentDownload -> {
                movieId?.let {
                    if (episodeNumber != null && episodeNumber != 0) {
                        movieDetailViewModel.loadDownloadedEpisodeForDetailScreen(
                            it,
                            seasonNumber ?: -1,
                            episodeNumber ?: -1
                        )
                    } else {
                        movieDetailViewModel.loadDownloadedMovieForDetailScreen(it)
                    }
                }
            }
        }
        mainActivity?.apply {
            // Turns off fitting to system windows so the Compose content draws edge to edge behind
            // the system bars. This is skipped when the host is not MainActivity.
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        return ComposeView(requireContext()).apply {
            setContent {
                // The back callback delegates to the activity's onBackPressed; when the host is
                // not MainActivity it does nothing.
                VodDetails(
                    movieDetailViewModel,
                    "VOD 2.0",
                    true,
                    Modifier.background(color = Color.Red),
                    { mainActivity?.onBackPressed() },
                    presentDownload
                )
            }
        }
    }

    /**
     * Each attempt passes the pin typed so far (null the first time) and the dialog that asked for
     * it. On success that dialog is closed. On any error a new PinCodeServerDialog shows the
     * service error, its pin callback calls loadMovie again with the new pin and dialog, and the
     * older dialog is dismissed, so only the newest dialog of the chain stays open.
     */
    fun loadMovie(movieId: Int, fskPin: String? = null, oldPinCodeDialog: PinCodeServerDialog? = null) {
        Timber.e("loadMovie")
        // The returned subscription goes into compositeDisposable, so clearing that container
        // cancels a pending request.
        movieDetailViewModel.loadMovieForDetailScreen(
            movieId,
            fskPin,
            onSuccess = {
                Timber.e("onSuccess")
                oldPinCodeDialog?.dismiss()
            },
            onError = { serviceError ->
                PinCodeServerDialog.newInstance(
                    serviceError,
                    true,
                    onPinTipped = { pinDialog, dialogType, tippedPin ->
                        loadMovie(movieId, tippedPin, pinDialog)
                    }
                ).show(requireActivity().supportFragmentManager, "pinDialog")
                oldPinCodeDialog?.dismiss()
            }).addTo(compositeDisposable)
    }

    /**
     * Uses the same pin retry loop as loadMovie for one episode, keeping seriesId, seasonNumber
     * and episodeNumber fixed across attempts. On success only the dialog that asked for the pin
     * is closed.
     */
    fun loadSeriesEpisode(
        seriesId: Int,
        seasonNumber: Int,
        episodeNumber: Int,
        fskPin: String? = null,
        oldPinCodeDialog: PinCodeServerDialog? = null
    ) {
        Timber.e("loadSeriesEpisode")
        movieDetailViewModel.getEpisodeOfSeriesSeason(seriesId,
            seasonNumber,
            episodeNumber,
            fskPin,
            onSuccess = { episodeOfSeries ->
                Timber.e("onSuccess")
                oldPinCodeDialog?.dismiss()

            },
            onError = { serviceError ->
                PinCodeServerDialog.newInstance(
                    serviceError,
                    true,
                    onPinTipped = { pinDialog, dialogType, tippedPin ->
                        loadSeriesEpisode(
                            seriesId,
                            seasonNumber,
                            episodeNumber,
                            tippedPin,
                            pinDialog
                        )
                    }
                ).show(requireActivity().supportFragmentManager, "pinDialog")
                oldPinCodeDialog?.dismiss()
            }).addTo(compositeDisposable)
    }
}
