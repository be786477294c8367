/*
 * Shows one "my content" menu as a Compose lane list and opens the matching detail screen when an
 * item is tapped. The menu id comes in through the arguments from newInstance. The view models are
 * scoped to the activity and built in onCreateView, which also starts the first load. Tapped items
 * are sent to a detail fragment by their runtime type. Non-downloaded video items are loaded from
 * the server first, with a PIN dialog retry loop. Context actions that change the list's contents
 * reload it without the loading overlay.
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
 * Besides hosting the list, the fragment implements the context-action callbacks. Only delete,
 * delete-series, bookmark and watchlist removal do anything here: they refresh the list.
 */
class MyContentListFragment : BaseFragment(), ContextActionClickListener {
    private lateinit var binding: MyContentFragmentBinding

    // VIEW MODEL
    @Inject
    lateinit var mobileViewModelFactory: MobileViewModelFactory
    lateinit var myContentViewModel: MyContentViewModel
    lateinit var imagesViewModel: ImagesViewModel

    // SHARED VIEW MODEL

    // NON COMPOSE GLOBAL VARIABLES
    private var menuId: Int? = null
    /**
     * Handed to the ProgressLayout overlay as the resource whose state it renders.
     */
    private var statusResource = MutableLiveData<Resource<*>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which reads the lateinit mobileViewModelFactory to build
        // every view model; reading it uninitialised would throw.
        MobileApplication.graph.inject(this)
        arguments?.let {
            // getInt yields 0 if the key is absent, so menuId stays null only when there is no
            // arguments bundle; loadContentList then does nothing.
            menuId = it.getInt(MENU_ID_KEY)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Using requireActivity() as the owner lets these instances outlive this fragment when
        // replaceCurrentFragment swaps in a detail screen.
        myContentViewModel = ViewModelProvider(requireActivity(), mobileViewModelFactory)[MyContentViewModel::class.java]
        imagesViewModel = ViewModelProvider(requireActivity(), mobileViewModelFactory)[ImagesViewModel::class.java]
        sharedProgramViewModel = ViewModelProvider(requireActivity(), mobileViewModelFactory)[SharedProgramViewModel::class.java]
        sharedRecordingViewModel = ViewModelProvider(requireActivity(), mobileViewModelFactory)[SharedRecordingViewModel::class.java]

        // get internet connection value
        val isConnectionAvailable = mainViewModel.hasInternetConnection.value ?: false
        binding = DataBindingUtil.inflate(inflater, R.layout.my_content_fragment, container, false)

        // context bottom menu
        myContentViewModel.bottomContextMenuEvent.observe(viewLifecycleOwner) {
            // The !! throws if the event ever carries null.
            showBottomContextMenu(it!!)
        }

        // Generic click action for detail screen item click
        val onItemClick: (Any) -> Unit = { item: Any ->
            when (item) {
                is RecordingSeries -> {
                    replaceCurrentFragment(SeriesRecordingDetailFragment.newInstance(item.jobId, item), true)
                }
                is Recording -> {
                    // RecordingDetailFragment is created without arguments, so the recording and
                    // its channel are published through the activity-scoped view model just before
                    // navigating.
                    sharedRecordingViewModel.sharedRecording.postValue(Pair(item, item.channel) as Pair<Recording, ChannelData>)
                    replaceCurrentFragment(RecordingDetailFragment(), true)
                }
                is Movie -> {
                    // Downloaded items open their detail screen directly, while others are loaded
                    // from the server first. For example, an Episode with download null, seriesId
                    // 12, season 2, episode 5 calls loadSeriesEpisode(12, 2, 5).
                    when (item.eventType) {
                        VodEventType.Series -> {
                            // Series items check the isDownload flag, whereas Episode and Movie
                            // below check whether download is non-null.
                            if (item.isDownload) {
                                replaceCurrentFragment(VodDownloadSeriesDetailFragment.newInstance(item.seriesId), true)
                            } else {
                                loadSeries(item.id)
                            }
                        }
                        VodEventType.Episode -> {
                            if (item.download != null) {
                                replaceCurrentFragment(VodDetailFragment.newInstance(item.seriesId, item.season, item.episode, true), true)
                            } else {
                                loadSeriesEpisode(item.seriesId, item.season, item.episode)
                            }
                        }
                        VodEventType.Movie -> {
                            if (item.download != null) {
                                replaceCurrentFragment(VodDetailFragment.newInstance(item.id, null, null, true), true)
                            } else {
                                loadMovie(item.id)
                            }
                        }
                        else -> {}
                    }
                }
                is ProgramEntry -> {
                    // As with recordings, ProgramDetailFragment gets its program and channel from
                    // the shared view model rather than from arguments.
                    sharedProgramViewModel.sharedData.postValue(Pair(item, item.epg.channel) as Pair<ProgramEntry, ChannelData>)
                    replaceCurrentFragment(ProgramDetailFragment(), true)
                }
            }
        }

        // Only the toolbar title is taken from here; null data or a null caption leaves the
        // current title unchanged.
        myContentViewModel.laneListData.observe(viewLifecycleOwner) {
            it.data?.let {menuData ->
                menuData.caption?.let {caption ->
                    setTitle(caption)
                }
            }
        }

        binding.statusOverlay.setContent {
            ProgressLayout(statusResource, this, mainViewModel = mainViewModel)
        }

        binding.composeView.apply {
            // Ties disposal of the composition to the view tree's lifecycle, so it is released
            // with the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                // The interop connection forwards Compose nested-scroll events to View-based
                // scrolling parents.
                Surface(modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())) {
                    ContentLaneListScreen(
                        lane = myContentViewModel.laneListData.observeAsState(),
                        clickAction = onItemClick,
                        imagesViewModel = imagesViewModel,
                        contextViewModel = myContentViewModel,
                    )
                }
            }
        }
        // The first load passes true so the loading resource is produced; the refreshes after
        // context actions pass false.
        loadContentList(true)

        return binding.root
    }

    companion object {
        private const val MENU_ID_KEY = "menu_id_key"

        /**
         * Menu ids must be passed through this factory so that onCreate can read them back from
         * the arguments.
         */
        fun newInstance(menuId: Int): MyContentListFragment {
            val fragment = MyContentListFragment()
            val args = Bundle()
            args.putInt(MENU_ID_KEY, menuId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * withLoadingResource is passed straight to loadMyContentMenu; a null menuId skips the
     * request.
     */
    private fun loadContentList(withLoadingResource: Boolean) {
        menuId?.let {
            myContentViewModel.loadMyContentMenu(
                menuId = it,
                withLoadingResource = withLoadingResource
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        Timber.e("onActivityCreated")
        // view can be null here, so the toolbar lookup is nullable and passed on as is.
        val toolbar: Toolbar? = view?.findViewById(R.id.toolbar)
        initSupportActionBar(toolbar)

        // The connection state is read once at this moment; a later change does not add or remove
        // the back arrow.
        val isConnectionAvailable = mainViewModel.hasInternetConnection.value ?: false
        // show back arrow only while connected
        if (isConnectionAvailable) {
            showBackArrowInToolbar()
        }
    }

    // region VOD NAVIGATE FUNCTION
    fun loadSeries(movieId: Int, fskPin: String? = null, oldPinCodeDialog: PinCodeServerDialog? = null) {
        // On success, any PIN dialog from the previous attempt is dismissed before navigating. On
        // error, a new PIN dialog is shown whose entry calls loadSeries again with that pin and
        // dialog, then the old dialog is dismissed. Example: first call fails, dialog A shows; a
        // wrong pin fails again, dialog B shows and A closes; a right pin closes B and opens the
        // series.
        myContentViewModel.loadSeriesForDetailScreen(
            movieId,
            fskPin,
            {
                oldPinCodeDialog?.dismiss()
                replaceCurrentFragment(VodSeriesDetailFragment.newInstance(movieId), true)
            },
            { serviceError ->
                PinCodeServerDialog.newInstance(serviceError) { dialog, _, pin ->
                    loadSeries(movieId, pin, dialog)
                }.show(requireActivity().supportFragmentManager, "pinDialog")

                oldPinCodeDialog?.dismiss()
            }
        ).addTo(compositeDisposable)
    }

    fun loadMovie(movieId: Int, fskPin: String? = null, oldPinCodeDialog: PinCodeServerDialog? = null) {
        // Same PIN retry loop as loadSeries; on success it opens VodDetailFragment with only the
        // movie id, unlike the downloaded path that also passes null season, null episode and
        // true.
        myContentViewModel.loadMovieForDetailScreen(
            movieId,
            fskPin,
            {
                oldPinCodeDialog?.dismiss()
                replaceCurrentFragment(VodDetailFragment.newInstance(movieId), true)
            },
            { serviceError ->
                PinCodeServerDialog.newInstance(serviceError) { dialog, _, pin ->
                    loadMovie(movieId, pin, dialog)
                }.show(requireActivity().supportFragmentManager, "pinDialog")

                oldPinCodeDialog?.dismiss()
            }
        ).addTo(compositeDisposable)
    }

    fun loadSeriesEpisode(movieId: Int, seasonNumber: Int, episodeNumber: Int, fskPin: String? = null, oldPinCodeDialog: PinCodeServerDialog? = null) {
        // Same PIN retry loop, keeping season and episode through each retry so the reopened
        // request targets the same episode.
        myContentViewModel.loadEpisodeForDetailScreen(
            movieId,
            seasonNumber,
            episodeNumber,
            fskPin,
            {
                oldPinCodeDialog?.dismiss()
                replaceCurrentFragment(VodDetailFragment.newInstance(movieId, seasonNumber, episodeNumber), true)
            },
            { serviceError ->
                PinCodeServerDialog.newInstance(serviceError) { dialog, _, pin ->
                    loadSeriesEpisode(movieId, seasonNumber, episodeNumber, pin, dialog )
                }.show(requireActivity().supportFragmentManager, "pinDialog")

                oldPinCodeDialog?.dismiss()
            }
        ).addTo(compositeDisposable)
    }
    // endregion

    override fun onDestroy() {
        super.onDestroy()
    }

    // context action menu
    override fun detailsClicked(view: View?) {}

    /**
     * These actions need no handling on this screen and are left empty.
     */
    override fun resumeClicked(view: View?) {}

    override fun watchClicked(view: View?) { }

    override fun watchTrailerClicked() { }

    override fun recordClicked(view: View?) { }

    override fun watchChannelClicked(view: View?) { }

    override fun seriesRecordClicked(view: View?) { }

    override fun deleteClicked(view: View?) {
        // false refreshes the lanes without showing the loading resource over the current list.
        loadContentList(false)
    }

    override fun deleteSeriesJob(view: View?) {
        loadContentList(false)
    }

    override fun bookmarkClicked(add: Boolean) {
        loadContentList(false)
    }

    override fun removeFromWatchlistClicked() {
        loadContentList(false)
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
