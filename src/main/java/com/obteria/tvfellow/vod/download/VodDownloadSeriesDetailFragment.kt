/*
 * Builds a Compose screen for the downloaded content of one series, identified by an integer id
 * carried in the fragment arguments. newInstance stores the id, onCreate injects dependencies and
 * reads the id back, and onCreateView gets activity-scoped view models, asks the series view model
 * to load the downloads for that id and hosts VodDownloadSeriesDetails in a ComposeView. Tapping
 * an episode replaces this fragment with a VodDetailFragment for that episode. Events from the
 * bottom context view model are handed to showBottomContextMenu, whose two-argument form opens a
 * ProgramContextActionDialog that can start or resume a recording stream.
 */
package com.obteria.tvfellow.vod.download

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
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.VodDownloadSeriesDetailViewModel
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.ui_extension.ContextActionClickListener
import com.obteria.tvfellow.ui_extension.ProgramContextActionDialog
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.vod.VodDetailFragment
import javax.inject.Inject
import timber.log.Timber

/**
 * Registers as a ContextActionClickListener itself, but the dialog opened by showBottomContextMenu
 * receives its own separate listener object.
 */
class VodDownloadSeriesDetailFragment : BaseFragment(), ContextActionClickListener {

    /**
     * Filled by MobileApplication.graph.inject in onCreate, which runs before onCreateView uses it
     * to build every view model here.
     */
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory

    lateinit var imagesViewModel: ImagesViewModel
    lateinit var remoteViewModel : RemoteViewModel
    /**
     * Obtained with the activity as owner, so it outlives this fragment and is shared with other
     * fragments of the same activity that ask for it.
     */
    lateinit var vodDownloadSeriesDetailViewModel: VodDownloadSeriesDetailViewModel

    companion object {
        private const val SERIES_ID = "series_id"

        /**
         * Stores the value under SERIES_ID; calling it with no argument stores -1, the same value
         * onCreate falls back to when the key is missing.
         */
        fun newInstance(movieId: Int = -1): VodDownloadSeriesDetailFragment {
            val fragment = VodDownloadSeriesDetailFragment()
            val args = Bundle()
            args.putInt(SERIES_ID, movieId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null only when the fragment has no arguments bundle; otherwise it holds the stored id
     * or -1.
     */
    private var seriesId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileApplication.graph.inject(this)

        arguments?.also {
            // For example, newInstance(42) gives seriesId 42, while a bundle without the key gives
            // -1.
            seriesId = it.getInt(SERIES_ID, -1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val activity = requireActivity() as? MainActivity

        imagesViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(ImagesViewModel::class.java)
        vodDownloadSeriesDetailViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(
            VodDownloadSeriesDetailViewModel::class.java)
        // Runs on every view creation, so returning to this fragment from the back stack reloads
        // the series for the same id.
        vodDownloadSeriesDetailViewModel.loadDownloadedSeries(seriesId)
        bottomContextViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(BottomContextViewModel::class.java)

        // Passes the episode's series id, season number and episode number to
        // VodDetailFragment.newInstance, so the detail screen is addressed by these three values
        // rather than by an episode object.
        val episodeClickAction = { episode: Episode ->
            replaceCurrentFragment(VodDetailFragment.newInstance(episode.seriesId, episode.seasonNumber, episode.episodeNumber, true), true, null)
        }

        // Bound to viewLifecycleOwner, so each new view registers its own observer and the
        // previous one is removed when its view is destroyed.
        bottomContextViewModel.bottomContextMenuEvent.observe(viewLifecycleOwner) {
            showBottomContextMenu(it)
        }

        activity?.also {
            // Lets the Compose content draw behind the system bars; this is skipped when the host
            // activity is not a MainActivity, because the safe cast then yields null.
            WindowCompat.setDecorFitsSystemWindows(it.window, false)
        }
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                // The title is passed as an empty string, and the visible navigation icon goes
                // back through the activity's onBackPressed.
                VodDownloadSeriesDetails(
                    vodDownloadSeriesDetailViewModel = vodDownloadSeriesDetailViewModel,
                    bottomContextViewModel = bottomContextViewModel,
                    title = "",
                    episodeClickAction = episodeClickAction,
                    navIconVisible = true,
                    modifier = Modifier.onGloballyPositioned {
                        val sz = it.size.height.toFloat()
                        Timber.e("ongloballyPosition composeView = $sz")
                    },
                    onNavIconClicked = {
                        Timber.e("onNavIconClick, backpressed")
                        activity?.onBackPressed()
                    }
                )
            }
        }

        return composeView
    }


    private fun showEmptyViewText()
    {
        getLabel(Label.txt_no_seasons)
    }

    override fun watchTrailerClicked() {
    }

    override fun watchChannelClicked(epgItem: View?) {
    }

    override fun deleteClicked(epgItem: View?) {
    }

    override fun seriesRecordClicked(epgItem: View?) {
    }

    override fun recordClicked(epgItem: View?) {
    }

    override fun watchClicked(epgItem: View?) {
    }

    override fun resumeClicked(epgItem: View?) {
    }

    override fun detailsClicked(epgItem: View?) {
    }

    override fun deleteSeriesJob(epgItem: View?) {
    }

    override fun removeFromWatchlistClicked() {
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

    /**
     * Only watch, resume and details do anything in this listener, and each of them dismisses the
     * dialog; watch and resume first request the recording's stream or resumed stream.
     */
    fun showBottomContextMenu(channel: ChannelData?, recording: Recording?) {
        // Declared before the listener and nullable so the listener's callbacks can capture it and
        // later dismiss the dialog that is assigned further down.
        var programContextActionDialog: BottomSheetDialogFragment? = null
        val ctxListener: ContextActionClickListener = object : ContextActionClickListener {
            override fun watchTrailerClicked() {
            }

            override fun watchChannelClicked(epgItem: View?) {

            }

            override fun deleteClicked(epgItem: View?) {
            }

            override fun seriesRecordClicked(epgItem: View?) {
            }

            override fun recordClicked(epgItem: View?) {
            }

            override fun watchClicked(epgItem: View?) {
                // When recording is null, no stream is requested, but the dialog is still
                // dismissed.
                recording?.let { requestRecordingStream(it) }
                programContextActionDialog?.dismiss()
            }

            override fun resumeClicked(epgItem: View?) {
                recording?.let { requestResumeRecordingStream(it) }
                programContextActionDialog?.dismiss()
            }

            override fun detailsClicked(epgItem: View?) {
                programContextActionDialog?.dismiss()
            }

            override fun deleteSeriesJob(epgItem: View?) {
            }

            override fun removeFromWatchlistClicked() {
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

        }
        // Falls back to DeviceType.MobileOtt while mainViewModel has not yet emitted a device
        // type.
        val deviceType: DeviceType = mainViewModel.emissionDeviceType.value ?: DeviceType.MobileOtt
        programContextActionDialog = ProgramContextActionDialog.newInstance(channel, null, null, recording!!, deviceType, ctxListener, false)
        // Shown through the parent fragment manager under the tag "dialog".
        programContextActionDialog.show(parentFragmentManager, "dialog")
    }
}
