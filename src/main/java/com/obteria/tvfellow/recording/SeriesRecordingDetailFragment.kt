/*
 * Shows one series recording job, or the plain recordings list when no job id is given, as a
 * Compose screen, and handles the actions taken on it. newInstance packs a job id and an optional
 * RecordingSeries into the arguments, and onCreate reads them back. onCreateView gets the view
 * models and hands them, with two episode callbacks, to SeriesRecordingDetails. onActivityCreated
 * then registers the LiveData observers before loadData starts loading, so the first results
 * already have observers. Tapping an episode passes it through the activity-scoped
 * sharedRecordingViewModel to RecordingDetailFragment, while the episode context action opens
 * ProgramContextActionDialog with its own listener.
 */
package com.obteria.tvfellow.recording

import android.annotation.SuppressLint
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
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.recording.PvrContinueProxy
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingSeries
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.all.SharedRecordingViewModel
import com.obteria.com.vanek_core.viewmodel.all.UIManager
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.ProgramDetailViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.RecordingViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.ui_extension.ContextActionClickListener
import com.obteria.tvfellow.ui_extension.ProgramContextActionDialog
import com.obteria.tvfellow.utils.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.Objects
import javax.inject.Inject
import timber.log.Timber

/**
 * Serves as the ContextActionClickListener for the series screen itself; per-episode menus use a
 * separate anonymous listener built in showBottomContextMenu.
 */
class SeriesRecordingDetailFragment : BaseFragment(), ContextActionClickListener{

    @Inject
    lateinit var uiManager: UIManager

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    lateinit var imagesViewModel: ImagesViewModel
    private lateinit var programDetailViewModel: ProgramDetailViewModel
    /**
     * Comes only from the arguments and may be null; resumeClicked and deleteSeriesJob read it,
     * while deleteClicked uses the series loaded by recordingViewModel instead.
     */
    private var recordingSeries: RecordingSeries? = null
    lateinit var recordingViewModel: RecordingViewModel
    lateinit var remoteViewModel: RemoteViewModel

    private var recording: Recording? = null
    /**
     * Only values above 0 count as a job id in loadData; -1 (and 0) mean "no job", so all
     * recordings are loaded.
     */
    private var recordingJobId: Int = -1
    private var channel: ChannelData? = null

    companion object {
        private const val RECORDING_SERIES_OBJECT = "recording_series_object"
        private const val RECORDING_SERIES_JOB_ID = "recording_series_job_id"

        /**
         * The series is put into the bundle only when non-null, so onCreate's safe cast yields
         * null for a fragment created with just a job id.
         */
        fun newInstance(jobId: Int = -1, recordingSeries: RecordingSeries? = null): SeriesRecordingDetailFragment {
            val fragment = SeriesRecordingDetailFragment()
            val args = Bundle()
            args.putInt(RECORDING_SERIES_JOB_ID, jobId)
            recordingSeries?.let {
                args.putSerializable(RECORDING_SERIES_OBJECT, it)
            }
            fragment.arguments = args
            return fragment
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileApplication.graph.inject(this)

        // The -1 fallback only applies when the arguments bundle itself is null, since
        // Bundle.getInt returns 0 for a missing key.
        recordingJobId = arguments?.getInt(RECORDING_SERIES_JOB_ID) ?: -1
        recordingSeries = arguments?.getSerializable(RECORDING_SERIES_OBJECT) as? RecordingSeries
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mainActivity = requireActivity() as? MainActivity
        // Shared recording, remote and images models are scoped to the activity so other fragments
        // see the same instances; program detail and recording models belong to this fragment
        // alone.
        sharedRecordingViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[SharedRecordingViewModel::class.java]
        programDetailViewModel = ViewModelProvider(this, viewModelFactory)[ProgramDetailViewModel::class.java]
        recordingViewModel = ViewModelProvider(this, viewModelFactory)[RecordingViewModel::class.java]
        remoteViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[RemoteViewModel::class.java]
        imagesViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[ImagesViewModel::class.java]
        // The tapped episode is handed over by posting it to the activity-scoped model rather than
        // through fragment arguments, then this fragment is replaced on the back stack.
        val onRecSeasonEpisodeOnClick: (Pair<Recording, ChannelData?>) -> Unit = { (recording: Recording, channelData: ChannelData?) ->
            sharedRecordingViewModel.sharedRecording.postValue(Pair(recording, channelData))
            replaceCurrentFragment(RecordingDetailFragment(), true, null)
        }
        val onRecSeasonEpisodeContextActionOnClick: (Pair<Recording, ChannelData?>) -> Unit = { (recording: Recording, channelData: ChannelData?) ->
            showBottomContextMenu(channelData, recording)
        }

        mainActivity?.let {
            // Letting the window stop fitting system windows allows the Compose content to draw
            // behind the system bars.
            WindowCompat.setDecorFitsSystemWindows(it.window, false)
        }

        return ComposeView(requireContext()).apply {
            this.setContent {
                // The trailing lambda is the navigation icon handler, which simply triggers the
                // activity's back navigation.
                SeriesRecordingDetails(
                    recordingViewModel = recordingViewModel,
                    imagesViewModel = imagesViewModel,
                    mainViewModel = mainViewModel,
                    actionClickListener = this@SeriesRecordingDetailFragment,
                    episodeClickAction = onRecSeasonEpisodeOnClick,
                    showContextMenuAction = onRecSeasonEpisodeContextActionOnClick,
                    recordingJobId = recordingJobId,
                    title = "",
                    navIconVisible = true,
                    modifier = Modifier.onGloballyPositioned { layoutCoordinates ->
                        Timber.e("ongloballyPosition composeView = ${layoutCoordinates.size.height.toFloat()}")
                    }
                ) {
                    Timber.e("onNavIconClick, backpressed")
                    mainActivity?.onBackPressed()
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProvider caches per owner, so these calls return the same instances already
        // created in onCreateView.
        sharedRecordingViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[SharedRecordingViewModel::class.java]
        programDetailViewModel = ViewModelProvider(this, viewModelFactory)[ProgramDetailViewModel::class.java]


        // Each shared recording fills the program detail model and stores its channel; null values
        // are ignored.
        sharedRecordingViewModel.sharedRecording.observe(viewLifecycleOwner) {
            it?.let {
                programDetailViewModel.setData(it.first, it.second)
                channel = it.second
            }
        }

        // A CloseFragment command from the program detail model pops this screen via the
        // activity's back handling.
        programDetailViewModel.uiCommand.observe(viewLifecycleOwner) {
            when (it) {
                is ProgramDetailViewModel.Command.CloseFragment -> {
                    activity?.onBackPressed()
                }
            }
        }

        programDetailViewModel.channelRecordingPair.observe(viewLifecycleOwner) {
            Timber.e("channelRecordingPair observed a change!")
        }

        programDetailViewModel.recordingLiveData.observe(viewLifecycleOwner) {
            // Keeps the latest recording; the following lines build text such as "Drama, "
            // followed by the formatted duration, or only the duration when the category is null
            // or empty.
            recording = it

            var extraInfo = ""

            val category = it.details?.category
            if (category != null && category.isNotEmpty()) {
                extraInfo = "$category, "
            }

            extraInfo += it!!.getDurationFormatted(false)

            val seriesText = it.getSeriesText(requireContext(), false)

            if (seriesText?.isNotEmpty() == true) {
                Objects.toString(extraInfo)
            }
        }
        // Called last so that every observer above is registered before any load starts.
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    @SuppressLint("CheckResult")
    private fun loadData() {
        Timber.e("loadData")
        recordingViewModel.singleRecordings.observe(viewLifecycleOwner) {
            // The loading status is observed but not shown
            when (it.status) {
                Resource.Status.SUCCESS -> {
                }
                else -> {
                }
            }
        }

        // With a job id, the series job is loaded and the screen title follows the series name
        // whenever it arrives; otherwise every recording is loaded.
        if (recordingJobId > 0) {
            recordingViewModel.recordingSeries.observe(viewLifecycleOwner) {
                it?.let {
                    it.name?.let { name ->
                        setTitle(name)
                    }
                }
            }

            recordingViewModel.loadSeriesJob(recordingJobId)
        } else {
            recordingViewModel.loadRecordings()
        }

        // Loads that found no cached channels only fetched them: they run again when the channels arrive.
        recordingViewModel.observableChannelList.observe(viewLifecycleOwner) {
            // A retry passes the job id again when there is one, or -1 otherwise, mirroring the
            // choice made above.
            if (recordingViewModel.singleRecordings.value?.status == Resource.Status.LOADING) recordingViewModel.loadRecordings(if (recordingJobId > 0) recordingJobId else -1)
            if (recordingViewModel.scheduledRecordings.value?.status == Resource.Status.LOADING) recordingViewModel.loadRecordingScheduled()
        }
    }


    // The series screen offers no details, record, bookmark, trailer, watchlist or channel
    // action, so these clicks never arrive here.
    override fun detailsClicked(view: View?) {
    }

    override fun recordClicked(view: View?) {
    }

    override fun seriesRecordClicked(view: View?) {
    }

    override fun watchTrailerClicked() {
    }

    override fun removeFromWatchlistClicked() {
    }

    override fun bookmarkClicked(add: Boolean) {
    }

    override fun watchChannelClicked(view: View?) {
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
     * Plays the first entry of the loaded single recordings; does nothing while that list is null,
     * not loaded or empty.
     */
    override fun watchClicked(v: View?) {
        recordingViewModel.singleRecordings.value?.data?.firstOrNull()?.first?.let {
            requestRecordingStream(it)
        }
    }

    /**
     * Resumes from the series' continueAt entries; without a series, a list, or with an empty list
     * it returns silently.
     */
    override fun resumeClicked(v: View?) {
        val recSeries = recordingSeries ?: return
        val continueAtList = recSeries.continueAt ?: return

        if (continueAtList.isEmpty()) {
            return
        }

        // Fetches the recording for the chosen job id on the io scheduler and handles it on the
        // main thread; subscription errors are only logged, and the subscription joins
        // compositeDisposable.
        val selectedContinueTimeCallback: (PvrContinueProxy) -> Unit = {
            recordingViewModel.getSingleRecordingForJobId(it.jobId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ recording ->
                    val channel = recording.channel ?: streamingManager.getCachedChannel(recording.chId)

                    // Until the emission device type is known, the check assumes MobileOtt.
                    val currentDeviceType = mainViewModel.emissionDeviceType.value ?: DeviceType.MobileOtt
                    if (Util.isWatchingAllowed(channel, recording, currentDeviceType, requireContext())) {
                        recording.isPartOfSeriesRecording = true
                        // Positions are in milliseconds, so a stored 90 watched seconds start
                        // playback at 90000.
                        streamingManager.startRecordingWithPosition(recording, it.watchedSeconds * 1000)
                    } else {
                        // When watching is not allowed, a single OK button message box explains
                        // that the program is no longer available.
                        val model = MessageBoxModel(
                            title = getLabel(Label.txt_multiroom_messagebox_title),
                            message = getLabel(Label.txt_replay_messagebox_program_not_available_withintime),
                            orientation = MessageBoxModel.Companion.Orientation.VERTICAL,
                            buttons = listOf(
                                MessageBoxModel.ActionData(
                                    text = getLabel(Label.txt_ok),
                                    action = { },
                                    closeAfterExecution = true
                                )
                            )
                        )
                        uiManager.messageBoxSubject.onNext(model)
                    }
                }, {
                    Timber.e(it)
                }).addTo(compositeDisposable)
        }

        // One entry resumes at once; with, for example, three entries the box shows three "resume
        // at season/episode/time" buttons plus a Cancel button.
        if (continueAtList.size == 1) {
            selectedContinueTimeCallback(continueAtList.first())
        } else {
            val actions = continueAtList.map {
                val onClickAction = {
                    selectedContinueTimeCallback(it)
                }
                MessageBoxModel.ActionData(
                    text = getLabel(Label.txt_resume_at_season_episode, it.season.toString(), it.episode.toString(), it.formattedTime()),
                    action = onClickAction
                )
            }.toMutableList().apply {
                add(
                    MessageBoxModel.ActionData(
                        text = getLabel(Label.txt_cancel),
                        action = { },
                        closeAfterExecution = true
                    )
                )
            }

            val model = MessageBoxModel(
                title = getLabel(Label.txt_multiroom_messagebox_title),
                message = getLabel(Label.txt_vod_select_time_to_continue_content),
                orientation = MessageBoxModel.Companion.Orientation.VERTICAL,
                buttons = actions
            )
            uiManager.messageBoxSubject.onNext(model)
        }
    }

    /**
     * Deletes the loaded series, limited to the selected season's number when a season item is
     * selected; without a loaded series it returns.
     */
    override fun deleteClicked(v: View?) {
        val recSeries = recordingViewModel.recordingSeries.value ?: return
        val seasonNumber = recordingViewModel.selectedSeasonItem.value?.seasonNumber

        recordingViewModel.deleteSeries(recSeries, seasonNumber, null)
    }

    /**
     * Removes the whole series job by id with a confirmation title naming the series; the callback
     * navigates back once the deletion finishes.
     */
    override fun deleteSeriesJob(v: View?) {
        val refreshUICallback: () -> Unit = {
            activity?.onBackPressed()
        }
        val title = getLabel(Label.txt_remove_seriesrecordingjob_job_only, recordingSeries?.name)
        recordingViewModel.deleteSeriesRecordingJob(title, recordingJobId, recordingSeries?.name ?: "", refreshUICallback)
    }

    private fun showEmptyViewText() {
        getLabel(Label.txt_no_seasons)
    }

    /**
     * Opens the per-episode bottom sheet whose actions act on the given recording and its channel.
     */
    fun showBottomContextMenu(
        channelData: ChannelData?,
        rec: Recording?
    ) {
        // Declared before the listener so its closures can dismiss the dialog, which is only
        // assigned after the listener exists.
        var menu: BottomSheetDialogFragment? = null

        val contextActionClickListener = object: ContextActionClickListener {
            override fun watchClicked(v: View?) {
                // Watch, resume, details and delete each close the sheet afterwards, even when rec
                // is null.
                rec?.let {
                    requestRecordingStream(it)
                }
                menu?.dismiss()
            }

            override fun resumeClicked(v: View?) {
                rec?.let {
                    requestResumeRecordingStream(it)
                }
                menu?.dismiss()
            }

            override fun recordClicked(v: View?) {
            }

            override fun seriesRecordClicked(v: View?) {
            }

            override fun bookmarkClicked(isChecked: Boolean) {
            }

            // Follows the same shared-model hand-off as an episode tap.
            override fun detailsClicked(v: View?) {
                if (rec != null) {
                    sharedRecordingViewModel.sharedRecording.postValue(Pair(rec, channelData))
                    replaceCurrentFragment(RecordingDetailFragment(), true, null)
                }
                menu?.dismiss()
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

            override fun watchChannelClicked(v: View?) {
            }

            override fun removeFromWatchlistClicked() {
            }

            override fun deleteClicked(v: View?) {
                rec?.let {
                    recordingViewModel.deleteRecording(it)
                }
                menu?.dismiss()
            }

            override fun deleteSeriesJob(v: View?) {
            }
        }

        // rec must be non-null here, and the multi-room delete option is always hidden in this
        // menu.
        menu = ProgramContextActionDialog.newInstance(
            channelData = channelData,
            recording = rec!!,
            deviceType = mainViewModel.emissionDeviceType.value ?: DeviceType.MobileOtt,
            clickListener = contextActionClickListener,
            showDeleteFromMultiRoom = false
        )
        // Uses the parent fragment manager with the tag "dialog".
        menu.show(parentFragmentManager, "dialog")
    }
}
