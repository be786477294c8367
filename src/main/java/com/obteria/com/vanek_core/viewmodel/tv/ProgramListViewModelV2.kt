/*
 * Backs a TV program-list screen: it tracks the channel list, the current channel's position and a
 * per-day cache of program-guide entries, and publishes each through LiveData. The init block
 * caches the channel list and the panel alpha masks. loadSetup picks the first channel from the
 * current streaming content and keeps cached entries updated with recording mappings.
 * loadDateForChannel fills the date-keyed cache, which the next and previous channel calls,
 * clearData and getAllEntriesWithFallback build on. The no-channel overload of loadDateForChannel
 * only works once loadSetup's posted channel has been dispatched, because it reads channel.value.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.provider.ProviderRepository
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TreeMap
import org.joda.time.DateTime
import timber.log.Timber

class ProgramListViewModelV2(
    private val programRepository: ProgramRepository,
    private val channelDataRepository: ChannelDataRepository,
    private val streamingManager: StreamingManager,
    private val recordingRepository: RecordingRepository,
    private val providerRepository: ProviderRepository,
) : ViewModel() {

    private val TAG = javaClass.name
    private val compositeDisposable = CompositeDisposable()
    /**
     * Keys are zero-padded year, month and day strings, so the TreeMap's text order is calendar
     * order and flattening it yields days in sequence.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd")
    /**
     * An empty list under a key marks a load in progress for that day. Keys hold only the date,
     * not the channel id.
     */
    private var hashMap = TreeMap<String, List<ProgramEntry.Epg>>()
    /**
     * Null until the init subscription emits; until then the next and previous channel calls
     * resolve to position 0 and post a null channel.
     */
    private var channelList: List<ChannelData>? = null

    var programOfChannel = MutableLiveData<Resource<List<ProgramEntry.Epg>>>()
    val channelPosition = MutableLiveData<Int>()
    val channelSorterText = MutableLiveData<String>()
    val channel = SingleLiveEvent<ChannelData>()
    val selectedProgram = MutableLiveData<Resource<ProgramEntry.Epg>>()
    val channelListWithCurrentChannelPos = MutableLiveData<Resource<Pair<List<ChannelData>, Int>>>()
    val focusedItem = MutableLiveData<Pair<ChannelData, ProgramEntry.Epg>>()
    val lastSelectedTimeStamp = MutableLiveData<DateTime>()
    val panelAlphaMask = MutableLiveData<String>()
    val focusAlphaMask = MutableLiveData<String>()

    init {
        Timber.e("init")
        channelDataRepository.getTvChannels()
            .subscribeOn(Schedulers.io())
            .subscribe { channelList = it }.addTo(compositeDisposable)

        // If the provider has no panel, both masks are posted as empty strings; if providerParams
        // itself is null, nothing is posted.
        providerRepository.getProviderParams().subscribe { providerParams, throwable ->
            providerParams?.let { provider ->
                provider.panel?.let {
                    panelAlphaMask.postValue(it.panelMask.toString())
                    focusAlphaMask.postValue(it.panelFocusMask.toString())
                } ?: run {
                    panelAlphaMask.postValue("")
                    focusAlphaMask.postValue("")
                }
            }
            throwable?.let { Timber.e(it) }
        }.addTo(compositeDisposable)
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    fun loadSetup() {
        // combineLatest emits only after both sources have emitted, and take(1) ends it after that
        // first pair, so setup runs once per call. An empty channel list makes the indexing throw,
        // and that error reaches the error callback.
        Observable.combineLatest(
            channelDataRepository.tvChannels,
            streamingManager.streamContentSubject,
            { chList, content ->

                var position = if (content is StreamingContentTypeTv) chList.indexOf(content.channel) else 0
                // If the playing channel is not in the list, its parent is found by id instead.
                // For example, a sub-channel missing from the list whose parent sits at index 4
                // selects position 4. If neither is found, position 0 is used.
                if(position == -1 && content is StreamingContentTypeTv) {
                    content.channel.parentChannel?.let { parentChannel ->
                        position = chList.firstOrNull { it.id == parentChannel.id }?.let { chList.indexOf(it) } ?: -1
                    }
                }

                if (position == -1) {
                    position = 0
                }

                // Starts the timeline at the playing program's start time, or at the current time
                // when there is no program.
                val selectedTimeStamp = if (content is StreamingContentTypeTv) {
                    DateTime.now().withMillis(content.program?.startDate?.time ?: Date().time)
                } else {
                    DateTime.now() //setup current timestamp
                }

                // Falls back to the 1-based position padded to three digits, so position 6 becomes
                // "007".
                val channelSorter = chList[position].number ?: (position + 1).toString().padStart(3, '0')
                channelSorterText.postValue(channelSorter)
                channelPosition.postValue(position)
                channel.postValue(chList[position])
                channelListWithCurrentChannelPos.postValue(Resource.success(Pair(chList, position)))
                lastSelectedTimeStamp.postValue(selectedTimeStamp)

                Timber.e("channel postValue(${chList[position].displayName}")
            })
            .take(1)
            .subscribeOn(Schedulers.io())
            .subscribe({
            }, { error ->
                Timber.e(error?.localizedMessage
                              ?: "combineLatest of tvChannels, streamContentSubject failed!")
            })
            .addTo(compositeDisposable)

        // Each mapping emission is written into every cached entry, and all cached days are
        // reposted as one flat list.
        recordingRepository.recordingMappingSubject.subscribe { mapping ->
            hashMap.forEach { entry ->
                entry.value.forEach { epgEntry ->
                    epgEntry.recordingMapping = mapping
                }
            }
            Timber.e("recordingRepository.recordingMappingSubject, programOfChannel.postValue")
            programOfChannel.postValue(Resource.success(hashMap.flatMap { it.value }))
        }.addTo(compositeDisposable)
    }

    fun setNextChannel() {
        // Wraps from the last channel back to the first. With 10 channels, position 9 becomes 10,
        // which is not below the size, so it wraps to 0.
        var position = channelPosition.value?.plus(1) ?: 0
        if (position >= (channelList?.size ?: 0)) {
            position = 0
        }
        val channel = channelList?.get(position)
        channelPosition.postValue(position)
        Timber.e("setNextChannel, channel postValue(${channel?.displayName}")
        this.channel.postValue(channel)
    }

    fun setPrevChannel() {
        // Wraps from the first channel to the last. With 10 channels, position 0 becomes -1, which
        // wraps to 9.
        var position = channelPosition.value?.minus(1) ?: 0
        if (position < 0) {
            position = channelList?.size?.minus(1) ?: 0
        }
        val channel = channelList?.get(position)
        channelPosition.postValue(position)
        Timber.e("setPrevChannel, channel postValue(${channel?.displayName}")
        this.channel.postValue(channel)
    }

    fun clearData() {
        Timber.e("clearData")
        hashMap.clear()
        programOfChannel.postValue(Resource.loading())
    }

    fun loadDateForChannel(channelId: Int, date: Date) {
        // The copy keeps the key and the fetch on one value even if the caller later changes the
        // Date.
        val dateClone: Date = date.clone() as Date
        val yearMonthDayMapKey = dateFormat.format(dateClone)

        // An empty cached list means a load for this day is already running, so the call stops
        // here. A filled list is posted at once, and the fetch below still runs to refresh it.
        if(hashMap.containsKey(yearMonthDayMapKey)) {
            if(hashMap[yearMonthDayMapKey]?.isEmpty() == true) {
                return
            }
            else
            {
                hashMap[yearMonthDayMapKey]?.let {
                    programOfChannel.postValue(Resource.success(it))
                }
            }
        }

        Timber.e("loadDateForChannel channelId = $channelId, date = $yearMonthDayMapKey")

        // zip waits for a recording-mapping emission as well and then drops it, so the day's list
        // is posted only after a mapping is available.
        Observable.zip(programRepository.getProgramForWholeDay(channelId, dateClone),
            recordingRepository.recordingMappingSubject,
            BiFunction { list1: List<ProgramEntry.Epg>, _ ->
                list1
            }
        )
            .also {
                // Runs while the chain is being built, before subscription: it shows loading and
                // marks the day as in progress. An empty result later removes the key, so the day
                // can be fetched again.
                programOfChannel.postValue(Resource.loading())
                hashMap[yearMonthDayMapKey] = emptyList()
            }
            .subscribe(
                { list ->
                    list?.let { programList ->
                        if (programList.isEmpty()) hashMap.remove(yearMonthDayMapKey) else hashMap[yearMonthDayMapKey] = programList
                        Timber.e("loadDateForChannel channelId = $channelId, date = $yearMonthDayMapKey, programOfChannel.postValue")
                        programOfChannel.postValue(Resource.success(programList))
                    }
                }, { error ->
                    hashMap.remove(yearMonthDayMapKey)
                    // The key is removed so a later call retries instead of seeing the in-progress
                    // marker.
                    programOfChannel.postValue(Resource.error(error))
                })
            .addTo(compositeDisposable)
    }

    /**
     * A cached day, including one still loading, reposts every cached day flattened; otherwise the
     * day is loaded for the current channel.
     */
    fun getAllEntriesWithFallback(date: Date) {
        val dateClone: Date = date.clone() as Date
        val yearMonthDayMapKey = dateFormat.format(dateClone)

        if (hashMap.containsKey(yearMonthDayMapKey)) {
            programOfChannel.postValue(Resource.success(hashMap.flatMap { it.value }))
        } else {
            loadDateForChannel(date)
        }
    }

    /**
     * Does nothing while no channel has been delivered to channel.value.
     */
    fun loadDateForChannel(date: Date) {
        channel.value?.let {
            loadDateForChannel(it.id, date)
        }
    }

    fun addRecording(channel: ChannelData, entry: ProgramEntry.Epg) {
        recordingRepository.pushMessageBoxAddRecording(channel, entry)
    }

    fun addSeriesRecording(channel: ChannelData, entry: ProgramEntry.Epg) {
        recordingRepository.pushMessageBoxSeriesEpisode(channel, entry)
    }

    fun deleteRecording(entry: ProgramEntry.Epg) {
        recordingRepository.pushMessageBoxDeleteRecording(entry)
    }

    fun addSingleOrSeriesRecording(channel: ChannelData, epgEntry: ProgramEntry.Epg) {
        // The single-or-series question is pushed only when the entry belongs to a series and the
        // channel allows series recording.
        if(epgEntry.series != null && channel.seriesPvr)
        {
            recordingRepository.pushRecordSingleOrSeriesQuestion(channel, epgEntry)
        }
        else {
            addRecording(channel, epgEntry)
        }
    }

    /**
     * Compares against the list size, so with 120 channels, 120 is valid and 121 is not.
     */
    fun checkIfNumberInputIsValid(number: Int): Boolean {
        // A 1-based position; with no channel list nothing passes.
        return number <= channelDataRepository.tvChannels.value?.size ?: -1
    }
}
