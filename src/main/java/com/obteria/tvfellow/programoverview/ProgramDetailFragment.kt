/*
 * Shows a program's details in Compose and turns the user's detail actions into view-model calls.
 * The factory injected in onCreate builds the view models in onCreateView. The detail view model
 * is scoped to this fragment, while the shared, remote and image view models are scoped to the
 * activity, so other fragments of that activity get the same instances. Once the activity exists,
 * the fragment observes the activity-scoped program and channel pair, passes it to the detail view
 * model and caches both halves for the click handlers. The pair is written to the saved state and
 * posted back after recreation.
 */
package com.obteria.tvfellow.programoverview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.all.SharedProgramViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.ProgramDetailViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.ui_extension.ContextActionClickListener
import com.obteria.tvfellow.utils.BaseFragment

import javax.inject.Inject

import timber.log.Timber

class ProgramDetailFragment : BaseFragment(), ContextActionClickListener {
    /**
     * Bundle key that onSaveInstanceState writes the shared pair under and onActivityCreated reads
     * it back from.
     */
    private val sharedDataKey = "sharedData"

    private lateinit var programDetailViewModel: ProgramDetailViewModel

    /**
     * Set from the shared pair by the observer in onActivityCreated and null until that pair first
     * arrives, so actions clicked before then either do nothing or only log.
     */
    private var channel: ChannelData? = null
    private var programEntry: ProgramEntry? = null

    @Inject
    lateinit var programViewModelFactory: MobileViewModelFactory

    lateinit var remoteViewModel: RemoteViewModel
    lateinit var imagesViewModel: ImagesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fills programViewModelFactory, which onCreateView needs, so injection has to run before
        // the view is created.
        MobileApplication.graph.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Null when the host is not MainActivity; in that case edge-to-edge layout is skipped and
        // the navigation icon does nothing.
        val activity = requireActivity() as? MainActivity
        // Scoping to the activity gives the same instance that other fragments of this activity
        // get from a provider on it.
        sharedProgramViewModel = ViewModelProvider(
            requireActivity(),
            programViewModelFactory
        ).get(SharedProgramViewModel::class.java)

        programDetailViewModel =
            ViewModelProvider(this, programViewModelFactory).get(ProgramDetailViewModel::class.java)
        remoteViewModel =
            ViewModelProvider(requireActivity(), programViewModelFactory).get(RemoteViewModel::class.java)
        imagesViewModel =
            ViewModelProvider(requireActivity(), programViewModelFactory).get(ImagesViewModel::class.java)

        // Lets the Compose content draw behind the system bars instead of being inset by them.
        if (activity != null) WindowCompat.setDecorFitsSystemWindows(activity.window, false)

        return ComposeView(requireContext()).apply {
            setContent {
                mainViewModel.rightsData.observeAsState()
                remoteViewModel.connectedDevice.subscribeAsState(null)

                ProgramDetails(
                    programDetailViewModel = programDetailViewModel,
                    mainViewModel = mainViewModel,
                    playerViewModel = playerViewModel,
                    imagesViewModel = imagesViewModel,
                    onActionClickListener = this@ProgramDetailFragment,
                    subtitle = "",
                    isMobile = true,
                    modifier = Modifier,
                    onNavIconClick = {
                        Timber.e("onNavIconClick, backpressed")
                        activity?.onBackPressed()
                    })

            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restore the shared program/channel pair after recreation
        val savedState: Pair<ProgramEntry, ChannelData>? =
            savedInstanceState?.getSerializable(sharedDataKey) as? Pair<ProgramEntry, ChannelData>

        // Posting is asynchronous, but LiveData hands its latest value to an observer added later,
        // so the restored pair still reaches the observer registered below.
        if (savedState != null) {
            sharedProgramViewModel?.sharedData?.postValue(savedState)
        }

        // Each new pair resets the detail view model. The pair, its channel and the program's epg
        // must all be non-null, because the non-null assertions throw otherwise.
        sharedProgramViewModel?.sharedData?.observe(viewLifecycleOwner, { program ->
            programDetailViewModel.setData(program?.second!!, program.first?.epg!!)

            channel = program.second
            programEntry = program.first
        })

        val channelProgramPair = programDetailViewModel.channelProgramPair
        channelProgramPair.observe(viewLifecycleOwner, {
            Timber.e("channelProgramPair observed a Change!!!!")
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current value, which may be null. Pair is Serializable, but writing it
        // succeeds only if the program entry and the channel are serializable too.
        sharedProgramViewModel?.sharedData?.let { outState.putSerializable(sharedDataKey, it.value) }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun recordClicked(view: View?) {
        // Local copies let the smart casts hold, since the fields are mutable.
        val channel = channel
        if (channel != null) {
            programEntry?.epg?.let { programDetailViewModel.addRecording(channel, it) }
        }
    }

    override fun watchClicked(view: View?) {
        val channel = channel
        val programEntry = programEntry

        if (channel != null && programEntry != null) {
            requestProgramStream(channel, programEntry)
        } else {
            Timber.e("channel or program is null")
        }
    }

    override fun resumeClicked(view: View?) {
        val channel = channel
        val programEntry = programEntry

        if (channel != null && programEntry != null) {
            // A temporary position that the view model holds for this epg id takes precedence over
            // the stored watched seconds; for example, 90 seconds becomes a 90000 ms start offset.
            val tmpWatchedSeconds = programDetailViewModel.getTmpWatchedSeconds(programEntry.epg.id)
            val start = tmpWatchedSeconds ?: programEntry.epg.watchedSeconds

            requestProgramStream(channel, programEntry, start.toLong() * 1000)
        } else {
            Timber.e("channel or program is null")
        }
    }

    override fun watchChannelClicked(view: View?) {
        val channel = channel
        if (channel != null) {
            requestChannelStream(channel)
        }
    }

    override fun watchTrailerClicked() {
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

    override fun seriesRecordClicked(view: View?) {
        val channel = channel
        if (channel != null) {
            programEntry?.epg?.let { programDetailViewModel.addSeriesRecording(channel, it) }
        }
    }

    override fun detailsClicked(view: View?) {
    }

    override fun deleteClicked(view: View?) {
        // Unlike the add actions, this is not gated on the cached channel or program.
        programDetailViewModel.deleteRecording()
    }

    override fun deleteSeriesJob(view: View?) {
        programDetailViewModel.deleteSeriesRecording()
    }

    override fun bookmarkClicked(add: Boolean) {
        // Both the epg and the channel are required; the flag chooses between adding and removing
        // the bookmark.
        val epg = programEntry?.epg ?: return
        val channel = channel ?: return

        if (add) programDetailViewModel.addBookmark(epg, channel)
        else programDetailViewModel.removeBookmark(epg, channel)
    }

    override fun removeFromWatchlistClicked() {

    }
}
