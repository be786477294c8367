/*
 * Keeps the player's context menu in step with what is streaming, and lets the UI trigger the
 * actions that menu offers. The init block subscribes to four sources: device type, stream content
 * combined with recording mappings, time-shift state and play state. Each emission rebuilds
 * contextMenuItems from scratch on the main thread, based on the current stream content. Provider
 * parameters arrive once, with at most one result or error, and fill the panel mask LiveData
 * fields. In the other direction, the UI posts a ContextMenuType or a stop type through LiveData,
 * and the action methods forward to StreamingManager, RecordingRepository or UIManager, using the
 * parent channel and program where both exist.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import android.app.Application
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.UiCommandReceiver
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry.Epg
import com.obteria.com.vanek_core.model.provider.ProviderRepository
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeOff
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodMovie
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.Localization
import com.obteria.com.vanek_core.utils.Right
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import com.obteria.com.vanek_core.viewmodel.all.UIManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.sync.Mutex
import timber.log.Timber

/**
 * All rebuilds of the menu run on the main thread, because every subscription that calls
 * updateContextMenuItems observes on AndroidSchedulers.mainThread(). The menu list is Compose
 * snapshot state, so the UI sees each change.
 */
class TvContextMenuViewModel(
    application: Application,
    private val streamingManager: StreamingManager,
    private val providerRepository: ProviderRepository,
    private val recordingRepository: RecordingRepository,
    private val rightsRepository: RightsRepository,
    private val uiManager: UIManager
) : AndroidViewModel(application) {

    companion object {

        /**
         * Directions and centre press kept in menuClick as LiveData for observers.
         */
        enum class ContextClick { LEFT, RIGHT, UP, DOWN, CENTER }

        /**
         * Tells the observer of stopStreamingEvent which kind of playback to stop: recording
         * playback or VOD.
         */
        enum class StopStreamingType { PVR, VOD }
    }

    /**
     * Pairs a localized label with the type that decides what a click does. The label is read from
     * Localization when the item is built, so a later language change shows only after the next
     * rebuild.
     */
    data class ContextMenuItem(
        var text: String,
        val contextMenuType: ContextMenuType
    )

    /**
     * Values are both the identity of a menu entry and the payload posted through
     * clickedContextMenuItem when the user picks one. Several types can appear for different
     * stream kinds; for example, ProgramDetails is used for PVR, EPG, film and episode details,
     * each with its own label.
     */
    enum class ContextMenuType {
        Home,
        ProgramDetails,
        ProgramList,
        ChannelList,
        ToLive,
        ToStart,
        PreviousChannel,
        Record,
        DeleteRecording,
        Play,
        Pause,
        Settings,
        StopPvr,
        StopVod,
        WatchNextVodEpisode,
        WatchNextPvrEpisode
    }

    /**
     * Always starts with the Home item after a rebuild, and holds only Home when there is no
     * stream content. It is cleared and refilled as a whole, so items are never updated one by
     * one.
     */
    val contextMenuItems = SnapshotStateList<ContextMenuItem>()
    /**
     * Holds the five subscriptions made in init so that onCleared can end them together.
     */
    private val compositeDisposable = CompositeDisposable()
    val menuClick = MutableLiveData<ContextClick>()
    /**
     * Filled by the clickedContextMenuItem function with postValue, so the call may come from any
     * thread. Observers get the latest value, not every value.
     */
    val clickedContextMenuItem = MutableLiveData<ContextMenuType>()
    /**
     * A single live event, so a stop request is handled as a one-shot request and is not meant to
     * be replayed like the plain LiveData fields.
     */
    val stopStreamingEvent = SingleLiveEvent<StopStreamingType>()

    /**
     * This field and the mask fields below are written only by the provider parameters
     * subscription in init.
     */
    val timeLineSeperated = MutableLiveData<Boolean>()
    val timelineLeftMask = MutableLiveData<String>()
    val timelineRightMask = MutableLiveData<String>()
    val directNumberInputAlphaMask = MutableLiveData<String>()
    val zapperMask = MutableLiveData<String>()
    val vodZapperMask = MutableLiveData<String>()
    val zapperCloseTimeout = MutableLiveData<Int>()

    private val mutex = Mutex()

    /**
     * The order of these subscriptions does not matter for the result. Each one calls
     * updateContextMenuItems, which rebuilds the whole list from the stream content it gets.
     */
    init {
        // Device type feeds every rights check in updateContextMenuItems, so a change rebuilds the
        // menu using the current value of streamContentSubject.
        rightsRepository.deviceType.observeOn(AndroidSchedulers.mainThread()).subscribe({
            updateContextMenuItems(streamContent = streamingManager.streamContentSubject.value)
        }) {
            Timber.e(it.localizedMessage)
        }.addTo(compositeDisposable)

        // combineLatest emits only after both subjects have emitted at least once. After that, it
        // emits on every change of either one.
        Observable.combineLatest(
            streamingManager.streamContentSubject,
            recordingRepository.recordingMappingSubject,
            { streamContent, recordingMap ->
                when (streamContent) {
                    is StreamingContentTypeTv -> {
                        // The mapping is written into the program object in place, so the program
                        // seen by updateContextMenuItems and by anything else holding that object
                        // carries the latest recording mapping. Non-TV content passes through
                        // unchanged.
                        streamContent.program?.recordingMapping = recordingMap
                    }
                    else -> Unit
                }
                // subscribeOn moves the subscription to the io scheduler. observeOn then hands
                // each result to the main thread, where the snapshot list may be changed.
                streamContent
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ streamContent ->
                updateContextMenuItems(streamContent)
            }) {
                Timber.e(it)
            }.addTo(compositeDisposable)

        // Going in or out of time shift changes whether the ToLive item is shown, so the menu is
        // rebuilt.
        streamingManager.isPlayingInTimeShift
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                updateContextMenuItems(streamContent = streamingManager.streamContentSubject.value)
            }) {
                Timber.e(it.localizedMessage)
            }.addTo(compositeDisposable)

        // Play state decides whether a Pause or a Play item is shown, so each change rebuilds the
        // menu.
        streamingManager.isPlaying
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                updateContextMenuItems(streamContent = streamingManager.streamContentSubject.value)
            }) {
                Timber.e(it.localizedMessage)
            }.addTo(compositeDisposable)

        // The callback gets either parameters or an error. When pp is null, no field is written.
        // Values are posted with postValue because this subscription sets no scheduler.
        providerRepository.getProviderParams().subscribe { pp, t ->
            if (pp != null) {
                pp.panel?.let {
                    // The alpha mask is reset to an empty string whether or not a panel exists.
                    directNumberInputAlphaMask.postValue("")
                    timeLineSeperated.postValue(it.timelineSeperated)
                    zapperCloseTimeout.postValue(it.zapperCloseTimeout)

                    // The left and right timeline masks are posted only for a separated timeline.
                    // Otherwise they keep whatever value they held before.
                    if (it.timelineSeperated == true) {
                        timelineLeftMask.postValue(it.timelineLeftMask.toString())
                        timelineRightMask.postValue(it.timelineRightMask.toString())
                    }

                    zapperMask.postValue(it.zapperMask.toString())
                    vodZapperMask.postValue(it.vodZapperMask.toString())
                } ?: run {
                    timelineLeftMask.postValue("")
                    timelineRightMask.postValue("")
                    zapperMask.postValue("")
                    directNumberInputAlphaMask.postValue("")
                }
            }

            // An error is only logged, so the mask fields keep their earlier values.
            t?.let {
                Timber.e(it)
            }
        }.addTo(compositeDisposable)
    }

    /**
     * Same name as the LiveData field; Kotlin tells them apart because one is called and the other
     * is a property.
     */
    fun clickedContextMenuItem(contextMenuType: ContextMenuType) {
        clickedContextMenuItem.postValue(contextMenuType)
    }

    /**
     * Builds items in a fixed order: Home; the details and lists for the content kind; playback
     * controls; PreviousChannel; Record or DeleteRecording; Settings; next episode. Example: TV
     * stream, playing, time shift allowed, not in time shift, a different previous channel,
     * program not recorded and recording allowed. The result is Home, ProgramDetails, ProgramList,
     * ChannelList, Pause, ToStart, PreviousChannel, Record, Settings, which is nine items.
     */
    private fun updateContextMenuItems(streamContent: StreamingContentType?) {
        contextMenuItems.clear()
        contextMenuItems.add(
            ContextMenuItem(
                text = Localization.get(Label.txt_contextmenu_mainmenu),
                contextMenuType = ContextMenuType.Home
            )
        )

        // With null content, only the Home item is left.
        if (streamContent != null) {
            val isRec = streamContent is StreamingContentTypeRecording
            if (isRec) {
                contextMenuItems.add(
                    ContextMenuItem(
                        text = Localization.get(Label.txt_contextmenu_details_pvr),
                        contextMenuType = ContextMenuType.ProgramDetails
                    )
                )
            } else if (streamContent is StreamingContentTypeTv) {
                contextMenuItems.add(
                    ContextMenuItem(
                        text = Localization.get(Label.txt_contextmenu_details_epg),
                        contextMenuType = ContextMenuType.ProgramDetails
                    )
                )
                contextMenuItems.add(
                    ContextMenuItem(
                        text = Localization.get(Label.txt_contextmenu_program),
                        contextMenuType = ContextMenuType.ProgramList
                    )
                )
                contextMenuItems.add(
                    ContextMenuItem(
                        text = Localization.get(Label.txt_contextmenu_channels),
                        contextMenuType = ContextMenuType.ChannelList
                    )
                )
            } else if (streamContent is StreamingContentTypeVodMovie || streamContent is StreamingContentTypeVodEpisode) {
                // Films and episodes differ only in the details label. Pause or Play, ToStart and
                // StopVod are added for both without any rights check.
                if (streamContent is StreamingContentTypeVodMovie) {
                    contextMenuItems.add(
                        ContextMenuItem(
                            text = Localization.get(Label.txt_contextmenu_details_film),
                            contextMenuType = ContextMenuType.ProgramDetails
                        )
                    )
                } else {
                    contextMenuItems.add(
                        ContextMenuItem(
                            text = Localization.get(Label.txt_contextmenu_details_episode),
                            contextMenuType = ContextMenuType.ProgramDetails
                        )
                    )
                }
                if (streamingManager.isPlaying.value == true) {
                    contextMenuItems.add(
                        ContextMenuItem(
                            text = Localization.get(Label.txt_streaming_pause),
                            contextMenuType = ContextMenuType.Pause
                        )
                    )
                } else {
                    contextMenuItems.add(
                        ContextMenuItem(
                            text = Localization.get(Label.txt_streaming_resume),
                            contextMenuType = ContextMenuType.Play
                        )
                    )
                }
                contextMenuItems.add(
                    ContextMenuItem(
                        text = Localization.get(Label.txt_contextmenu_start_from_scratch),
                        contextMenuType = ContextMenuType.ToStart
                    )
                )
                contextMenuItems.add(
                    ContextMenuItem(
                        text = Localization.get(Label.txt_contextmenu_stop_playback),
                        contextMenuType = ContextMenuType.StopVod
                    )
                )
            }

            // programData is the TV program for live content and the recording for PVR content.
            // For every other kind it is null, which keeps the Record and Delete checks below
            // limited to TV.
            val isTv = streamContent is StreamingContentTypeTv
            val programData =
                if (isTv) streamContent.program else if (isRec) streamContent.recording else null
            val channelData = streamContent.channelData

            if (isTv) {
                // When the device type has not been reported yet, the rights checks use MobileOtt.
                val deviceType = rightsRepository.deviceType.value ?: DeviceType.MobileOtt
                val context = getApplication<Application>().applicationContext
                var showTimeShiftButton = Util.isWatchingTimeShiftAllowed(
                    channel = channelData,
                    programEntry = programData,
                    deviceType = deviceType,
                    context = context
                )
                val isInstantRestartAllowed = Util.isInstantRestartAllowed(
                    channel = channelData,
                    programEntry = programData,
                    deviceType = deviceType,
                    context = context,
                    streamContent.instantRestart || streamContent.live
                )

                // Time shift rights alone, or instant restart rights together with an instant
                // restart or live stream, turn on both the Pause or Play item and, through the
                // forced true value, the ToStart item below.
                if (showTimeShiftButton || (isInstantRestartAllowed && (streamContent.instantRestart || streamContent.live))) {
                    showTimeShiftButton = true
                    if (streamingManager.isPlaying.value == true) {
                        contextMenuItems.add(
                            ContextMenuItem(
                                text = Localization.get(Label.txt_streaming_pause),
                                contextMenuType = ContextMenuType.Pause
                            )
                        )
                    } else {
                        contextMenuItems.add(
                            ContextMenuItem(
                                text = Localization.get(Label.txt_streaming_resume),
                                contextMenuType = ContextMenuType.Play
                            )
                        )
                    }
                }

                // ToLive depends only on current time-shift playback, not on rights, so it can
                // appear even when the Pause and ToStart items are not shown.
                if (streamingManager.isPlayingInTimeShift.value == true) {
                    contextMenuItems.add(
                        ContextMenuItem(
                            text = Localization.get(Label.txt_contextmenu_livetv),
                            contextMenuType = ContextMenuType.ToLive
                        )
                    )
                }

                if (showTimeShiftButton) {
                    contextMenuItems.add(
                        ContextMenuItem(
                            text = Localization.get(Label.txt_contextmenu_start_from_scratch),
                            contextMenuType = ContextMenuType.ToStart
                        )
                    )
                }
            } else if (isRec) {
                // The cast holds because isRec made programData the stream's recording above.
                val isWatchingAllowed = Util.isWatchingAllowed(
                    channel = channelData,
                    recording = programData as Recording,
                    deviceType = rightsRepository.deviceType.value ?: DeviceType.MobileOtt,
                    context = getApplication<Application>().applicationContext
                )
                Timber.e("=========================> isWatchingAllowed = $isWatchingAllowed")

                // Without watching rights, a recording gets no Pause, Play or ToStart items, but
                // StopPvr is still added below.
                if (isWatchingAllowed) {
                    if (streamingManager.isPlaying.value == true) {
                        contextMenuItems.add(
                            ContextMenuItem(
                                text = Localization.get(Label.txt_streaming_pause),
                                contextMenuType = ContextMenuType.Pause
                            )
                        )
                    } else {
                        contextMenuItems.add(
                            ContextMenuItem(
                                text = Localization.get(Label.txt_streaming_resume),
                                contextMenuType = ContextMenuType.Play
                            )
                        )
                    }
                    contextMenuItems.add(
                        ContextMenuItem(
                            text = Localization.get(Label.txt_contextmenu_start_from_scratch),
                            contextMenuType = ContextMenuType.ToStart
                        )
                    )
                }

                contextMenuItems.add(
                    ContextMenuItem(
                        text = Localization.get(Label.txt_contextmenu_stop_playback),
                        contextMenuType = ContextMenuType.StopPvr
                    )
                )
            }

            // The comparison uses equality, so the item is hidden both when there is no previous
            // channel and when it equals the channel now playing.
            if (streamingManager.previousChannel != null && streamingManager.previousChannel != channelData) {
                contextMenuItems.add(
                    ContextMenuItem(
                        text = Localization.get(Label.txt_contextmenu_switch_to_last_stream),
                        contextMenuType = ContextMenuType.PreviousChannel
                    )
                )
            }

            // For TV, Record and DeleteRecording are mutually exclusive: Record needs an
            // unrecorded program and recording rights, and DeleteRecording needs any recording
            // type other than None. A null program gets neither.
            if (isTv) {
                if (programData != null && programData.recordingType == Epg.RecordingType.None) {
                    val isRecordAvailable = Util.isProgramRecordingAllowed(
                        channel = channelData,
                        entry = programData,
                        deviceType = rightsRepository.deviceType.value ?: DeviceType.MobileOtt,
                        context = getApplication<Application>().applicationContext
                    )

                    if (isRecordAvailable) {
                        contextMenuItems.add(
                            ContextMenuItem(
                                text = Localization.get(Label.txt_record),
                                contextMenuType = ContextMenuType.Record
                            )
                        )
                    }
                }

                if (programData != null && programData.recordingType != Epg.RecordingType.None) {
                    contextMenuItems.add(
                        ContextMenuItem(
                            text = Localization.get(Label.txt_contextmenu_pvr_delete),
                            contextMenuType = ContextMenuType.DeleteRecording
                        )
                    )
                }
            } else if (isRec) {
                contextMenuItems.add(
                    ContextMenuItem(
                        text = Localization.get(Label.txt_contextmenu_pvr_delete),
                        contextMenuType = ContextMenuType.DeleteRecording
                    )
                )
            }

            // Settings is offered for every non-null stream except the off state.
            if (streamContent !is StreamingContentTypeOff) {
                contextMenuItems.add(
                    ContextMenuItem(
                        text = Localization.get(Label.txt_contextmenu_stream_settings),
                        contextMenuType = ContextMenuType.Settings
                    )
                )
            }

            // Next-episode items appear only when the content carries a watchNext entry, with a
            // separate type for VOD and PVR so the click handler can tell them apart.
            if (streamContent is StreamingContentTypeVodEpisode &&
                streamContent.episode.watchNext != null
            ) {
                contextMenuItems.add(
                    ContextMenuItem(
                        text = Localization.get(Label.txt_contextmenu_next_episode),
                        contextMenuType = ContextMenuType.WatchNextVodEpisode
                    )
                )
            }

            if (isRec && streamContent.recording.watchNext != null) {
                contextMenuItems.add(
                    ContextMenuItem(
                        text = Localization.get(Label.txt_contextmenu_next_episode),
                        contextMenuType = ContextMenuType.WatchNextPvrEpisode
                    )
                )
            }
        }
    }

    /**
     * Does nothing when there is no previous channel.
     */
    fun startPreviousChannel() {
        streamingManager.previousChannel?.let {
            streamingManager.startChannelAction(it, true)
        }
    }

    /**
     * No channel is passed here; StreamingManager decides which channel to start.
     */
    fun watchTVWithFirstChannel() {
        streamingManager.startChannelActionWithSpecificChannel()
    }

    /**
     * Starts the parent channel only when the channel has a parent, the program has a parent, a
     * device type is given and live watching rights for the parent pair are ALLOWED. Any missing
     * piece or a different right starts the given channel instead.
     */
    fun watchChannel(channel: ChannelData, program: Epg?, deviceType: DeviceType?) {
        if (channel.parentChannel == null ||
            program?.parentProgram == null ||
            deviceType == null ||
            Util.getWatchingLiveRights(
                channel.parentChannel,
                program?.parentProgram,
                deviceType,
                getApplication<Application>().applicationContext
            ) != Right.ALLOWED
        ) {
            streamingManager.startChannelAction(channel)
        } else {
            streamingManager.startChannelAction(channel.parentChannel!!)
        }
    }

    /**
     * Switches to the parent channel and parent program only as a pair. If either parent is
     * missing, the given channel and entry are started.
     */
    fun watchProgram(channel: ChannelData, entry: Epg) {
        if (channel.parentChannel == null || entry.parentProgram == null) {
            streamingManager.startProgramAction(channel, entry)
        } else {
            streamingManager.startProgramAction(channel.parentChannel!!, entry.parentProgram!!)
        }
    }

    /**
     * Passes false to startRecordingAction for a start from the beginning.
     */
    fun startRecordingFromBeginning(recording: Recording) {
        streamingManager.startRecordingAction(recording, false)
    }

    /**
     * Same parent rule as addSeriesRecording, but shows the single-recording message box from
     * RecordingRepository.
     */
    fun addRecording(channel: ChannelData, epgEntry: Epg) {
        if (channel.parentChannel == null || epgEntry.parentProgram == null) {
            recordingRepository.pushMessageBoxAddRecording(
                channel = channel,
                epgEntry = epgEntry
            )
        } else {
            recordingRepository.pushMessageBoxAddRecording(
                channel = channel.parentChannel!!,
                epgEntry = epgEntry.parentProgram!!
            )
        }
    }

    /**
     * The parent pair is used only when both parents exist. Otherwise the series episode message
     * box gets the given channel and entry.
     */
    fun addSeriesRecording(channel: ChannelData, entry: Epg) {
        if (channel.parentChannel == null || entry.parentProgram == null) {
            recordingRepository.pushMessageBoxSeriesEpisode(
                channel = channel,
                entry = entry
            )
        } else {
            recordingRepository.pushMessageBoxSeriesEpisode(
                channel = channel.parentChannel!!,
                entry = entry.parentProgram!!
            )
        }
    }

    /**
     * Asks for confirmation through a message box, given a Recording.
     */
    fun deleteRecording(recording: Recording) {
        recordingRepository.pushMessageBoxDeleteRecording(recording = recording)
    }

    /**
     * Overload for an EPG entry. The optional action is handed to the repository with the request
     * and defaults to doing nothing.
     */
    fun deleteRecording(programEntry: Epg, action: () -> Unit = {}) {
        recordingRepository.pushMessageBoxDeleteRecording(
            programEntry = programEntry,
            function = action
        )
    }

    /**
     * The command is sent with the player fragment's receiver id, so the option panel is opened in
     * the stream view.
     */
    fun startOptionButtonAction() {
        uiManager.tvUiCommandSubject.onNext(
            UiCommandReceiver.Companion.Command.ShowOptionPanelInStream(UiCommandReceiver.PLAYER_FRAGMENT_KOTLIN_RECEIVER_ID)
        )
    }

    /**
     * Offers three horizontal buttons. Single runs addRecording and Series runs
     * addSeriesRecording, so the parent channel and program rule applies to both. Cancel has no
     * action.
     */
    fun showSingleOrSeriesMessagebox(
        channel: ChannelData,
        program: Epg
    ) {
        val messageBoxModel = MessageBoxModel(
            title = Localization.get(Label.txt_messagebox_title_recording),
            message = Localization.get(Label.txt_program_part_of_series_v2, program.name),
            orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
            buttons = listOf(
                MessageBoxModel.ActionData(
                    text = Localization.get(Label.txt_single),
                    action = {
                        addRecording(
                            channel = channel,
                            epgEntry = program
                        )
                    }
                ),
                MessageBoxModel.ActionData(
                    text = Localization.get(Label.txt_series),
                    action = {
                        addSeriesRecording(
                            channel = channel,
                            entry = program
                        )
                    }
                ),
                MessageBoxModel.ActionData(
                    text = Localization.get(Label.txt_cancel),
                    action = null
                )
            )
        )
        // The box is only pushed to UIManager, which shows it; no recording starts until a button
        // action runs.
        uiManager.messageBoxSubject.onNext(messageBoxModel)
    }

    /**
     * Disposing the subscriptions stops further menu rebuilds and mask updates once the view model
     * is gone.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    /**
     * Posted rather than set, so this may be called off the main thread; the observer stops the
     * recording playback.
     */
    fun stopStreamingPvr() {
        stopStreamingEvent.postValue(StopStreamingType.PVR)
    }

    fun stopStreamingVod() {
        stopStreamingEvent.postValue(StopStreamingType.VOD)
    }
}
