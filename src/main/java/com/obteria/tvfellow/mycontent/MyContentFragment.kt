/*
 * Shows the user's own content as Compose lanes inside a data-bound layout and sends each tile tap
 * to a matching detail screen. onCreateView gets activity-scoped view models from the injected
 * factory, so the injection in onCreate must run first. It then builds a click lambda that picks a
 * detail fragment by the tile's runtime type and a lane lambda that opens a list for the lane's
 * menuId, and starts loading the overview. VOD loads that fail show a pin dialog, which calls the
 * same loader again with the typed pin, chaining dialogs until a load succeeds. Bookmark and
 * watchlist actions reload the overview with the value 1500.
 */
package com.obteria.tvfellow.mycontent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.compose.material.Surface
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.VodEventType
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingSeries
import com.obteria.com.vanek_core.viewmodel.MyContentViewModel
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.all.SharedProgramViewModel
import com.obteria.com.vanek_core.viewmodel.all.SharedRecordingViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.MyContentFragmentBinding
import com.obteria.tvfellow.programoverview.ProgramDetailFragment
import com.obteria.tvfellow.recording.RecordingDetailFragment
import com.obteria.tvfellow.recording.SeriesRecordingDetailFragment
import com.obteria.tvfellow.ui_extension.ContextActionClickListener
import com.obteria.tvfellow.ui_extension.PinCodeServerDialog
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.ProgressLayout
import com.obteria.tvfellow.vod.VodDetailFragment
import com.obteria.tvfellow.vod.VodSeriesDetailFragment
import com.obteria.tvfellow.vod.download.VodDownloadSeriesDetailFragment
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import timber.log.Timber

/**
 * Fragment displaying the content, which the user has booked or selected to watch, in content lanes.
 */
class MyContentFragment : BaseFragment(), ContextActionClickListener {

    /**
     * Set by the graph injection in onCreate; as a lateinit property it throws if read before
     * that.
     */
    @Inject
    lateinit var mobileViewModelFactory: MobileViewModelFactory


    /**
     * Scoped to the activity, so any fragment of the same activity that asks the provider for this
     * class gets this same instance, and it outlives this fragment's view.
     */
    lateinit var myContentViewModel: MyContentViewModel
    lateinit var imagesViewModel: ImagesViewModel

    private lateinit var binding: MyContentFragmentBinding

    /**
     * Passed to the ProgressLayout in the status overlay.
     */
    private val statusResource: MutableLiveData<Resource<*>> = MutableLiveData()

    /**
     * True only for the first onCreateView of this fragment instance; any later view creation
     * passes false to loadMyContentOverview.
     */
    private var firstLoading = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which reads mobileViewModelFactory.
        MobileApplication.graph.inject(this)
    }

    /**
     * inflate from xml layout file
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.e("onCreateView")
        // Requested on every view creation; the activity-scoped provider hands back the existing
        // instance after the first call.
        myContentViewModel =
            ViewModelProvider(requireActivity(), mobileViewModelFactory).get(MyContentViewModel::class.java)
        imagesViewModel = ViewModelProvider(requireActivity(), mobileViewModelFactory).get(ImagesViewModel::class.java)
        sharedProgramViewModel =
            ViewModelProvider(requireActivity(), mobileViewModelFactory).get(SharedProgramViewModel::class.java)

        sharedRecordingViewModel =
            ViewModelProvider(requireActivity(), mobileViewModelFactory).get(SharedRecordingViewModel::class.java)
        // Falls back to false while the LiveData holds no value yet.
        val hasInternetConnection = (mainViewModel.hasInternetConnection.value ?: false)
        //inflate the layout file
        binding = DataBindingUtil.inflate<MyContentFragmentBinding>(
            inflater, R.layout.my_content_fragment, container, false
        ).apply {}

        // Bound to viewLifecycleOwner, so the observer is removed when this view is destroyed and
        // a recreated view registers a fresh one.
        myContentViewModel.bottomContextMenuEvent.observe(viewLifecycleOwner) {
            showBottomContextMenu(it, this)
        }
        // shows the detail view for the clicked lane item
        val clickAction: (Any) -> Unit = { dataModel ->
            //handle click event on the lane tile
            if (dataModel is RecordingSeries) {
                // The type checks run in order and the first match wins; a tile of any other type
                // does nothing.
                val recordingSeries = dataModel
                replaceCurrentFragment(
                    SeriesRecordingDetailFragment.newInstance(
                        recordingSeries.jobId, recordingSeries
                    ), true, null
                )
            } else if (dataModel is Recording) {
                val recording = dataModel
                // RecordingDetailFragment is built without arguments, so the recording and its
                // channel reach it through this shared view model, posted before the fragment is
                // opened.
                sharedRecordingViewModel.sharedRecording.postValue(
                    Pair(
                        recording,
                        dataModel.channel
                    ) as Pair<Recording, ChannelData>
                )
                replaceCurrentFragment(RecordingDetailFragment(), true, null)
            } else if (dataModel is Movie) {
                val movie = dataModel
                // Series with isDownload opens the download detail by seriesId; other series load
                // by movie.id; episodes load by seriesId, season and episode; movies with a
                // non-null download open at once with presentDownload, skipping the server load;
                // other event types are ignored.
                when (movie.eventType) {
                    VodEventType.Series -> {
                        if (movie.isDownload) {
                            replaceCurrentFragment(VodDownloadSeriesDetailFragment.newInstance(movie.seriesId), true, null)
                        } else {
                            // Passes movie.id, not seriesId, as the series id.
                            loadSeries(movie.id, null, null)
                        }
                    }
                    VodEventType.Episode -> {
                        loadSeriesEpisode(movie.seriesId, movie.season, movie.episode, null, null)
                    }
                    VodEventType.Movie -> {
                        if (movie.download != null) {
                            replaceCurrentFragment(
                                VodDetailFragment.newInstance(
                                    movieID = movie.id,
                                    presentDownload = true
                                ), true, null
                            )
                        } else {
                            loadMovie(movie.id, null, null)
                        }
                    }
                    else -> {}
                }
            } else if (dataModel is ProgramEntry) {
                val programEntry = dataModel
                // Same handoff as for recordings, taking the channel from the entry's epg.
                sharedProgramViewModel.sharedData.postValue(
                    Pair(programEntry, programEntry.epg.channel) as Pair<ProgramEntry, ChannelData>
                )
                replaceCurrentFragment(ProgramDetailFragment(), true, null)
            }
        }

        val showListAction: (MovieService.ContentLane) -> Unit = {
            it.menuId?.let {
                // laneListData is reset to a loading resource before the list fragment opens;
                // lanes whose menuId is null open nothing.
                myContentViewModel.laneListData.postValue(Resource.loading())
                replaceCurrentFragment(MyContentListFragment.newInstance(it), true, null)
            }
        }

        //add compose views
        binding.statusOverlay.setContent {
            // The overlay renders statusResource together with mainViewModel.
            ProgressLayout(
                statusResource,
                this,
                mainViewModel = mainViewModel
            )
        }

        // Ties the composition to the view tree's lifecycle, so it is disposed with the fragment's
        // view rather than with the fragment itself.
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        binding.composeView.setContent {
            // The interop connection passes nested scrolling from the Compose lanes on to an
            // enclosing View-based scrolling parent.
            Surface(modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())) {
                // observeAsState recomposes the lanes whenever contentLanesData changes.
                ContentLanes(
                    myContentViewModel.contentLanesData.observeAsState(),
                    clickAction,
                    showListAction,
                    imagesViewModel,
                    myContentViewModel
                )
            }
        }

        // Started after both compose contents are set; the flag is cleared right away so only this
        // first call passes true.
        myContentViewModel.loadMyContentOverview(firstLoading)
        firstLoading = false

        return binding.root
    }

    /**
     * Runs after onCreateView, so the inflated view exists; the toolbar lookup may still yield
     * null, and both helpers receive that nullable value.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.e("onActivityCreated")
        val toolbar: Toolbar? = view?.findViewById(R.id.toolbar)
        initSupportActionBar(toolbar)
        setProviderLogo(toolbar)
    }

    /**
     * loads the series for the detail screen and opens it
     *
     * @param movieId - id of the series
     *
     * In case of error the method shows a pin code dialog, which retries the loading with the typed pin.
     * A previously shown pin code dialog is dismissed.
     */
    private fun loadSeries(movieId: Int, fskPin: String? = null, oldPinCodeDialog: PinCodeServerDialog? = null) {
        // Trace: the first call passes a null pin and fails, showing dialog A; the typed pin calls
        // this again with A; if that fails, dialog B is shown and A dismissed; if it succeeds, A
        // is dismissed and the series detail opens. The disposable joins compositeDisposable.
        myContentViewModel.loadSeriesForDetailScreen(
            seriesId = movieId,
            fskPin = fskPin,
            onSuccess = {
                // success
                oldPinCodeDialog?.dismiss()
                replaceCurrentFragment(VodSeriesDetailFragment.newInstance(movieId), true, null)
            },
            onError = {
                // show pin code server dialog and try again with the typed pin
                // (an old dialog from a previous attempt is dismissed)
                PinCodeServerDialog.newInstance(serviceError = it) { newDialog, type, tippedPin ->
                    this@MyContentFragment.loadSeries(movieId, tippedPin, newDialog)
                }.show(requireActivity().supportFragmentManager, "pinDialog")
                oldPinCodeDialog?.dismiss()
            }
        ).addTo(compositeDisposable)
    }

    /**
     * Same pin retry chain as loadSeries, but opens VodDetailFragment with only the movie id.
     */
    internal fun loadMovie(movieId: Int, fskPin: String? = null, oldPinCodeDialog: PinCodeServerDialog? = null) {
        myContentViewModel.loadMovieForDetailScreen(
            movieId = movieId,
            fskPin = fskPin,
            onSuccess = {
                oldPinCodeDialog?.dismiss()
                replaceCurrentFragment(VodDetailFragment.newInstance(movieId), true, null)
            },
            onError = {
                // show pin code server dialog and try again with the typed pin
                // (an old dialog from a previous attempt is dismissed)
                PinCodeServerDialog.newInstance(serviceError = it) { newDialog, type, tippedPin ->
                    this@MyContentFragment.loadMovie(movieId, tippedPin, newDialog)
                }.show(requireActivity().supportFragmentManager, "pinDialog")
                oldPinCodeDialog?.dismiss()
            }
        ).addTo(compositeDisposable)
    }

    internal fun loadSeriesEpisode(
        movieId: Int, seasonNumber: Int, episodeNumber: Int, fskPin: String? = null,
        oldPinCodeDialog: PinCodeServerDialog? = null
    ) {
        // Callbacks are positional: the first runs on success, the second on error with the
        // service error.
        myContentViewModel.loadEpisodeForDetailScreen(movieId, seasonNumber, episodeNumber, fskPin, {
            oldPinCodeDialog?.dismiss()
            // movieId here is the series id given by the click handler, together with season and
            // episode.
            replaceCurrentFragment(VodDetailFragment.newInstance(movieId, seasonNumber, episodeNumber), true, null)
        }, {
            PinCodeServerDialog.newInstance(serviceError = it) { newDialog, type, tippedPin ->
                this@MyContentFragment.loadSeriesEpisode(
                    movieId, seasonNumber, episodeNumber, tippedPin, newDialog
                )
            }.show(requireActivity().supportFragmentManager, "pinDialog")
            // The new dialog is shown before the old one is dismissed, so a dialog stays visible
            // between attempts.
            oldPinCodeDialog?.dismiss()
        }).addTo(compositeDisposable)
    }

    /**
     * Adds nothing beyond the base class.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The context-menu callbacks from here through watchTrailerClicked have empty bodies, so those
     * actions do nothing on this screen.
     */
    override fun watchClicked(view: View?) {}

    override fun detailsClicked(view: View?) {}

    override fun watchChannelClicked(view: View?) {}

    override fun recordClicked(view: View?) {}

    override fun seriesRecordClicked(view: View?) {}

    override fun resumeClicked(view: View?) {}

    override fun deleteClicked(view: View?) {}

    override fun deleteSeriesJob(view: View?) {}

    override fun watchTrailerClicked() {}

    /**
     * The add flag is ignored; both adding and removing reload the overview with false and 1500.
     */
    override fun bookmarkClicked(add: Boolean) {
        Timber.e("bookMarkedClicked!!!!!!!!!!")
        myContentViewModel.loadMyContentOverview(false, 1500)
    }

    /**
     * Reloads the overview in the same way as a bookmark change.
     */
    override fun removeFromWatchlistClicked() {
        myContentViewModel.loadMyContentOverview(false, 1500)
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
}
