/*
 * Shows the detail screen for one VOD series as a Compose view. onCreate injects dependencies and
 * reads the series movie id from the arguments. onCreateView gets the activity-scoped view models,
 * starts the load when the id is usable, and returns a ComposeView that renders VodSeriesDetails;
 * tapping an episode opens VodDetailFragment for that series, season and episode. loadSeries
 * retries itself with whatever PIN the user enters, handing each PIN dialog to the next attempt so
 * it gets dismissed. Long-press menu events from the movie view model open a bottom sheet of
 * recording actions.
 */
package com.obteria.tvfellow.vod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.MovieViewModel
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager
import com.obteria.com.vanek_core.viewmodel.all.SharedRecordingViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.MovieDetailViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.VodSeriesDetailViewModel
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.ui_extension.ContextActionClickListener
import com.obteria.tvfellow.ui_extension.PinCodeServerDialog
import com.obteria.tvfellow.ui_extension.ProgramContextActionDialog
import com.obteria.tvfellow.utils.BaseFragment
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import timber.log.Timber

class VodSeriesDetailFragment : BaseFragment(), ContextActionClickListener {

    companion object {
        private const val SERIES_MOVIE_ID: String = "series_movie_id"
        /**
         * The id defaults to -1, which onCreateView reads as "no series", so a fragment built
         * without an id shows the screen but never loads.
         */
        fun newInstance(movieId: Int = -1): VodSeriesDetailFragment {
            val fragment = VodSeriesDetailFragment()
            val args = Bundle()
            args.putInt(SERIES_MOVIE_ID, movieId)
            fragment.arguments = args
            return fragment
        }
    }

    /** DI */
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    // view models
    lateinit var remoteViewModel: RemoteViewModel
    lateinit var imagesViewModel: ImagesViewModel
    lateinit var movieDetailViewModel: MovieDetailViewModel
    lateinit var vodSeriesDetailViewModel: VodSeriesDetailViewModel

    /**
     * Stays null when the fragment has no arguments bundle; otherwise it holds the stored id or
     * -1.
     */
    private var movieId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileApplication.graph.inject(this)
        // The -1 default covers a bundle that lacks the key, so movieId is never null once
        // arguments exist.
        arguments?.let { movieId = it.getInt(SERIES_MOVIE_ID, -1) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity = requireActivity() as? MainActivity

        // Scoping every view model to the activity shares the same instances with other fragments
        // of that activity and keeps them across fragment view recreation.
        sharedRecordingViewModel =
            ViewModelProvider(
                requireActivity(),
                viewModelFactory
            ).get(SharedRecordingViewModel::class.java)

        remoteViewModel =
            ViewModelProvider(requireActivity(), viewModelFactory).get(RemoteViewModel::class.java)
        imagesViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(
            ImagesViewModel::class.java
        )
        movieDetailViewModel =
            ViewModelProvider(requireActivity(), viewModelFactory).get(MovieDetailViewModel::class.java)

        movieViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(
            MovieViewModel::class.java
        )

        vodSeriesDetailViewModel =
            ViewModelProvider(requireActivity(), viewModelFactory).get(VodSeriesDetailViewModel::class.java)

        // Example: newInstance() stores -1 and skips loading, while newInstance(42) calls
        // loadSeries(42) with no PINs.
        if (movieId != null && movieId != -1) {
            // load series by movie id
            loadSeries(movieId = movieId!!)
        }


        // Opens the episode detail in place of this fragment, passing the episode's seriesId as
        // the movie id together with its season and episode numbers.
        val onSelectSerieAction: (Episode) -> Unit = {
            replaceCurrentFragment(
                VodDetailFragment.newInstance(
                    movieID = it.seriesId,
                    seasonNumber = it.seasonNumber,
                    episodeNumber = it.episodeNumber
                ), true, null)
        }

        (this.movieViewModel as? BottomContextViewModel)?.let {
            // Observing with viewLifecycleOwner removes the observer when the view is destroyed,
            // so menu events never reach a dead view.
            it.bottomContextMenuEvent?.observe(this.viewLifecycleOwner) {
                showBottomContextMenu(it!!)
            }
        }
        if (activity != null) {
            // With decor fitting turned off the content draws behind the status and navigation
            // bars, so the composed layout has to handle insets itself.
            WindowCompat.setDecorFitsSystemWindows(
                activity.window,
                false
            )
        }
        // The ComposeView is the whole fragment view; an empty title is passed and the navigation
        // icon triggers the activity's back handling.
        return ComposeView(requireContext()).apply {
            setContent {
                VodSeriesDetails(
                    vodSeriesDetailViewModel = vodSeriesDetailViewModel,
                    bottomContextViewModel = movieViewModel as BottomContextViewModel,
                    actionClickListener = this@VodSeriesDetailFragment,
                    episodeClickAction = onSelectSerieAction,
                    title = "",
                    navIconVisible = true,
                    modifier = Modifier.onGloballyPositioned {
                        // Only logs the laid-out height in pixels each time the content is
                        // positioned.
                        val composeViewHeight = it.size.height.toFloat()
                        Timber.e("ongloballyPosition composeView = $composeViewHeight")
                    },
                    onNavIconClicked = {
                        Timber.e("onNavIconClick, backpressed")
                        activity?.onBackPressed()
                    }
                )
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Loads the series, optionally with a parental (fsk) PIN or an adult PIN, and dismisses the
     * PIN dialog from the previous attempt once the next outcome arrives.
     */
    private fun loadSeries(
        movieId: Int,
        fskPin: String? = null,
        pinProtectedPin: String? = null,
        oldPinCodeDialog: PinCodeServerDialog? = null
    ) {
        // The first callback dismisses the previous PIN dialog, and the second receives the value
        // used to build a new PIN prompt; the subscription joins compositeDisposable so it is
        // disposed along with the other subscriptions there.
        vodSeriesDetailViewModel.loadSeriesForDetailScreen(
            movieId,
            fskPin = fskPin,
            {
                oldPinCodeDialog?.dismiss()
            },
            {
                // The dialog reports itself, the PIN type and the typed PIN. Example: a Parental
                // PIN "1234" retries as loadSeries(id, fskPin = "1234", oldPinCodeDialog =
                // dialog). Each retry carries only the PIN just typed, so an earlier PIN of the
                // other type is not resent; other types do nothing.
                PinCodeServerDialog.newInstance(it, true) { dialog, pinDialogType, tippedPin ->
                    when (pinDialogType) {
                        ParentalControlManager.PinDialogType.Parental ->
                            loadSeries(
                                movieId = movieId,
                                fskPin = tippedPin,
                                oldPinCodeDialog = dialog
                            )
                        ParentalControlManager.PinDialogType.Adult ->
                            loadSeries(
                                movieId = movieId,
                                pinProtectedPin = tippedPin,
                                oldPinCodeDialog = dialog
                            )
                        else -> {
                        }
                    }
                }.show(requireActivity().supportFragmentManager, "pinDialog")
                // The old dialog is closed only after the new one is shown, so a rejected PIN
                // swaps one prompt for the next without a gap.
                oldPinCodeDialog?.dismiss()
            },
            adultPin = pinProtectedPin
        ).addTo(compositeDisposable)
    }

    override fun startDownloadClicked() {
        TODO("Not yet implemented")
    }

    override fun deleteDownloadClicked() {
        TODO("Not yet implemented")
    }

    override fun abortDownloadClicked() {
        TODO("Not yet implemented")
    }

    private fun showEmptyViewText() {
        getLabel(Label.txt_no_seasons)
    }

    /**
     * Shows context menu for the given channel and recording.
     *
     * @param channelData Selected Channel.
     * @param rec         Selected recording.
     */
    fun showBottomContextMenu(channelData: ChannelData?, rec: Recording?) {
        // Declared before assignment so the anonymous listener below can refer to, and dismiss,
        // the very dialog it is attached to.
        var contextActionDialog: BottomSheetDialogFragment? = null
        // The device type falls back to MobileOtt while mainViewModel has no emission device type
        // yet.
        contextActionDialog = ProgramContextActionDialog.newInstance(
            channelData,
            null, null, rec!!, mainViewModel.emissionDeviceType.value ?: DeviceType.MobileOtt,
            object : ContextActionClickListener {
                override fun watchClicked(view: View?) {
                    // Starts the recording stream, then closes the sheet.
                    rec?.let { requestRecordingStream(it) }
                    contextActionDialog?.dismiss()
                }

                override fun resumeClicked(view: View?) {
                    // Requests the stream from the resume point, then closes the sheet.
                    rec?.let { requestResumeRecordingStream(it) }
                    contextActionDialog?.dismiss()
                }

                override fun detailsClicked(view: View?) {
                    // Only closes the sheet; no detail screen is opened from here.
                    contextActionDialog?.dismiss()

                }

                override fun removeFromWatchlistClicked() {
                }

                override fun watchTrailerClicked() {
                }

                override fun watchChannelClicked(view: View?) {
                }

                override fun recordClicked(view: View?) {
                }

                override fun seriesRecordClicked(view: View?) {
                }

                override fun deleteClicked(view: View?) {
                }

                override fun deleteSeriesJob(view: View?) {
                }

                override fun bookmarkClicked(add: Boolean) {
                }

                override fun startDownloadClicked() {
                    TODO("Not yet implemented")
                }

                override fun deleteDownloadClicked() {
                    TODO("Not yet implemented")
                }

                override fun abortDownloadClicked() {
                    TODO("Not yet implemented")
                }


            },
            false
        )
        // Shown on parentFragmentManager, whereas PIN dialogs go to the activity's
        // supportFragmentManager.
        contextActionDialog.show(parentFragmentManager, "dialog")
    }

    override fun bookmarkClicked(add: Boolean) {
    }

    override fun deleteClicked(view: View?) {
    }

    override fun deleteSeriesJob(view: View?) {
    }

    override fun detailsClicked(view: View?) {
    }

    override fun recordClicked(view: View?) {
    }

    override fun removeFromWatchlistClicked() {
    }

    override fun resumeClicked(view: View?) {
    }

    override fun seriesRecordClicked(view: View?) {
    }

    override fun watchChannelClicked(view: View?) {
    }

    override fun watchClicked(view: View?) {
    }

    override fun watchTrailerClicked() {
    }
}
