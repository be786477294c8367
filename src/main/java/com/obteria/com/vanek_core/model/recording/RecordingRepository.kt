/*
 * Loads recordings, scheduled recordings and series from the recordings API, and keeps a shared
 * recording mapping per channel in recordingMappingSubject. Callers use that mapping to tell
 * whether a program is recorded singly, as part of a series, or not at all. Add and delete
 * requests go through confirmation message boxes posted on UIManager.messageBoxSubject: a Yes
 * action sends the request, and a success box follows whose OK action refetches the mapping. Every
 * subscription is added to one CompositeDisposable. Watched seconds per job id are held in memory
 * only, in tmpRecordingDataMap.
 */
package com.obteria.com.vanek_core.model.recording

import android.annotation.SuppressLint
import android.app.Application
import com.obteria.com.vanek_core.infrastructure.ChannelService
import com.obteria.com.vanek_core.infrastructure.RecordingsService
import com.obteria.com.vanek_core.infrastructure.SettingsService
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramEntry.Epg
import com.obteria.com.vanek_core.model.provider.SDFallbackValue
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.settings.SettingsRepository
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Right
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.utils.toDateTime
import com.obteria.com.vanek_core.viewmodel.all.UIManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.toSingle
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import org.joda.time.DateTime
import retrofit2.Response
import timber.log.Timber

/**
 * Only one instance exists, so every caller shares the same mapping subject, the same disposables
 * and the same watched-seconds map.
 */
@Singleton
class RecordingRepository @Inject constructor(
        internal val app: Application,
        internal val apiService: RecordingsService,
        private val channelsService: ChannelService,
        internal val uiManager: UIManager,
        private val channelDataRepository: ChannelDataRepository,
        private val rightsRepository: RightsRepository,
        private val settingsRepository: SettingsRepository) {

    /**
     * Holds the disposables of the requests this repository starts itself, such as mapping
     * fetches, deletes, adds and delayed message boxes.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * The latest list of recording mappings from the API. getRecordingType reads it, and the load
     * methods attach it to each recording. It stays empty until the first fetch in init completes,
     * so its value may be null before that.
     */
    val recordingMappingSubject = BehaviorSubject.create<List<RecordingMapping>>()
    /**
     * Watched seconds per recording job id, kept only in memory. An entry is created the first
     * time updateWatchedSeconds runs for that job.
     */
    private var tmpRecordingDataMap = mutableMapOf<Int, TmpRecordingData>()

    /**
     * Subscribing here fires doOnSubscribe at once, so fetchRecordingMapping runs during
     * construction and the subject is filled after its default 500 ms delay plus the request time.
     */
    init {
        recordingMappingSubject.doOnSubscribe {
            Timber.e("recordingMappingSubject.doOnSubscribe in init")
            fetchRecordingMapping()
        }.subscribe({}, { Timber.e(it) }).addTo(compositeDisposable)
    }

    /**
     * Works on a mutable copy of the current list and emits that copy. Nothing happens when the
     * subject holds no value yet.
     */
    private fun updateRecordingMappingLocally(channel: ChannelData, eventId: ULong, jobId: Int) {
        Timber.e("updateRecordingMappingLocally")
        // The first mapping whose chName equals the channel's systemName receives the event. If no
        // mapping matches, a new mapping is appended that holds only this event id, keyed by its
        // string form.
        recordingMappingSubject.value?.toMutableList()?.let { mappingList ->
            mappingList.firstOrNull {
                it.chName == channel.systemName
            }?.let {
                it.eventIds?.set(eventId, jobId)
                Timber.e("mappingOfChannel add eventId ob recording")
            } ?: run {
                Timber.e("add new entry to recordingMappingSubject")
                mappingList.add(RecordingMapping(channel.systemName, mutableMapOf(eventId.toString() to jobId), null))
            }
            Timber.e("recordingMappingSubject.onNext(mappingList)")
            recordingMappingSubject.onNext(mappingList)
        }
    }

    /**
     * Zips the job's details with the channel list and the mapping subject. The rxkotlin toSingle
     * calls wrap those holder objects themselves, so the zip finishes when the API call does and
     * reads their values at that moment.
     */
    fun loadRecordingFromJobId(jobId: Int): Single<Recording> {
        return Single.zip(
                apiService.getRecording(jobId),
                channelDataRepository.tvChannels.toSingle(),
                recordingMappingSubject.toSingle(),
                Function3 { recording, channels, recordingMapping ->
                    recording.recordingMapping = recordingMapping.value
                    // Two searches run in order. A channel whose sub channel has the recording's
                    // name is assigned after a direct match, so when both exist the sub channel
                    // search wins.
                    channels.value?.firstOrNull { it.systemName == recording.chName }?.let {
                        recording.channel = it
                    }
                    // Channels or mapping may still be null here, and then recording.channel is
                    // simply left unset.
                    channels.value?.firstOrNull { it.subChannel?.systemName == recording.chName }?.let {
                        recording.channel = it
                    }
                    recording
                }
        )
    }

    /**
     * Passes the call straight through; nothing is attached to the result.
     */
    fun getDetailsForRecording(jobId: Int) =
            apiService.getRecordingDetails(jobId)

    /**
     * With the default jobId of -1, all content recordings are loaded. Any other jobId loads the
     * episodes of that series job, optionally for a single season.
     */
    fun loadRecordingList(jobId: Int = -1, season: Int? = null): Single<List<Recording>> {
        // Each recording gets its channel and the current mapping, both read from holder values at
        // the time the API response arrives.
        return if (jobId == -1) {
            Single.zip(
                    apiService.getRecordings(RecordingsService.ContentType.CONTENT.content),
                    channelDataRepository.tvChannels.toSingle(),
                    recordingMappingSubject.toSingle(),
                    Function3 { recordings, channels, recordingMapping ->
                        recordings.forEach { recording ->
                            var channel: ChannelData? = null
                            // Walks every channel and keeps the last match. A direct name match
                            // assigns the channel, and a sub channel match assigns the sub channel
                            // itself. Example: the recording "A-SD" matches channel A's sub
                            // channel, so recording.channel becomes that sub channel.
                            channels.value?.forEach {
                                if (it.systemName == recording.chName) {
                                    channel = it
                                } else if (it.subChannel?.systemName == recording.chName) {
                                    channel = it.subChannel
                                }
                            }
                            recording.recordingMapping = recordingMapping.value
                            recording.channel = channel
                        }
                        recordings
                    }
            )
        } else {
            // Episodes of one series job take the same channel and mapping lookup as above, and
            // each one is also flagged as part of a series recording.
            Single.zip(
                    apiService.getRecordingsOfSeries(jobId, season),
                    channelDataRepository.tvChannels.toSingle(),
                    recordingMappingSubject.toSingle(),
                    Function3 { recordings, channels, recordingMapping ->
                        recordings.forEach { recording ->
                            var channel: ChannelData? = null
                            channels.value?.forEach {
                                if (it.systemName == recording.chName) {
                                    channel = it
                                } else if (it.subChannel?.systemName == recording.chName) {
                                    channel = it.subChannel
                                }
                            }
                            // This flag is what pushMessageBoxDeleteRecording,
                            // getNextRecordingForStreaming and the delete methods for mobile use
                            // to treat a recording as an episode.
                            recording.isPartOfSeriesRecording = true
                            recording.recordingMapping = recordingMapping.value
                            recording.channel = channel
                        }
                        recordings
                    }
            )
        }

    }

    /**
     * Only splitSeason comes from the caller; the other arguments passed to getRecordingsSeries
     * are fixed.
     */
    fun loadRecordingSeriesList(splitSeason: Boolean = true) =
            apiService.getRecordingsSeries(-1, null, null,splitSeason)

    /**
     * Loads the schedule type, enriched with channel and mapping in the same way as
     * loadRecordingList does for content.
     */
    fun loadRecordingScheduled(): Single<List<Recording>> {
        return Single.zip(
                apiService.getRecordings(RecordingsService.ContentType.SCHEDULE.content, -1, null),
                channelDataRepository.tvChannels.toSingle(),
                recordingMappingSubject.toSingle(),
                Function3 { recordings, channels, recordingMapping ->
                    recordings.forEach { recording ->
                        var channel: ChannelData? = null
                        channels.value?.forEach {
                            if (it.systemName == recording.chName) {
                                channel = it
                            } else if (it.subChannel?.systemName == recording.chName) {
                                channel = it.subChannel
                            }
                        }
                        recording.recordingMapping = recordingMapping.value
                        recording.channel = channel
                    }
                    recordings
                }
        )
    }

    /**
     * Waits for delay milliseconds, then requests the mapping on the io scheduler and pushes the
     * result into recordingMappingSubject. A failure is only logged, so the subject keeps its
     * previous value.
     */
    fun fetchRecordingMapping(delay: Long = 500) {
        Timber.e("getRecordingMapping")
        // The delay gives the server time to reflect a change that was just made. Add and delete
        // flows call this right after a successful request or when OK is pressed.
        Single.timer(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .subscribe({
                    // The mapping request is started inside the timer's success callback, so it is
                    // sent only after the delay has passed.
                    apiService.getRecordingsMapping()
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    { recordingMappingSubject.onNext(it) },
                                    { Timber.e(it) })
                            .addTo(compositeDisposable)
                }, { Timber.e(it) })
    }


    /**
     * Passes the recording space call straight through to the API.
     */
    fun loadRecordingSpace() =
            apiService.getRecordingSpace()


    /**
     * Deletes on the io scheduler and, for a successful status, posts the given box right away
     * from that thread. Unlike executeCallAndShowConfirmMessagebox, there is no delay and no
     * switch to the main thread. An error status or a failure is only logged.
     */
    fun deleteRecording(jobId: Int, successMessageBox: MessageBoxModel) {
        Timber.e("deleteRecording for jobId = " + jobId)
        apiService.deleteRecording(jobId).subscribeOn(Schedulers.io())
                .subscribe(
                        { if (it.isSuccessful) uiManager.messageBoxSubject.onNext(successMessageBox) else Timber.e("deleteRecording failed: ${it.code()}") },
                        { Timber.e(it) }
                ).addTo(compositeDisposable)
    }

    /**
     * The request is subscribed only when this runs, so building the Single beforehand sends
     * nothing. After a successful response, the box appears 600 ms later on the main thread. A
     * failure or an error status is only logged and shows no box.
     */
    private fun executeCallAndShowConfirmMessagebox(single: Single<Response<Void>>, messageBoxModel: MessageBoxModel) {
        single.subscribeOn(Schedulers.io()).subscribe({
            if (!it.isSuccessful) {
                Timber.e("Request failed with code ${it.code()}")
                return@subscribe
            }
            // The success box is posted on the main thread after the timer fires.
            Single.timer(600, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { uiManager.messageBoxSubject.onNext(messageBoxModel) },
                            { Timber.e(it) }
                    )
                    .addTo(compositeDisposable)
        }, { Timber.e(it) })
                .addTo(compositeDisposable)
    }

    /**
     * Starts an event recording at once when the program starts at or after the earliest
     * recordable time. Otherwise it first asks for confirmation, showing that time.
     */
    fun addEventRecording(channel: ChannelData, epgEntry: Epg) {
        // Local so the confirmation box can hold a reference to it. A successful add refetches the
        // mapping, and any failure shows a box with an OK button.
        fun recordAction(): Disposable {
            return apiService.addRecording(RecordingsService.EventRecordingProxy(channel.id, epgEntry.id.toString()))
                    .doOnSuccess { fetchRecordingMapping() }
                    .subscribe({
                        Timber.e("addRecording success for ${epgEntry.name}")
                    }, {
                        // Uses the server's error message when Resource.error can extract one.
                        // Otherwise the recording title label stands in as the message.
                        val error = Resource.error<RecordingsService.RecordingJobId>(it)
                        val msg = error.serviceError?.message ?: app.getLabel(Label.txt_messagebox_title_recording)
                        uiManager.messageBoxSubject.onNext(
                                MessageBoxModel(
                                        app.getLabel(Label.txt_messagebox_title_recording),
                                        msg,
                                        MessageBoxModel.Companion.Orientation.HORIZONTAL,
                                        listOf(
                                                MessageBoxModel.ActionData(null, app.getLabel(Label.txt_ok))
                                        )))
                    })
                    .addTo(compositeDisposable)
        }
        // Without a known device type, MobileOtt is assumed for the timeshift rights check.
        val deviceType = rightsRepository.deviceType.value ?: DeviceType.MobileOtt
        // With timeshift recording allowed, the recording may start back in the timeshift window
        val tmpTime = if (Util.isWatchingTimeShiftAllowed(channel, epgEntry, deviceType, app.applicationContext)
                && channel.recordTs) {
            DateTime.now().minusSeconds(channel.timehiftDurationIncludingFallback)
        } else {
            DateTime.now()
        }

        // Example: the channel's timeshift is 3600 s, it is 20:30 now and the program started at
        // 19:00. tmpTime is 19:30, which is after 19:00, so the user is asked. A start at 19:45
        // records directly.
        if (tmpTime.isAfter(epgEntry.startDate.toDateTime())) {
            // The earliest recordable time is formatted with a fixed German locale pattern for the
            // label.
            val tmpDateString = SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.GERMANY).format(tmpTime.toDate())
            uiManager.messageBoxSubject.onNext(MessageBoxModel(
                    app.getLabel(Label.txt_messagebox_title_recording),
                    app.getLabel(Label.txt_recording_not_allowed_from_start, tmpDateString),
                    MessageBoxModel.Companion.Orientation.HORIZONTAL,
                    listOf(
                            MessageBoxModel.ActionData(::recordAction, app.getLabel(Label.txt_yes)),
                            MessageBoxModel.ActionData(null, app.getLabel(Label.txt_cancel))
                    )))
        } else {
            // Called for its side effect; the returned Disposable is already in
            // compositeDisposable.
            recordAction()
        }
    }

    /**
     * Adds a series recording for eventId on the channel. Success shows a box naming the program,
     * and failure shows the server's error message or the recording title.
     */
    fun addSeriesRecording(channel: ChannelData, program: Epg, eventId: ULong) {
        apiService.addRecordingsSeries(RecordingsService.SeriesRecordingProxy(channel.id, eventId.toString()))
                .doOnSuccess {
                    // Runs before the subscriber, so the mapping refetch is scheduled even before
                    // the success box is posted.
                    fetchRecordingMapping()
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    val mappingList = ArrayList<RecordingMapping>()
                    recordingMappingSubject.value?.let { mappings -> mappingList.addAll(0, mappings) }
                    // The box is posted from the io thread that delivered the response.
                    uiManager.messageBoxSubject.onNext(
                            MessageBoxModel(
                                    app.getLabel(Label.txt_messagebox_title_recording),
                                    app.getLabel(Label.txt_add_seriesjob_success_v2, program.name ?: ""),
                                    MessageBoxModel.Companion.Orientation.HORIZONTAL,
                                    listOf(
                                            MessageBoxModel.ActionData(null, app.getLabel(Label.txt_ok))
                                    )))
                }, {
                    // Builds the error the same way as recordAction in addEventRecording.
                    val error = Resource.error<RecordingsService.RecordingJobId>(it)

                    val msg = error.serviceError?.message ?: app.getLabel(Label.txt_messagebox_title_recording)
                    uiManager.messageBoxSubject.onNext(
                            MessageBoxModel(
                                    app.getLabel(Label.txt_messagebox_title_recording),
                                    msg,
                                    MessageBoxModel.Companion.Orientation.HORIZONTAL,
                                    listOf(
                                            MessageBoxModel.ActionData(null, app.getLabel(Label.txt_ok))
                                    )))
                }).addTo(compositeDisposable)
    }

    fun addManualRecording(manualRecordingProxy: RecordingsService.ManualRecordingProxy): Single<RecordingsService.RecordingJobId> {
        return apiService.addRecordingManual(manualRecordingProxy)
    }

    /**
     * Scans the mappings of the program's channel, matched by systemName; mappings with a null
     * chName are ignored. A series mapping for the program's series id decides Series. Otherwise
     * the mapping's plain event ids decide Single. With no hit at all, the result is None.
     */
    fun getRecordingType(channel: ChannelData, programEntry: Epg): ProgramEntry.Epg.RecordingType {

        // Reads the cached value without fetching, so before the first fetch completes every
        // program is None.
        val mappings = recordingMappingSubject.value
        if (mappings != null) {
            for (it in mappings) {
                if (it.chName != null && it.chName == channel.systemName) {
                    val seriesIds = it.seriesIdsMapping
                    // A series mapping for this series takes precedence. Single is never checked
                    // on a mapping that contains the series but fails both series tests.
                    if (seriesIds != null && seriesIds.containsKey(programEntry.series?.id)) {
                        // Programs starting after the series mapping's timestamp count as covered
                        // by the series job. Example: the timestamp is 18:00, so a 20:15 episode
                        // is Series without its id being listed.
                        if (programEntry.startDate.after(it.timestamp)) {
                            return ProgramEntry.Epg.RecordingType.Series
                        } else if (it.seriesIdsMapping?.get(programEntry.series?.id)?.eventIds?.containsKey(programEntry.id) == true) {
                            return ProgramEntry.Epg.RecordingType.Series
                        } else {
                            // Skips the Single check for this mapping and moves on to the next
                            // one.
                            continue
                        }
                    }
                    if (it.eventIds?.containsKey(programEntry.id) == true) {
                        return ProgramEntry.Epg.RecordingType.Single
                    }
                }
            }
        }

        return ProgramEntry.Epg.RecordingType.None
    }

    /**
     * Unwraps the Epg of a ProgramEntry and delegates to the overload above.
     */
    fun getRecordingType(channel: ChannelData, programEntry: ProgramEntry): ProgramEntry.Epg.RecordingType =
            getRecordingType(channel, programEntry.epg)



    /**
     * Starts a series recording after a rights check. With SD-only rights, the SD sub channel and
     * the fallback EPG entry are recorded instead, asking first if the preferences say so. Without
     * a known device type, it records directly.
     */
    fun pushMessageBoxSeriesEpisode(channel: ChannelData, entry: Epg) {
        // These are vars because the ONLY_SD branch reassigns them before action can run, and
        // action reads them only when it is invoked.
        var channelToRecord = channel
        var programToRecord = entry
        // Fetches the episodes for the event first and adds the series recording only once that
        // call succeeds; the episode list itself is not used. The program's id is passed as the
        // event id.
        fun action(): Disposable {
            return getEpisodesFromEpg(channelToRecord.id, programToRecord.id)
                    .subscribe(
                            { addSeriesRecording(channelToRecord, programToRecord, programToRecord.id) },
                            { Timber.e(it) }

                    ).addTo(compositeDisposable)
        }
        // Rights are checked against the original channel and entry, not against the SD fallback.
        rightsRepository.deviceType.value?.let { deviceType ->
            when (Util.getProgramSeriesRecordingRights(channel, entry, deviceType, app.applicationContext)) {
                Right.NOT_ALLOWED -> uiManager.messageBoxSubject.onNext(MessageBoxModel(
                        app.getLabel(Label.txt_error),
                        app.getLabel(Label.txt_replay_messagebox_program_not_available_withintime),
                        MessageBoxModel.Companion.Orientation.HORIZONTAL,
                        listOf(
                                MessageBoxModel.ActionData(null, app.getLabel(Label.txt_ok))
                        )))
                // If either the sub channel or the fallback EPG is missing, nothing happens and no
                // box is shown.
                Right.ONLY_SD -> {
                    val subChannel = channel.subChannel
                    val fallbackEPG = entry.fallbackEPG
                    if (subChannel != null && fallbackEPG != null) {
                        // Only the SD sub channel may be recorded
                        channelToRecord = subChannel
                        programToRecord = fallbackEPG
                        // When asking is enabled, the box offers Yes to record and No to do
                        // nothing. Its checkbox stores YES for the SD fallback setting.
                        if (PrefManager.getInstance(app).askForSDFallback()) {
                            // Stores the choice both on the server and locally in
                            // settingsRepository.sdFallback. The server call's failure is only
                            // logged.
                            fun checkBoxAction() {
                                settingsRepository.setSDFallback(SettingsService.SDFallbackProxy("YES"))
                                        .subscribe { _, throwable -> throwable?.let { Timber.e(it) } }
                                        .addTo(compositeDisposable)
                                settingsRepository.sdFallback = SDFallbackValue.YES
                            }
                            uiManager.messageBoxSubject.onNext(MessageBoxModel(
                                    app.getLabel(Label.txt_messagebox_title_recording),
                                    app.getLabel(Label.txt_recording_fallback, channel.displayName, channel.subChannel?.displayName),
                                    MessageBoxModel.Companion.Orientation.HORIZONTAL,
                                    listOf(
                                            MessageBoxModel.ActionData(action = { action() }, text = app.getLabel(Label.txt_yes)),
                                            MessageBoxModel.ActionData( text = app.getLabel(Label.txt_no))
                                    ),
                                    checkBoxOption = MessageBoxModel.CheckBoxOption(::checkBoxAction, app.getLabel(Label.txt_messagebox_hint), false, app.getLabel(Label.txt_yes))))
                        } else {
                            // Asking is disabled, so action records the SD sub channel right away
                            // using the reassigned values.
                            action()
                        }
                    }
                }
                else -> action()
            }
        } ?: run { action() }
    }

    /**
     * Does the rights handling of pushMessageBoxSeriesEpisode for a single event. It ends in
     * addEventRecording for either the original channel or its SD sub channel.
     */
    fun pushMessageBoxAddRecording(channel: ChannelData, epgEntry: Epg) {
        rightsRepository.deviceType.value?.let { deviceType ->
            when (Util.getProgramRecordingRights(channel, epgEntry, deviceType, app.applicationContext)) {
                Right.NOT_ALLOWED -> uiManager.messageBoxSubject.onNext(MessageBoxModel(
                        app.getLabel(Label.txt_error),
                        app.getLabel(Label.txt_replay_messagebox_program_not_available_withintime),
                        MessageBoxModel.Companion.Orientation.HORIZONTAL,
                        listOf(
                                MessageBoxModel.ActionData(null, app.getLabel(Label.txt_ok))
                        )))
                // As in the series variant, a missing sub channel or fallback EPG means nothing is
                // recorded and no box is shown.
                Right.ONLY_SD -> {
                    val subChannel = channel.subChannel
                    val fallbackEPG = epgEntry.fallbackEPG
                    if (subChannel != null && fallbackEPG != null) {
                        // Yes records the SD sub channel's fallback entry. addEventRecording may
                        // then show its own timeshift confirmation.
                        if (PrefManager.getInstance(app).askForSDFallback()) {
                            fun checkBoxAction() {
                                settingsRepository.setSDFallback(SettingsService.SDFallbackProxy("YES"))
                                        .subscribe { _, throwable -> throwable?.let { Timber.e(it) } }
                                        .addTo(compositeDisposable)
                                settingsRepository.sdFallback = SDFallbackValue.YES
                            }
                            uiManager.messageBoxSubject.onNext(MessageBoxModel(
                                    app.getLabel(Label.txt_messagebox_title_recording),
                                    app.getLabel(Label.txt_recording_fallback, channel.displayName, channel.subChannel?.displayName),
                                    MessageBoxModel.Companion.Orientation.HORIZONTAL,
                                    listOf(
                                            MessageBoxModel.ActionData(action = { addEventRecording(subChannel, fallbackEPG) }, text = app.getLabel(Label.txt_yes)),
                                            MessageBoxModel.ActionData( text = app.getLabel(Label.txt_no))
                                    ),
                                    checkBoxOption = MessageBoxModel.CheckBoxOption(::checkBoxAction, app.getLabel(Label.txt_messagebox_hint), false, app.getLabel(Label.txt_yes))))
                        } else {
                            // The SD fallback is recorded directly when asking is disabled in the
                            // preferences.
                            addEventRecording(subChannel, fallbackEPG)
                        }
                    }
                }
                else -> addEventRecording(channel, epgEntry)
            }
        } ?: run { addEventRecording(channel, epgEntry) }
    }


    /**
     * Asks before deleting all recordings of a series, or of one season when season is given.
     * After a successful request, a success box appears whose OK refetches the mapping and runs
     * function. cancelAction runs on Cancel and on abort of either box.
     */
    @SuppressLint("CheckResult")
    fun pushMessageBoxDeleteSeries(series: RecordingSeries, season: Int? = null, function: (()-> Any)?, cancelAction: () -> Unit = { }) {
        // When getLabel returns null for the season label, the all-episodes label is used instead.
        val text =
                season?.let { _season ->
                    app.getLabel(Label.txt_pvr_delete_season_messagebox, series.name) ?:
                        app.getLabel(Label.txt_remove_all_episodes_v2, series.name)
                } ?: app.getLabel(Label.txt_remove_all_episodes_v2, series.name)
        // Only builds the delete request. It is not sent until the Yes action runs
        // executeCallAndShowConfirmMessagebox.
        val single =
                season?.let { _season -> apiService.deleteRecordingsOfSeries(series.jobId, _season) ?: apiService.deleteRecordingsOfSeries(series.jobId) } ?:
                apiService.deleteRecordingsOfSeries(series.jobId)
        val successMsg =            season?.let { _season ->
            app.getLabel(Label.txt_pvr_delete_season_confirm_messagebox, series.name) ?: app.getLabel(Label.txt_remove_all_episodes_success_v2, series.name)
        } ?:
        app.getLabel(Label.txt_remove_all_episodes_success_v2, series.name)
        // Shown only after a successful delete. Its OK action refetches the mapping and returns
        // whatever function returns.
        val messageBoxModel = MessageBoxModel(
                app.getLabel(Label.txt_messagebox_title_recording),
                successMsg,
                MessageBoxModel.Companion.Orientation.HORIZONTAL,
                listOf(MessageBoxModel.ActionData(action = {
                    fetchRecordingMapping()
                    return@ActionData function?.invoke()
                }, text = app.getLabel(Label.txt_ok), closeAfterExecution = true)),
            abortAction = cancelAction)

        // Posts the confirmation box. Yes sends the request and has no closeAfterExecution flag;
        // Cancel runs cancelAction and closes.
        with(MessageBoxModel(
                app.getLabel(Label.txt_messagebox_title_recording),
                text,
                MessageBoxModel.Companion.Orientation.HORIZONTAL,
                listOf(
                        MessageBoxModel.ActionData(action = { executeCallAndShowConfirmMessagebox(single, messageBoxModel) }, text = app.getLabel(Label.txt_yes)),
                        MessageBoxModel.ActionData(action = cancelAction, text = app.getLabel(Label.txt_cancel), closeAfterExecution = true)
                ),
        abortAction = cancelAction)) {
            uiManager.messageBoxSubject.onNext(this)
        }
    }



    /**
     * Chooses the delete flow for an EPG entry or a Recording. Series name, id, job id and subname
     * come from the fallback EPG when the entry was recorded from the sub channel.
     */
    fun pushMessageBoxDeleteRecording(programEntry: Epg, function: (() -> Any?)? = null) {
        // When this is true, the channel name is that of the sub channel, and the series values
        // come from fallbackEPG.
        val isSubChannel = programEntry.isRecordingFromSubChannel
        val channelName = if (!isSubChannel) programEntry.channel?.systemName else programEntry.channel?.subChannel?.systemName
        val programId = if (!isSubChannel) programEntry.series?.id else programEntry.fallbackEPG?.series?.id
        val programName = if (!isSubChannel) programEntry.name else programEntry.fallbackEPG?.name
        val seriesJobId = if (!isSubChannel) programEntry.series?.relay else programEntry.fallbackEPG?.series?.relay
        val subname = if (!isSubChannel) programEntry.subname else programEntry.fallbackEPG?.subname
        val isRecording = (programEntry is Recording)
        // A Recording supplies its own jobId. A plain EPG entry uses mappingJobId, which may be
        // null.
        val jobId = if (isRecording) programEntry.jobId else programEntry.mappingJobId
        // For a Recording the type is derived from isPartOfSeriesRecording; otherwise the entry's
        // stored recordingType is used.
        val recordingType = if (isRecording) {
            if (programEntry.isPartOfSeriesRecording) ProgramEntry.Epg.RecordingType.Series else ProgramEntry.Epg.RecordingType.Single
        } else {
            programEntry.recordingType
        }
        when (recordingType) {
            ProgramEntry.Epg.RecordingType.Single -> {
                val text = app.getLabel(Label.txt_pvr_delete, programEntry.name)
                // Without a job id, a single recording shows no box.
                if (jobId != null) {
                    if (!isSubChannel) {
                        pushMessageBoxDeleteRecording(text, jobId, programEntry.name ?: "", function)
                    } else {
                        pushMessageBoxDeleteRecording(text, jobId, programEntry.fallbackEPG?.name ?: "", function)
                    }
                }
            }
            // An episode of a series. A usable job id deletes just that episode; a job id of -1 or
            // none at all falls back to deleting the active series schedule.
            ProgramEntry.Epg.RecordingType.Series -> {
                // Example: relay 2 and subname "Pilot" use the full episode label. Relay 2 with an
                // empty subname uses the variant without the subname. A relay of 0 or null uses
                // the title-only label.
                val text = when {
                    seriesJobId != null && seriesJobId > 0 -> {
                        if (!subname.isNullOrEmpty()) {
                            app.getLabel(
                                    Label.txt_remove_single_episode_v2,
                                    programEntry.subname,
                                    programEntry.series?.relay?.toString() ?: "",
                                    programEntry.series?.number?.toString() ?: "",
                                    programEntry.name
                            )
                        } else {
                            app.getLabel(
                                    Label.txt_remove_single_episode_no_subname_v2,
                                    programEntry.series?.number?.toString() ?: "",
                                    programEntry.series?.relay?.toString() ?: "",
                                    programEntry.name
                            )
                        }
                    }
                    else -> {
                        app.getLabel(Label.txt_remove_single_episode_title_only_v2,programEntry.name)

                    }
                }
                // Does nothing unless the entry has an active series schedule. In that case it
                // asks to delete the schedule, identified by the channel name and the series id,
                // with "" and 0 as defaults.
                val deleteSeriesFunction: () -> Unit = {
                    if (programEntry.isActiveSeriesSchedule) {
                        pushMessageBoxDeleteSeriesScheduleRecording(
                                app.getLabel(Label.txt_remove_seriesrecordingjob_v2, programEntry.name, " "),
                                apiService.deleteRecordingSeriesSchedule(RecordingsService.RecordingSeriesSchedule(channelName ?: "", programId ?: 0)),
                                programName ?: "", function)
                    }
                }
                // A job id of -1 marks an entry with no job of its own, so only the series
                // schedule can be deleted.
                if (jobId != null) {
                    if (jobId == -1) {
                        deleteSeriesFunction()
                    } else {
                        pushMessageBoxDeleteRecording(text, jobId, programName ?: "", function)
                    }
                } else {
                    deleteSeriesFunction()
                }
            }
            else -> {
                // Any other recording type, including None, is handled as a series schedule
                // deletion for this channel and series id.
                val title = app.getLabel(Label.txt_remove_seriesrecordingjob_v2, programEntry.name, " ")
                val seriesProxy = RecordingsService.RecordingSeriesSchedule(channelName ?: "", programId ?: 0)
                pushMessageBoxDeleteSeriesScheduleRecording(
                        title,
                        apiService.deleteRecordingSeriesSchedule(seriesProxy),
                        programName
                        ?: "", function)
            }
        }
    }

    /**
     * Picks a delete flow for a loaded Recording. A recording with a schedule deletes the series
     * job or schedule. An episode of a series deletes only that episode. Anything else deletes the
     * single recording.
     */
    fun pushMessageBoxDeleteRecording(recording: Recording, function: (() -> Any?)? = null, cancelAction: () -> Unit = {}) {
        // A schedule without series data is deleted by its job id. With series data, it is deleted
        // by channel name and series id.
        if (recording.schedule != null) {
            val title = app.getLabel(Label.txt_remove_seriesrecordingjob_v2, recording.name, " ")
            pushMessageBoxDeleteSeriesScheduleRecording(
                    title,
                    if (recording.series == null) {
                        apiService.deleteRecordingSeriesJob(recording.jobId)
                    } else {
                        apiService.deleteRecordingSeriesSchedule(RecordingsService.RecordingSeriesSchedule(recording.chName
                                ?: "", recording.series?.id ?: 0))
                    },
                    recording.name ?: "", function, cancelAction)
        } else if (recording.isPartOfSeriesRecording) {
            // The episode labels follow the same relay and subname rules as the EPG overload.
            val message = if (recording.series != null && recording.series!!.relay > 0) {
                if (!recording.subname.isNullOrEmpty()) {
                    app.getLabel(
                            Label.txt_remove_single_episode_v2,
                            recording.subname,
                            recording.series?.relay?.toString() ?: "",
                            recording.series?.number?.toString() ?: "",
                            recording.name
                    )
                } else {
                    app.getLabel(
                            Label.txt_remove_single_episode_no_subname_v2,
                            recording.series?.number?.toString() ?: "",
                            recording.series?.relay?.toString() ?: "",
                            recording.name
                    )
                }
            } else {
                app.getLabel(Label.txt_remove_single_episode_title_only_v2, recording.name)
            }
            pushMessageBoxDeleteRecording(message, recording.jobId, recording.name
                    ?: "", function, cancelAction)
        } else {
            // A plain single recording uses the generic delete label and its own job id.
            pushMessageBoxDeleteRecording(
                    app.getLabel(Label.txt_pvr_delete, recording.name), recording.jobId,
                    recording.name ?: "", function, cancelAction)
        }
    }

    /**
     * Shared confirmation flow for deleting one job id. Yes calls deleteRecording with the success
     * box built here, and the success box's OK refetches the mapping and then runs function.
     */
    private fun pushMessageBoxDeleteRecording(message: String, jobId: Int, name: String, function: (() -> Any?)?, cancelAction: () -> Unit = {}) {
        // Built up front so deleteRecording can post it directly when the delete succeeds.
        val dialogModelSuccess = MessageBoxModel(
                app.getLabel(Label.txt_messagebox_title_recording),
                app.getLabel(Label.txt_pvr_delete_success, name),
                MessageBoxModel.Companion.Orientation.HORIZONTAL,
                listOf(MessageBoxModel.ActionData(action = {
                    fetchRecordingMapping()
                    function?.invoke()
                }, text = app.getLabel(Label.txt_ok), closeAfterExecution = true)),
                abortAction = cancelAction)
        // The Cancel button and an abort both run cancelAction. Unlike the other confirm boxes,
        // Cancel here has no closeAfterExecution flag.
        val dialogModelConfirm = MessageBoxModel(
                app.getLabel(Label.txt_messagebox_title_recording),
                message,
                MessageBoxModel.Companion.Orientation.HORIZONTAL,
                listOf(MessageBoxModel.ActionData(action = { deleteRecording(jobId, dialogModelSuccess) }, text = app.getLabel(Label.txt_yes)),
                        MessageBoxModel.ActionData(action = cancelAction, text = app.getLabel(Label.txt_cancel))),
            abortAction = cancelAction)
        // Posting this box sends nothing; the delete starts only from the Yes action.
        uiManager.messageBoxSubject.onNext(dialogModelConfirm)
    }



    /**
     * The event id is sent as its string form.
     */
    fun getEpisodesFromEpg(channelId: Int, eventId: ULong) =
            channelsService.getChannelEpgEntryEpisodes(channelId, eventId.toString())

    /**
     * Confirmation flow for any delete request given as a Response Single. The request is sent
     * only on Yes, and the success box appears 600 ms after a successful status. OK refetches the
     * mapping and runs function.
     */
    internal fun pushMessageBoxDeleteSeriesScheduleRecording(message: String,
                                                            single: Single<Response<Void>>,
                                                            recordingName: String, function: (() -> Any?)? = null, cancelAction: () -> Unit = {}) {
        val dialogModelSuccess = MessageBoxModel(
                app.getLabel(Label.txt_messagebox_title_recording),
                app.getLabel(Label.txt_remove_seriesrecordingjob_success_v2, recordingName),
                MessageBoxModel.Companion.Orientation.HORIZONTAL,
                listOf(MessageBoxModel.ActionData(action = {
                    fetchRecordingMapping()
                    function?.invoke()
                }, text = app.getLabel(Label.txt_ok), closeAfterExecution = true)),
                abortAction = cancelAction)
        val dialogModelConfirm = MessageBoxModel(
                app.getLabel(Label.txt_messagebox_title_recording),
                message,
                MessageBoxModel.Companion.Orientation.HORIZONTAL,
                listOf(MessageBoxModel.ActionData(action = { executeCallAndShowConfirmMessagebox(single, dialogModelSuccess) }, text = app.getLabel(Label.txt_yes)),
                        MessageBoxModel.ActionData(action = cancelAction, text = app.getLabel(Label.txt_cancel), closeAfterExecution = true)),
            abortAction = cancelAction)
        uiManager.messageBoxSubject.onNext(dialogModelConfirm)
    }

    /**
     * Deletes either all episodes of a series job or only the series job. action runs as soon as a
     * response arrives, before its status is checked.
     */
    fun pushMessageBoxDeleteSeriesRecording(message: String, jobId: Int, name: String, action: () -> Any?, deleteAllEpisodes: Boolean) {
        // doOnSuccess fires for every response that arrives, including a non-successful status.
        // The status check happens later, in executeCallAndShowConfirmMessagebox.
        val single =
                if (deleteAllEpisodes) {
                    apiService.deleteRecordingsOfSeries(jobId)
                            .doOnSuccess { action() }
                } else {
                    apiService.deleteRecordingSeriesJob(jobId)
                            .doOnSuccess { action() }
                }

        // The success text depends on which delete was chosen. OK only refetches the mapping.
        val dialogModelSuccess = MessageBoxModel(
                app.getLabel(Label.txt_messagebox_title_recording),
                if (deleteAllEpisodes) app.getLabel(Label.txt_remove_all_episodes_success_v2, name) else app.getLabel(Label.txt_pvr_delete_success, name),
                MessageBoxModel.Companion.Orientation.HORIZONTAL,
                listOf(MessageBoxModel.ActionData(action = { fetchRecordingMapping() }, text = app.getLabel(Label.txt_ok), closeAfterExecution = true)))

        // This box has no abort action, and its Cancel button has no action.
        val dialogModelConfirm = MessageBoxModel(
                app.getLabel(Label.txt_messagebox_title_recording),
                message,
                MessageBoxModel.Companion.Orientation.HORIZONTAL,
                listOf(MessageBoxModel.ActionData(action = { executeCallAndShowConfirmMessagebox(single, dialogModelSuccess) }, text = app.getLabel(Label.txt_yes)),
                        MessageBoxModel.ActionData(text = app.getLabel(Label.txt_cancel))))
        uiManager.messageBoxSubject.onNext(dialogModelConfirm)
    }

    /**
     * Returns null for recordings outside a series. For an episode, the whole series list is
     * loaded and the following episode is returned, or the same recording when it is last.
     * Example: jobs [5, 8, 9] and current 8 give 9, while current 9 gives 9 again.
     */
    fun getNextRecordingForStreaming(recording: Recording): Single<Recording>? {
        return if (recording.isPartOfSeriesRecording) {
            apiService.getRecordingsOfSeries(recording.parentId, -1).map { recordings ->
                val index = recordings.indexOfFirst { it.jobId == recording.jobId }
                // If the current job is missing from the list, indexOfFirst gives -1, so the first
                // episode is returned.
                recordings.getOrNull(index + 1) ?: recording
            }
        } else {
            null
        }
    }

    /**
     * Asks whether to record one event or the whole series, depending on the series recording
     * rights. With SD-only rights, it goes straight to the series flow for the SD sub channel.
     * Without a device type, it asks directly.
     */
    fun pushRecordSingleOrSeriesQuestion(channel: ChannelData, epgEntry: Epg) {
        // Single leads to addEventRecording and Series to pushMessageBoxSeriesEpisode, each for
        // the original channel and entry.
        fun seriesOrSingleAction() {
            uiManager.messageBoxSubject.onNext(MessageBoxModel(
                    app.getLabel(Label.txt_messagebox_title_recording),
                    app.getLabel(Label.txt_program_part_of_series_v2, epgEntry.name),
                    MessageBoxModel.Companion.Orientation.HORIZONTAL,
                    listOf(MessageBoxModel.ActionData(action = { addEventRecording(channel, epgEntry) }, text = app.getLabel(Label.txt_single)),
                            MessageBoxModel.ActionData(action = { pushMessageBoxSeriesEpisode(channel, epgEntry) }, text = app.getLabel(Label.txt_series)),
                            MessageBoxModel.ActionData(text = app.getLabel(Label.txt_cancel)))))
        }

        // Does nothing when the sub channel or the fallback EPG is missing.
        // pushMessageBoxSeriesEpisode then checks rights again, this time for the sub channel.
        val fallbackFunction: () -> Unit = {
            val subChannel = channel.subChannel
            val fallbackEPG = epgEntry.fallbackEPG
            if (subChannel != null && fallbackEPG != null) {
                pushMessageBoxSeriesEpisode(subChannel, fallbackEPG)
            }
        }
        // For any Right value other than the three handled here, nothing is shown or recorded.
        rightsRepository.deviceType.value?.let { deviceType ->
            when (Util.getProgramSeriesRecordingRights(channel, epgEntry, deviceType, app.applicationContext)) {
                Right.ALLOWED -> seriesOrSingleAction()
                Right.NOT_ALLOWED -> uiManager.messageBoxSubject.onNext(MessageBoxModel(
                        app.getLabel(Label.txt_error),
                        app.getLabel(Label.txt_replay_messagebox_program_not_available_withintime),
                        MessageBoxModel.Companion.Orientation.HORIZONTAL,
                        listOf(
                                MessageBoxModel.ActionData(null, app.getLabel(Label.txt_ok))
                        )))
                // Same ask-first pattern as in pushMessageBoxAddRecording. Yes runs
                // fallbackFunction, and the checkbox stores YES for the SD fallback.
                Right.ONLY_SD -> if (PrefManager.getInstance(app).askForSDFallback()) {
                    fun checkBoxAction() {
                        settingsRepository.setSDFallback(SettingsService.SDFallbackProxy("YES"))
                                .subscribe { _, throwable -> throwable?.let { Timber.e(it) } }
                                .addTo(compositeDisposable)
                        settingsRepository.sdFallback = SDFallbackValue.YES
                    }
                    uiManager.messageBoxSubject.onNext(MessageBoxModel(
                            app.getLabel(Label.txt_messagebox_title_recording),
                            app.getLabel(Label.txt_recording_fallback, channel.displayName, channel.subChannel?.displayName),
                            MessageBoxModel.Companion.Orientation.HORIZONTAL,
                            listOf(
                                    MessageBoxModel.ActionData(action = fallbackFunction, text = app.getLabel(Label.txt_yes)),
                                    MessageBoxModel.ActionData( text = app.getLabel(Label.txt_no))
                            ),
                            checkBoxOption = MessageBoxModel.CheckBoxOption(::checkBoxAction, app.getLabel(Label.txt_messagebox_hint), false, app.getLabel(Label.txt_yes))))
                } else {
                    fallbackFunction()
                }
                else -> {
                }
            }
        } ?: run { seriesOrSingleAction() }
    }

    /**
     * Passes type straight to the widget data call.
     */
    fun loadRecordingsForWidget(type: Int): Single<List<Recording>> {
        return apiService.getRecordingsForWidgetData(type)
    }

    /**
     * Handles only active series schedules of an EPG entry, using the channel and series id of the
     * sub channel when recorded from it. For any other entry it shows nothing.
     */
    @SuppressLint("CheckResult")
    fun pushMessageBoxDeleteRecordingJobMobile(programEntry: Epg, function: (() -> Any?)? = null) {
        val isSubChannel = programEntry.isRecordingFromSubChannel
        val channelName = if (!isSubChannel) programEntry.channel?.systemName else programEntry.channel?.subChannel?.systemName
        val seriesId = if (!isSubChannel) programEntry.series?.id else programEntry.fallbackEPG?.series?.id
        val programName = if (!isSubChannel) programEntry.name else programEntry.fallbackEPG?.name
        if (programEntry.isActiveSeriesSchedule) {
            val title = app.getLabel(Label.txt_remove_seriesrecordingjob_v2, programEntry.name, " ")
            pushMessageBoxDeleteSeriesScheduleRecording(
                    title,
                    apiService.deleteRecordingSeriesSchedule(RecordingsService.RecordingSeriesSchedule(channelName ?: "", seriesId
                            ?: 0)),
                    programName
                    ?: "", function)
        }
    }

    /**
     * Handles only recordings with a schedule. Without series data the series job is deleted;
     * otherwise the schedule is deleted by channel name and series id. Other recordings show
     * nothing.
     */
    @SuppressLint("CheckResult")
    fun pushMessageBoxDeleteRecordingJobMobile(recording: Recording, function: (() -> Any?)? = null) {
        if (recording.schedule != null) {
            val title = app.getLabel(Label.txt_remove_seriesrecordingjob_v2, recording.name, " ")
            pushMessageBoxDeleteSeriesScheduleRecording(
                    title,
                    if (recording.series == null) {
                        apiService.deleteRecordingSeriesJob(recording.jobId)
                    } else {
                        apiService.deleteRecordingSeriesSchedule(RecordingsService.RecordingSeriesSchedule(recording.chName
                                ?: "", recording.series!!.id))
                    }, recording.name ?: "", function)
        }
    }

    /**
     * Same as the Recording overload of pushMessageBoxDeleteRecording without the schedule branch
     * and without cancelAction. It deletes either one episode or one single recording by job id.
     */
    fun pushMessageBoxDeleteRecordingMobile(recording: Recording,function: (() -> Any?)? = null) {
        if (recording.isPartOfSeriesRecording) {
            val message = if (recording.series != null && recording.series!!.relay > 0) {
                if (!recording.subname.isNullOrEmpty()) {
                    app.getLabel(
                            Label.txt_remove_single_episode_v2,
                            recording.subname,
                            recording.series?.relay?.toString() ?: "",
                            recording.series?.number?.toString() ?: "",
                            recording.name
                    )
                } else {
                    app.getLabel(
                            Label.txt_remove_single_episode_no_subname_v2,
                            recording.series?.number?.toString() ?: "",
                            recording.series?.relay?.toString() ?: "",
                            recording.name
                    )
                }
            } else {
                app.getLabel(Label.txt_remove_single_episode_title_only_v2, recording.name)
            }
            pushMessageBoxDeleteRecording(message, recording.jobId, recording.name
                    ?: "", function)
        } else {
            pushMessageBoxDeleteRecording(
                    app.getLabel(Label.txt_pvr_delete, recording.name), recording.jobId,
                    recording.name ?: "",
                    function)
        }
    }

    /**
     * Variant of the EPG delete flow that never touches series schedules. A Series entry is
     * deleted only with a real job id, and None or any other type only logs.
     */
    fun pushMessageBoxDeleteRecordingMobile(programEntry: Epg,function: (() -> Any?)? = null) {
        val isSubChannel = programEntry.isRecordingFromSubChannel
        val programName = if (!isSubChannel) programEntry.name else programEntry.fallbackEPG?.name
        val seriesJobId = if (!isSubChannel) programEntry.series?.relay else programEntry.fallbackEPG?.series?.relay
        val subname = if (!isSubChannel) programEntry.subname else programEntry.fallbackEPG?.subname
        val isRecording = (programEntry is Recording)
        val jobId = if (isRecording) programEntry.jobId else programEntry.mappingJobId
        val recordingType = if (isRecording) {
            if (programEntry.isPartOfSeriesRecording) ProgramEntry.Epg.RecordingType.Series else ProgramEntry.Epg.RecordingType.Single
        } else {
            programEntry.recordingType
        }
        when (recordingType) {
            ProgramEntry.Epg.RecordingType.Single -> {
                val text = app.getLabel(Label.txt_pvr_delete, programEntry.name)
                if (jobId != null) {
                    if (!isSubChannel) {
                        pushMessageBoxDeleteRecording(text, jobId, programEntry.name ?: "", function)
                    } else {
                        pushMessageBoxDeleteRecording(text, jobId, programEntry.fallbackEPG?.name ?: "", function)
                    }
                }
            }
            ProgramEntry.Epg.RecordingType.Series -> {
                val text = when {
                    seriesJobId != null && seriesJobId > 0 -> {
                        if (!subname.isNullOrEmpty()) {
                            app.getLabel(
                                    Label.txt_remove_single_episode_v2,
                                    programEntry.subname,
                                    programEntry.series?.relay?.toString() ?: "",
                                    programEntry.series?.number?.toString() ?: "",
                                    programEntry.name
                            )
                        } else {
                            app.getLabel(
                                    Label.txt_remove_single_episode_no_subname_v2,
                                    programEntry.series?.number?.toString() ?: "",
                                    programEntry.series?.relay?.toString() ?: "",
                                    programEntry.name
                            )
                        }
                    }
                    else -> {
                        app.getLabel(Label.txt_remove_single_episode_title_only_v2, programEntry.name)
                    }
                }
                // A null job id or -1 means there is no episode job to delete, so no box is shown.
                if (jobId != null && jobId != -1) {
                    pushMessageBoxDeleteRecording(text, jobId, programName ?: "", function)
                }
            }
            else -> {
                Timber.e("Error, this should not have happened :-(")
            }
        }
    }

    /**
     * Without a season, this falls back to pushMessageBoxDeleteSeries. With a season, a vertical
     * box offers deleting that season when it is above 0, deleting the whole series, or
     * cancelling.
     */
    @SuppressLint("CheckResult")
    fun pushMessageBoxDeleteSeriesRecordingMobile(series: RecordingSeries, season: Int? = null, function: (()-> Any)?) {
        if (season == null) {
            pushMessageBoxDeleteSeries(series, season, function)
        } else {
            // Both requests are built up front, but only the one behind the pressed button is
            // subscribed.
            val single = apiService.deleteRecordingsOfSeries(series.jobId)
            val singleSeason = apiService.deleteRecordingsOfSeries(series.jobId, season)
            val successMsg = getSuccessMessageBox(
                    app.getLabel(Label.txt_remove_all_episodes_success_v2, series.name), function
            )
            val successMsgSeason = getSuccessMessageBox(
                    app.getLabel(Label.txt_pvr_delete_season_confirm_messagebox, series.name), function
            )
            val title = app.getLabel(Label.txt_pvr_delete_scheduled_recordings)
            // The action list is filled in display order: the season button if any, then the
            // series button, then Cancel.
            with(ArrayList<MessageBoxModel.ActionData>()) {
                // Season 0 or below gets no season button, leaving just series deletion and
                // Cancel.
                if (season > 0) {
                    add(MessageBoxModel.ActionData(
                            action = {
                                executeCallAndShowConfirmMessagebox(singleSeason, successMsgSeason)
                            },
                            text = app.getLabel(Label.txt_pvr_delete_season_selection_button, season.toString()))
                    )
                }
                add(MessageBoxModel.ActionData(
                        action = {
                            executeCallAndShowConfirmMessagebox(single, successMsg)
                        },
                        text = app.getLabel(Label.txt_pvr_delete_series_button))
                )
                add(MessageBoxModel.ActionData(text = app.getLabel(Label.txt_cancel)))

                // A vertical orientation is used so the buttons are stacked.
                val model = MessageBoxModel(app.getLabel(Label.txt_messagebox_title_recording), title, MessageBoxModel.Companion.Orientation.VERTICAL, this)
                uiManager.messageBoxSubject.onNext(model)
            }
        }
    }



    /**
     * Combines content recordings with scheduled single recordings. zipWith waits for both calls,
     * and the result fails if either one fails.
     */
    fun getAllSingleRecordings(): Single<List<Recording>> {
        val recordingSingle = apiService.getRecordings(type = "content",addDetails = true)
                .zipWith(apiService.getRecordings("schedule",addDetails = true),
                        BiFunction { recordings: List<Recording>, scheduled: List<Recording> ->
                            val schedules = scheduled.filter { it.schedule == null }
                                    .filter { it.recordingState == null || it.recordingState == ProgramEntry.Epg.RecordingState.Active}
                            // Scheduled entries count only if they have no schedule, meaning no
                            // series job, and an Active or null state. Content entries come first
                            // in the list.
                            recordings + schedules
                        })
        return recordingSingle
    }

    fun getAllSingleRecordingsWithoutScheduled(): Single<List<Recording>> {
        return apiService.getRecordings(type = "content",addDetails = true)
    }

    /**
     * The Triple holds the series list (filtered by includeScheduled and sorted by pvrSorting),
     * then the season-split series list, then all scheduled recordings with details.
     */
    fun getAllSeriesRecordings(includeScheduled: Boolean = true, pvrSorting: String? = null): Single<Triple<List<RecordingSeries>,
                List<RecordingSeries>,
                List<Recording>>> {
        // The three requests run together, and one failure fails the whole result.
        val seriesSingle = Single.zip(
                apiService.getRecordingsSeries(null, null, null, null, true, includeScheduled, pvrSorting),
                apiService.getRecordingsSeries(null, null, null, true),
                apiService.getRecordings(RecordingsService.ContentType.SCHEDULE.content,addDetails = true),
                Function3<List<RecordingSeries>, List<RecordingSeries>, List<Recording>,
                        Triple<List<RecordingSeries>, List<RecordingSeries>, List<Recording>>>
                { series: List<RecordingSeries>, seasons: List<RecordingSeries>, schedules: List<Recording> ->
                    Triple(series, seasons, schedules)
                })
        return seriesSingle
    }

    /**
     * The schedule type with details, as in getAllSingleRecordings, but without any filtering.
     */
    fun getAllScheduledRecordings(): Single<List<Recording>> {
        return apiService.getRecordings("schedule",addDetails = true)
    }

    /**
     * Passes the series job id and optional season straight to the API, without channel or mapping
     * enrichment.
     */
    fun getAllEpisodesOfSeries(jobId: Int, season: Int?) : Single<List<Recording>>  {
        return apiService.getRecordingsOfSeries(jobId, season)
    }

    /**
     * Its single OK button closes the box, refetches the mapping and then runs additionalAction if
     * one was given.
     */
    private fun getSuccessMessageBox(message: String, additionalAction: (() -> Any?)?): MessageBoxModel {
        return MessageBoxModel(
                app.getLabel(Label.txt_messagebox_title_recording),
                message,
                MessageBoxModel.Companion.Orientation.HORIZONTAL,
                listOf(
                        MessageBoxModel.ActionData(action = {
                            fetchRecordingMapping()
                            additionalAction?.invoke()
                        }, text = app.getLabel(Label.txt_ok), closeAfterExecution = true)
                ))
    }


    /**
     * Returns null for a job that was never updated here. After resetTmpWatchedSeconds it returns
     * 0.
     */
    fun getTmpWatchedSeconds(jobId: Int): Int? = tmpRecordingDataMap[jobId]?.watchedSeconds

    /**
     * Creates the entry on the first call for a job and overwrites the value on later calls.
     */
    fun updateWatchedSeconds(jobId: Int, watchedSeconds: Int) {
        if (tmpRecordingDataMap.containsKey(jobId)) {
            tmpRecordingDataMap[jobId]?.watchedSeconds = watchedSeconds
        } else {
            tmpRecordingDataMap[jobId] = TmpRecordingData(watchedSeconds)
        }
    }

    /**
     * Only existing entries are set to 0. An unknown job id stays absent, so the getter keeps
     * returning null for it.
     */
    fun resetTmpWatchedSeconds(jobId: Int) {
        tmpRecordingDataMap[jobId]?.watchedSeconds = 0
    }

    /**
     * Mutable holder so watchedSeconds can be changed in place inside tmpRecordingDataMap.
     */
    data class TmpRecordingData(
            var watchedSeconds: Int
    )
}
