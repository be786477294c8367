/*
 * Shows a list of recordings inside the player, taking a recording type and an optional series job
 * id from its arguments. newInstance stores both values, onCreate reads them back, onCreateView
 * builds the list and the status overlay, and onActivityCreated creates the view model, observes
 * it and starts the first load. Each successful result replaces the whole list. For a series job,
 * the list is sorted and the title is set. The list then scrolls to the recording that is
 * currently streaming. A tap checks whether watching is allowed before it requests the stream and
 * notifies the parent player fragment.
 */
package com.obteria.tvfellow.recording

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.viewmodel.mobile.PlayerRecordingViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.ListAdapter
import com.obteria.tvfellow.databinding.PlayerRecordingListFragmentBinding
import com.obteria.tvfellow.player.PlayerSiblingFragment
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.ProgressLayout
import eu.davidea.flexibleadapter.FlexibleAdapter
import javax.inject.Inject

class PlayerRecordingListFragment : BaseFragment(), FlexibleAdapter.OnItemClickListener {
    private val TAG = javaClass.name
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory

    /**
     * Created in onCreateView, so calls made before the view exists go through the null-safe
     * operator and do nothing.
     */
    private var listAdapter: ListAdapter<PlayerRecordingEntryView>? = null

    private lateinit var recordingType: TYPE
    /**
     * Values above -1 mean the episodes of one series job are shown, which turns on the title
     * update and the episode sort.
     */
    private var recordingJobId: Int = -1

    private lateinit var recordingViewModel: PlayerRecordingViewModel

    /**
     * Receives every resource emitted by singleRecordings, so the ProgressLayout overlay follows
     * the loading, success and error states.
     */
    private val statusResource: MutableLiveData<Resource<*>> = MutableLiveData()

    private lateinit var binding: PlayerRecordingListFragmentBinding

    /**
     * Sorts by series relay, then by series number, both descending. Example: (2,1), (2,3), (1,5)
     * becomes (2,3), (2,1), (1,5). Kotlin treats null as smaller than any value, so entries with
     * null values go last.
     */
    private val seriesEpisodeComparator = compareByDescending<PlayerRecordingEntryView> { recordingStatus ->
        recordingStatus.entry?.series?.relay
    }.thenByDescending { recordingStatus ->
        recordingStatus.entry?.series?.number
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileApplication.graph.inject(this)
        // Missing arguments or a missing key give 0, which maps to SINGLE.
        val recordingVal = arguments?.getInt(RECORDING_TYPE_KEY, 0) ?: 0
        recordingType = TYPE.from(recordingVal)
        // getInt without a default returns 0 for a missing key, so -1 results only when the
        // fragment has no arguments at all.
        recordingJobId = arguments?.getInt(RECORDING_SERIES_JOB_ID) ?: -1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.player_recording_list_fragment,
            container,
            false
        )
        binding.root.setBackgroundColor(Color.TRANSPARENT)
        listAdapter = ListAdapter(null, this, context)
        // Lets the bound layout observe LiveData only while the view lifecycle is active.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.statusOverlay.setContent {
            ProgressLayout(statusResource, this@PlayerRecordingListFragment, false, mainViewModel)
        }
        binding.listRecyclerView.adapter = listAdapter
        binding.listRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.separator, null))
        binding.listRecyclerView.addItemDecoration(itemDecoration)
        // The view model is scoped to this fragment and must exist before the observer below and
        // loadData use it.
        recordingViewModel = ViewModelProvider(this, viewModelFactory).get(PlayerRecordingViewModel::class.java)
        binding.swipeRefreshLayout.setOnRefreshListener { loadData() }
        recordingViewModel.singleRecordings.observe(viewLifecycleOwner, Observer { resource ->
            statusResource.value = resource
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    // Set title if we were loading all episodes of particular recording
                    if (recordingJobId > -1)
                        // Uses the name from the first pair of the first list as the screen title.
                        // Nothing happens when the list is empty.
                        resource.data?.first?.getOrNull(0)?.first?.name?.let { title -> setTitle(title) }
                    binding.swipeRefreshLayout.isRefreshing = false
                    // Clearing first keeps a refresh from adding the same entries twice.
                    listAdapter?.clear()
                    // The device type falls back to MobileOtt while the main view model has no
                    // value. The streaming content from the result is passed to every entry.
                    var playerRecordingEntryViewList = resource.data?.first?.map { job ->
                        PlayerRecordingEntryView(job.first, job.second, mainViewModel.emissionDeviceType.value ?: DeviceType.MobileOtt, resource.data?.second, null)
                    }
                    // TODO: sort series also by season!
                    if (recordingJobId > -1) {
                        playerRecordingEntryViewList = playerRecordingEntryViewList?.sortedWith(seriesEpisodeComparator)
                    }
                    playerRecordingEntryViewList?.let {
                        // Inserts the built entries at the top of the emptied adapter.
                        listAdapter?.addItems(0, it)
                    }
                    // Scroll to recording which was used for starting streaming from player
                    val requestedStreamingContentTypeRecordingPosition =  playerRecordingEntryViewList?.indexOfLast { job ->
                        val actualStreamingContentType = resource.data?.second
                        if (actualStreamingContentType is StreamingContentTypeRecording) {
                            val result = (job.channel?.id == actualStreamingContentType.recording.chId) &&
                                    (job.entry?.name == actualStreamingContentType.recording.name) &&
                                    (actualStreamingContentType.recording.jobId == job.entry?.jobId)
                            result
                        } else
                            false
                    } ?: -1
                    if (requestedStreamingContentTypeRecordingPosition > -1) {
                        listAdapter?.recyclerView?.scrollToPosition(requestedStreamingContentTypeRecordingPosition)
                    }
                }
                // Stops the refresh spinner and empties the list, leaving the overlay to show the
                // error from statusResource.
                Resource.Status.ERROR -> {
                    binding.swipeRefreshLayout.isRefreshing = false
                    listAdapter?.clear()
                }
                else -> {
                }
            }
        })
        // Now load data
        loadData()
    }

    private fun loadData() {
        // Logged at error level, so it appears even with verbose logs filtered out.
        Log.e(TAG, "loadData, recordingJobId = $recordingJobId")
        recordingViewModel.loadRecordings(recordingJobId)
    }

    /**
     * The overlay's retry button reloads with the same job id.
     */
    override fun onTryAgainClicked(view: View?) {
        super.onTryAgainClicked(view)
        loadData()
    }

    override fun onItemClick(view: View?, position: Int): Boolean {
        val item = listAdapter?.getItem(position)
        if (item is PlayerRecordingEntryView) {
            item.entry?.let { recording: Recording ->
                if (recording.channel == null) {
                    recording.channel = item.channel
                }
                val channelData = recording.channel
                val deviceType = item.deviceType
                if (Util.isWatchingAllowed(channelData, recording, deviceType, requireContext())) {
                    requestRecordingStream(recording, true)
                    (parentFragment as? PlayerSiblingFragment)?.onProgramSelectionItemClicked?.onNext(0)
                }
            }
        }
        // Reports every click as handled, including clicks that were refused or had no recording.
        return true
    }

    companion object {
        private const val RECORDING_TYPE_KEY = "recording_type_key"
        private const val RECORDING_SERIES_JOB_ID = "recording_series_job_id"

        /**
         * A jobId of -1 loads without a series filter. A real id loads the episodes of that
         * series.
         */
        fun newInstance(type: TYPE, jobId: Int = -1) =
            PlayerRecordingListFragment().apply {
                arguments = Bundle().apply {
                    putInt(RECORDING_TYPE_KEY, type.value)
                    // Set valid job id only for series type of recording so we can load all episodes
                    putInt(RECORDING_SERIES_JOB_ID, jobId)
                }
            }

        enum class TYPE(val value: Int) {
            SINGLE(0),
            SERIES(1),
            SCHEDULE(2);

            companion object {
                /**
                 * first throws NoSuchElementException when no constant has the given value.
                 */
                fun from(findVal: Int) : TYPE = TYPE.values().first { it.value == findVal }
            }
        }
    }
}
