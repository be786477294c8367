/*
 * Shows a recording's detail screen in Compose and routes its action-menu clicks to view models.
 * The recording and its channel arrive as a pair through an activity-scoped shared view model and
 * are handed to a fragment-scoped detail view model. That model's recording stream keeps the
 * current recording for the watch and resume actions, and its command stream can close the screen
 * by triggering back navigation. Injection in onCreate has to run first, because onCreateView
 * builds its view models from the injected factory.
 */
package com.obteria.tvfellow.recording

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.all.SharedRecordingViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.ProgramDetailViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.ui_extension.ContextActionClickListener
import com.obteria.tvfellow.utils.BaseFragment
import javax.inject.Inject
import timber.log.Timber

class RecordingDetailFragment :
    BaseFragment(),
    ContextActionClickListener {
    private lateinit var programDetailViewModel: ProgramDetailViewModel
    lateinit var remoteViewModel: RemoteViewModel
    lateinit var imagesViewModel: ImagesViewModel
    private var recording: Recording? = null
    private var channel: ChannelData? = null

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills viewModelFactory; any ViewModelProvider call below would fail on the uninitialized
        // lateinit before this runs.
        MobileApplication.graph.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Safe cast: if the host is not a MainActivity this is null, and both the edge-to-edge
        // window setup and the back action are skipped.
        val mainActivity = requireActivity() as? MainActivity

        // The shared, remote and images models are keyed to the activity, so other fragments of
        // the same activity get the same instances; the detail model below is keyed to this
        // fragment and is discarded with it.
        sharedRecordingViewModel =
            ViewModelProvider(requireActivity(), viewModelFactory).get(SharedRecordingViewModel::class.java)
        programDetailViewModel =
            ViewModelProvider(this, viewModelFactory).get(ProgramDetailViewModel::class.java)
        remoteViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(RemoteViewModel::class.java)
        imagesViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(ImagesViewModel::class.java)

        // Passing false lets the Compose content draw behind the system bars instead of being
        // inset by them.
        mainActivity?.let { WindowCompat.setDecorFitsSystemWindows(it.window, false) }

        return ComposeView(requireContext()).apply {
            setContent {
                RecordingDetails(
                    programDetailViewModel,
                    mainViewModel,
                    playerViewModel,
                    imagesViewModel,
                    this@RecordingDetailFragment,
                    "",
                    true,
                    Modifier,
                    {
                        // Logged at error level, so it shows up even in filtered logs.
                        Timber.e("onNavIconClick, backpressed")
                        // Back navigation is delegated to the activity, which pops this fragment
                        // or finishes according to its own back stack.
                        mainActivity?.onBackPressed()
                    },
                )
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The providers return the instances already created in onCreateView for the same owner
        // and class, so these lines do not create second view models.
        sharedRecordingViewModel =
            ViewModelProvider(requireActivity(), viewModelFactory).get(SharedRecordingViewModel::class.java)
        programDetailViewModel =
            ViewModelProvider(this, viewModelFactory).get(ProgramDetailViewModel::class.java)

        // Bound to viewLifecycleOwner so the observer is dropped when the view is destroyed; a
        // null pair is ignored, otherwise first is the recording and second is its channel.
        sharedRecordingViewModel.sharedRecording.observe(viewLifecycleOwner) { pair ->
            pair?.let {
                programDetailViewModel.setData(it.first, it.second)
                channel = it.second
            }
        }

        // Only CloseFragment is acted on; any other command type is ignored here.
        programDetailViewModel.uiCommand.observe(viewLifecycleOwner) { command ->
            if (command is ProgramDetailViewModel.Command.CloseFragment) {
                activity?.onBackPressed()
            }
        }

        programDetailViewModel.channelRecordingPair.observe(viewLifecycleOwner) { pair ->
            Timber.e("channelRecordingPair observed a change!")
        }

        programDetailViewModel.recordingLiveData.observe(viewLifecycleOwner) { currentRecording ->
            recording = currentRecording
            val categoryName = currentRecording.details?.category.let {
                if (!it.isNullOrEmpty()) {
                    "$it, "
                } else {
                    ""
                }
            }
            val duration =
                (currentRecording as ProgramEntry.Epg).getDurationFormatted(false)
            val metaString = "$categoryName$duration"
            val episodeString = currentRecording.getSeriesText(requireContext(), false)

            if (!episodeString.isNullOrEmpty()) {
                val seasonAndEpisode = "$metaString"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun detailsClicked(view: View?) {}

    override fun watchClicked(view: View?) {
        // Does nothing when no recording has been received yet.
        recording?.let { requestRecordingStream(it) }
    }

    override fun resumeClicked(view: View?) {
        recording?.let { requestResumeRecordingStream(it) }
    }

    override fun deleteClicked(view: View?) {
        // Deletion is handled by the detail view model, which works on the data it was given
        // through setData.
        programDetailViewModel.deleteRecording()
    }

    override fun deleteSeriesJob(view: View?) {
        programDetailViewModel.deleteSeriesRecording()
    }

    override fun recordClicked(view: View?) {}

    override fun seriesRecordClicked(view: View?) {}

    override fun bookmarkClicked(add: Boolean) {}

    override fun watchTrailerClicked() {}

    override fun watchChannelClicked(view: View?) {}

    override fun removeFromWatchlistClicked() {}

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
