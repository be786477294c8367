/*
 * Exposes the TV and radio program guide to the UI as LiveData. Selecting a time slot through
 * currentProgramSubject calls loadProgram, which chooses a repository query for that slot, sets
 * headerTitle and passes the query to getProgram. getProgram combines it with the TV channel list
 * into one entry per channel. Separate loaders build the radio list and the player's channel list,
 * adding the currently streamed content. Every loader cancels its own previous subscription before
 * starting a new one, and all of them are disposed in onCleared. Recording and bookmark actions
 * are passed on to the recording and util repositories.
 */
package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramEntry.Epg
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.program.ProgramTime
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.model.util.UtilRepository
import com.obteria.com.vanek_core.utils.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import org.joda.time.DateTime

import timber.log.Timber

class ProgramViewModel(
    application: Application,
    private val programRepository: ProgramRepository,
    private val channelDataRepository: ChannelDataRepository,
    private val recordingRepository: RecordingRepository,
    private val utilRepository: UtilRepository,
    private val streamingManager: StreamingManager
) : AndroidViewModel(application) {

    private val TAG: String = this::class.java.simpleName

    val compositeDisposable: CompositeDisposable = CompositeDisposable()
    val currentProgramSubject: BehaviorSubject<ProgramTime> = BehaviorSubject.createDefault(ProgramTime.NOW)

    /**
     * One pair per TV channel, in channel-list order, with the channel's entry for the selected
     * slot, or null when the guide has no entry for it.
     */
    var epgEntries = MutableLiveData<Resource<List<Pair<ChannelData, ProgramEntry?>>>>()
    var epgChannelDisposable: Disposable? = null

    /**
     * One triple per radio channel: the now and next entries (each may be null) and whether that
     * channel is the radio stream currently playing.
     */
    var radioEntries = MutableLiveData<Resource<List<Triple<ChannelData, Pair<ProgramEntry?, ProgramEntry?>, Boolean>>>>()
    var radioProgramDisposable: Disposable? = null

    /**
     * Set as a side effect of loadProgram, so it describes the slot of the most recent load. The
     * null branch leaves it unchanged.
     */
    var headerTitle = ""

    val filterConstraint = MutableLiveData<String>()
    val selectedIndex = MutableLiveData<Int>()

    var currentPlayerProgramDisposable: Disposable? = null
    /**
     * Filled by both loadCurrentPlayerProgram and loadCurrentRadioPlayerProgram. Whichever of them
     * ran last owns the value.
     */
    var currentProgramEntries = MutableLiveData<Resource<Pair<StreamingContentType, List<Pair<ChannelData, ProgramEntry?>>>>>()

    var currentRadioProgramEntries = MutableLiveData<Resource<Pair<StreamingContentType, List<Pair<ChannelData, ProgramEntry?>>>>>()

    /**
     * A BehaviorSubject replays its current value to each new subscriber. Subscribing here
     * therefore calls loadProgram at once with the default NOW, so every new instance starts
     * loading the current program.
     */
    init {
        Timber.e("init")
        // Reload the program whenever the selected time slot changes
        currentProgramSubject.subscribe { loadProgram() }
                .addTo(compositeDisposable)
    }

    var firstItemPosition = 0
    /**
     * Epoch milliseconds read only by the OTHER slot. It must be set before OTHER is pushed to
     * currentProgramSubject, or the zero default selects the epoch.
     */
    var otherTime: Long = 0

    /**
     * Matches the text-change callback signature. Only the text is used, and a null text posts
     * nothing.
     */
    fun onFilterTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.let { filterConstraint.postValue(it.toString()) }
    }

    /**
     * Forcing the reload also makes getProgram refetch channels through executeChannelFetching
     * instead of reusing the cached list.
     */
    fun refreshProgram() {
        loadProgram(true)
    }

    /**
     * The when expression both sets headerTitle and yields the repository observable, so the title
     * and the query always refer to the same slot. PRIME_TIME titles today's date at 20:15 and
     * LATE_TIME at 22:00, but their queries come from dedicated repository methods.
     */
    fun loadProgram(forceReload: Boolean = false) {
        getProgram(
                when(currentProgramSubject.value) {
                    ProgramTime.NOW -> {
                        headerTitle = getApplication<Application>().resources.getLabel(Label.txt_now_on)
                        programRepository.programNow()
                    }
                    ProgramTime.LATER -> {
                        headerTitle = getApplication<Application>().resources.getLabel(Label.txt_program_next)
                        programRepository.getProgramNext()
                    }
                    ProgramTime.PRIME_TIME -> {
                        val time = DateTime.now().withTime(20,15,0,0)
                        headerTitle = Util.getFormattedDate(getApplication<Application>(), time.millis, true, true, null)
                        programRepository.getProgramPrimeTime2()
                    }
                    ProgramTime.LATE_TIME -> {
                        val time = DateTime.now().withTime(22,0,0,0)
                        headerTitle = Util.getFormattedDate(getApplication<Application>(), time.millis, true, true, null)
                        programRepository.getProgramLateTime2()
                    }
                    ProgramTime.OTHER -> {
                        headerTitle = Util.getFormattedDate(getApplication<Application>(), otherTime, true, true, null)
                        programRepository.getProgramForDateObservable(DateTime().withMillis(otherTime).toDate())
                    }
                    // The subject is created with a default value, so null only guards the
                    // nullable value type. It loads NOW without touching headerTitle.
                    null -> {
                        programRepository.programNow()
                    }
                },
                forceReload)
    }

    /**
     * The loading state is optional so that a background refresh can update the list without
     * showing a spinner.
     */
    fun getRadioProgram(withLoadingAnimation : Boolean = true) {
        Log.e(TAG, "getRadioProgram")

        if (withLoadingAnimation) {
            radioEntries.postValue(Resource.loading())
        }

        // zip pairs the n-th now list with the n-th next list. Nothing is emitted until both
        // sources have produced a value.
        val programObservable = Observable.zip(
                programRepository.programNow(),
                programRepository.getProgramNext()) { now, next ->
            val programPair = Pair(now, next)
            programPair
        }

        radioProgramDisposable?.let { it.dispose() }
        // This second zip also waits for one value from each of the three sources. The radio list
        // therefore stays in the loading state until streamContentSubject has emitted.
        radioProgramDisposable = Observable
                .zip(
                        channelDataRepository.radioChannels,
                        programObservable,
                        streamingManager.streamContentSubject) { channelList, entryPairs, content ->
                    Triple(channelList, entryPairs, content)
                }
                .subscribeOn(Schedulers.io())
                .subscribe({ data ->
                    val pairs = mutableListOf<Triple<ChannelData, Pair<ProgramEntry?, ProgramEntry?>, Boolean>>()
                    // Writes each channel's list position into its sorter field. This mutates the
                    // ChannelData objects held by the repository. For example, the third radio
                    // channel gets sorter 2.
                    for ((index, channel) in data.first.withIndex()) {
                        channel.sorter = index
                        pairs += Triple(
                                channel,
                                Pair(
                                        data.second.first.firstOrNull { it.channel == channel.systemName },
                                        data.second.second.firstOrNull { it.channel == channel.systemName }),
                                data.third.let { it is StreamingContentTypeRadio && it.channel == channel }
                        )
                    }
                    radioEntries.postValue(Resource.success(pairs))
                }, {
                    radioEntries.postValue(Resource.error(it))
                })
                .addTo(compositeDisposable)
    }

    /**
     * The channel list is loaded only when forced or when nothing has been cached yet. A cached
     * list is reused otherwise.
     */
    private fun getProgram(
        repoCall: Observable<List<ProgramEntry>>,
        forceChannelReload: Boolean = false) {

        Timber.e("getProgram")

        if (forceChannelReload) {
            channelDataRepository.executeChannelFetching(forceChannelReload)
        } else if (channelDataRepository.tvChannels.value == null) {
            channelDataRepository.fetchTvChannels()
        }

        Timber.e(" epgEntries.postValue(Resource.loading()), channels = ${channelDataRepository.tvChannels.value?.size}")
        epgEntries.postValue(Resource.loading())

        epgChannelDisposable?.let { it.dispose() }
        // combineLatest re-emits whenever either source changes. A later channel list or guide
        // update therefore rebuilds the whole list without another call.
        epgChannelDisposable = Observable
                .combineLatest(
                        repoCall,
                        channelDataRepository.tvChannels) { epgEntries, channels ->
                    Pair(epgEntries, channels)
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    val pairs = mutableListOf<Pair<ChannelData, ProgramEntry?>>()
                    // Matching is on channel.systemName against entry.channel, and the first match
                    // wins. A channel with no match gets null, so it stays in the list.
                    for (channel in it.second) {
                        pairs += Pair(channel, it.first.firstOrNull { entry -> entry.channel == channel.systemName })
                    }
                    epgEntries.postValue(Resource.success(pairs))
                }, {
                    epgEntries.postValue(Resource.error(it))
                })
                .addTo(compositeDisposable)
    }

    /**
     * Unlike getProgram, this method fetches channels only when forced. It relies on tvChannels
     * already holding a value, because combineLatest emits nothing until all three sources have
     * emitted.
     */
    fun loadCurrentPlayerProgram(
        repoCall: Observable<List<ProgramEntry>> = programRepository.programNow(),
        forceChannelReload: Boolean = false) {
        if (forceChannelReload) {
            channelDataRepository.executeChannelFetching(forceChannelReload)
        }

        currentProgramEntries.postValue(Resource.loading())

        currentPlayerProgramDisposable?.let { it.dispose() }
        currentPlayerProgramDisposable = Observable
                .combineLatest(
                        repoCall,
                        channelDataRepository.tvChannels,
                        streamingManager.streamContentSubject) { epgEntries, channels, streamContentType ->
                    Triple(epgEntries, channels, streamContentType)
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    val pairs = mutableListOf<Pair<ChannelData, ProgramEntry?>>()
                    for (channel in it.second) {
                        pairs.add(Pair(channel, it.first.firstOrNull { entry -> entry.channel == channel.systemName }))
                    }
                    // The current stream content travels with the list, so the player UI can mark
                    // the playing channel from one value.
                    currentProgramEntries.postValue(Resource.success(Pair(it.third, pairs)))
                }, {
                    currentProgramEntries.postValue(Resource.error(it))
                })
                .addTo(compositeDisposable)
    }

    /**
     * Shares currentPlayerProgramDisposable with loadCurrentPlayerProgram, so starting either
     * player loader cancels the other's subscription.
     */
    fun loadCurrentRadioPlayerProgram(forceChannelReload: Boolean = false) {
        if (forceChannelReload) {
            channelDataRepository.executeChannelFetching(forceChannelReload)
        }

        currentProgramEntries.postValue(Resource.loading())

        currentPlayerProgramDisposable?.let { it.dispose() }
        currentPlayerProgramDisposable = Observable
                .combineLatest(
                        programRepository.programNowRadio(),
                        channelDataRepository.radioChannels,
                        streamingManager.streamContentSubject) { epgEntries, channels, streamContentType ->
                    Triple(epgEntries, channels, streamContentType)
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    val pairs = mutableListOf<Pair<ChannelData, ProgramEntry?>>()
                    for (channel in it.second) {
                        pairs.add(Pair(channel, it.first.firstOrNull { entry -> entry.channel == channel.systemName }))
                    }
                    currentProgramEntries.postValue(Resource.success(Pair(it.third, pairs)))
                }, {
                    currentProgramEntries.postValue(Resource.error(it))
                })
                .addTo(compositeDisposable)
    }

    fun addRecording(channel: ChannelData, entry: Epg) {
        recordingRepository.pushMessageBoxAddRecording(channel, entry)
    }

    fun addSeriesRecording(channel: ChannelData, entry: Epg) {
        recordingRepository.pushMessageBoxSeriesEpisode(channel, entry)
    }

    fun deleteRecording(entry: Epg) {
        recordingRepository.pushMessageBoxDeleteRecording(entry)
    }

    /**
     * Disposing the composite ends every subscription added to it, including the init subscription
     * and any detail requests. The three handles are disposed explicitly as well.
     */
    override fun onCleared() {
        super.onCleared()
        Timber.e("onCleared")
        compositeDisposable.dispose()
        epgChannelDisposable?.let { it.dispose() }
        radioProgramDisposable?.let { it.dispose() }
        currentPlayerProgramDisposable?.let { it.dispose() }
    }

    /**
     * Returns a fresh LiveData per call, filled by one repository request. The request lives until
     * it completes or the ViewModel is cleared, even if the observer goes away.
     */
    fun getProgramEntryDetails(channelId: Int, eventId: ULong): LiveData<Resource<Epg.Details>> =
        MutableLiveData<Resource<Epg.Details>>().also { liveData ->
            programRepository.getProgramEntryDetails(channelId, eventId)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { details ->
                        liveData.postValue(Resource.success(details))
                    },
                    { t ->
                        liveData.postValue(Resource.error(t))
                    }
                )?.addTo(compositeDisposable)
        }

    /**
     * For example, an entry without series data, or a channel whose seriesPvr is false, is
     * recorded as a single entry straight away.
     */
    fun addSingleOrSeriesRecording(channel: ChannelData, epgEntry: Epg) {
        // A series question is only asked if the entry belongs to a series and the channel supports series recordings
        if (epgEntry.series == null || !channel.seriesPvr) {
            addRecording(channel, epgEntry)
            return
        }

        recordingRepository.pushRecordSingleOrSeriesQuestion(channel, epgEntry)
    }

    /**
     * Returns null and sends no request when channel is null. Otherwise the returned Disposable
     * lets the caller cancel the request.
     */
    fun addBookmark(
        epg: Epg,
        channel: ChannelData?,
        onSuccess: (() -> Unit)? = null
    ): Disposable? {
        channel?.let {
            // The later observeOn decides the thread, so both callbacks run on the main thread.
            val single = utilRepository.addBookmarkForProgram(epg, it)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            return single.subscribe({
                // An unsuccessful response neither calls onSuccess nor updates the cached bookmark
                // flag. Errors are only logged.
                if (!it.isSuccessful) return@subscribe
                onSuccess?.invoke()
                updateProgramBookmark(epg.id, true)
            }, {
                Timber.e(it.localizedMessage)
            })
        }
        return null
    }

    /**
     * Mirrors addBookmark and keeps the same null-channel and failure rules, but clears the flag
     * instead of setting it.
     */
    fun removeBookmark(
        epg: Epg,
        channel: ChannelData?,
        onSuccess: (() -> Unit)? = null
    ): Disposable? {
        channel?.let {
            val single = utilRepository.removeBookmarkForProgram(epg, it)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            return single.subscribe({
                if (!it.isSuccessful) return@subscribe
                onSuccess?.invoke()
                updateProgramBookmark(epg.id, false)
            }, {
                Timber.e(it.localizedMessage)
            })
        }
        return null
    }

    /**
     * These delegate to the program repository's per-event temporary values. Bookmark changes made
     * here go to the same repository through updateProgramBookmark.
     */
    fun getTmpBookmark(eventId: ULong): Boolean? = programRepository.getTmpBookmark(eventId)
    fun updateProgramBookmark(eventId: ULong, bookmarked: Boolean) = programRepository.updateProgramBookmark(eventId, bookmarked)
    fun getTmpWatchedSeconds(eventId: ULong): Int? = programRepository.getTmpWatchedSeconds(eventId)

}
