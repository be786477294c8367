/*
 * A ViewModel for a per-channel TV program guide. It tracks the current channel, caches EPG
 * entries by day text, and publishes both through LiveData. On creation it picks the starting
 * channel from the channel list and the current stream, and it keeps the recording mapping of
 * every cached entry in step with the recording repository. The day cache is shared by the load
 * methods and the recording subscription, and its key holds only the day, so entries from an
 * earlier channel are served until clearData empties it. Recording actions are handed to the
 * recording repository.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.recording.RecordingMapping
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TreeMap
import timber.log.Timber

class ProgramPerChannelViewModel(
    private val programRepository: ProgramRepository,
    private val channelDataRepository: ChannelDataRepository,
    private val streamingManager: StreamingManager,
    private val recordingRepository: RecordingRepository
) : ViewModel() {

    private val TAG = javaClass.name
    private val compositeDisposable = CompositeDisposable()
    /**
     * Day loads are kept apart from the init subscriptions, so clearData can cancel them without
     * stopping channel selection or the recording updates.
     */
    private val loadDisposable = CompositeDisposable()
    /**
     * Two times on the same calendar day give the same key, so a day is loaded and cached once.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd")

    /**
     * Filled asynchronously on the io scheduler, and null until the first emission; until then the
     * channel-step methods treat its size as 0.
     */
    private var channelList: List<ChannelData>? = null

    /**
     * The keys are zero-padded year.month.day, so sorted order is also chronological, and
     * values.flatten() yields entries day by day.
     */
    private var hashMap: TreeMap<String, List<ProgramEntry.Epg>> = TreeMap()

    var programOfChannel: MutableLiveData<Resource<List<ProgramEntry.Epg>>> = MutableLiveData()

    val channelPosition: MutableLiveData<Int> = MutableLiveData<Int>()
    val channelSorterText: MutableLiveData<String> = MutableLiveData<String>()
    val channel: MutableLiveData<ChannelData> = MutableLiveData()

    val focusedItem: MutableLiveData<Pair<ChannelData, ProgramEntry.Epg>> = MutableLiveData()

    init {

        Timber.e("""init""")

        channelDataRepository.getTvChannels()
            .subscribeOn(Schedulers.io())
            .subscribe { list ->
                channelList = list
            }
            .addTo(compositeDisposable)

        // Waits until there is a non-empty channel list and a stream content; take(1) means the
        // starting channel is chosen only once.
        Observable.combineLatest(
            channelDataRepository.tvChannels.filter { it.isNotEmpty() },
            streamingManager.streamContentSubject,
            BiFunction { chList: List<ChannelData>, content: StreamingContentType ->

                val indexOf = when (content) {
                    is StreamingContentTypeTv -> {
                        // indexOf gives -1 for a channel not in the list, and this turns it into
                        // 0, the first channel.
                        chList.indexOf(content.channel).coerceAtLeast(0)
                    }
                    else -> 0
                }

                // The channel number is shown if present; otherwise index 4 is shown as "005".
                chList[indexOf].number?.let {
                    channelSorterText.postValue(it)
                } ?: run {
                    // without a channel number, the position is shown as three digits
                    channelSorterText.postValue("${indexOf + 1}".padStart(3, '0'))
                }

                channelPosition.postValue(indexOf)
                channel.postValue(chList[indexOf])

                Timber.e("""channel postValue(${chList[indexOf].displayName}""")
            }
        )
            .take(1)
            .subscribeOn(Schedulers.io())
            .subscribe({

            }, {
                Timber.e(it.localizedMessage ?: "combineLatest of tvChannels, streamContentSubject failed!")
            })
            .addTo(compositeDisposable)

        // On each mapping emission, every cached entry gets the new mappings and all cached days
        // are reposted. Days still loading add nothing, because their marker list is empty.
        recordingRepository.recordingMappingSubject
            .subscribe { recordingMappings ->

                for (entryList in hashMap.entries) {

                    for (entry in entryList.value) {
                        entry.recordingMapping = recordingMappings
                    }
                }

                Timber.e("""recordingRepository.recordingMappingSubject, programOfChannel.postValue""")

                programOfChannel.postValue(Resource.success(hashMap.values.flatten()))
            }.addTo(compositeDisposable)
    }

    fun setNextChannel() {

        // Steps forward with wraparound: with 5 channels, position 4 becomes 5 and then 0; with no
        // position yet it starts at 0.
        var channelPos = channelPosition.value?.let { it + 1 } ?: 0

        if (channelPos >= (channelList?.size ?: 0)) {
            channelPos = 0
        }

        // With no channel list yet this is null, and null is posted as the channel.
        val ch = channelList?.get(channelPos)

        channelPosition.postValue(channelPos)

        Timber.e("""setNextChannel, channel postValue(${ch?.displayName}""")

        channel.postValue(ch)
    }

    fun setPrevChannel() {
        // Steps back with wraparound: with 5 channels, position 0 becomes -1 and then 4.
        var channelPos = channelPosition.value?.let { it - 1 } ?: 0

        if (channelPos < 0) {
            channelPos = channelList?.let { it.size - 1 } ?: 0
        }

        val ch = channelList?.get(channelPos)

        channelPosition.postValue(channelPos)

        Timber.e("""setPrevChannel, channel postValue(${ch?.displayName}""")

        channel.postValue(ch)
    }

    fun clearData() {
        Timber.e("""clearData""")

        // Loads that are still running are cancelled, so their results do not re-insert their days.
        loadDisposable.clear()
        hashMap.clear()

        programOfChannel.postValue(Resource.loading())
    }

    fun loadDateForChannel(channelId: Int, date: Date) {

        // Copied, so later changes to the caller's Date do not alter the date that is requested.
        val cloneDate = date.clone() as Date

        val dateText = dateFormat.format(cloneDate)

        if (hashMap.containsKey(dateText)) {

            // an empty list marks a load that is still running
            if (hashMap[dateText] != null && hashMap[dateText]?.size == 0) {

                return
            }

            // A cached day is posted at once, and the code then falls through to load it again and
            // replace the entry.
            hashMap[dateText]?.let {
                programOfChannel.postValue(Resource.success(it))
            }
        }

        Timber.e("""loadDateForChannel channelId = $channelId, date = $dateText""")

        // zip pairs the day's program with a mapping emission and keeps only the program, so the
        // result is not emitted until recordingMappingSubject emits.
        val observable = Observable.zip(
            programRepository.getProgramForWholeDay(channelId, cloneDate),
            recordingRepository.recordingMappingSubject,
            BiFunction { epg: List<ProgramEntry.Epg>, recordingMappings: List<RecordingMapping> ->
                epg
            }
        )

        programOfChannel.postValue(Resource.loading())

        // The marker is set before subscribing, so a second call for the same day returns early
        // while this load runs.
        hashMap[dateText] = listOf()

        observable
            .subscribe({

                if (it != null) {

                    // an empty result is not kept, so it is not taken for the loading marker
                    if (it.isEmpty()) hashMap.remove(dateText) else hashMap[dateText] = it

                    Timber.e("""loadDateForChannel channelId = $channelId, date = $dateText, programOfChannel.postValue""")

                    programOfChannel.postValue(
                        Resource.success(it)
                    )
                }
            }, {
                // The marker is removed, so a later call for this day loads it again instead of
                // returning early.
                hashMap.remove(dateText)

                programOfChannel.postValue(Resource.error(it))
            }).addTo(loadDisposable)
    }

    fun getAllEntriesWithFallback(date: Date) {

        val cloneDate = date.clone() as Date

        // For a cached day, all cached days are posted, not only the requested one; otherwise the
        // day is loaded for the current channel.
        if (hashMap.containsKey(dateFormat.format(cloneDate))) {

            programOfChannel.postValue(Resource.success(hashMap.values.flatten()))
        } else {
            loadDateForChannel(date)
        }
    }

    fun loadDateForChannel(date: Date) {

        // Nothing is loaded until a channel has been chosen.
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

        // It records directly when the entry has no series or the channel does not support series
        // recording; otherwise it asks whether to record one episode or the series.
        if (epgEntry.series == null || !channel.seriesPvr) {
            addRecording(channel, epgEntry)
        } else {
            recordingRepository.pushRecordSingleOrSeriesQuestion(channel, epgEntry)
        }
    }

    fun checkIfNumberInputIsValid(number: Int): Boolean {
        val ch = channelDataRepository.tvChannels.value
        val last = ch?.size ?: -1

        // A 1-based position: with 10 channels numbers up to 10 pass; with no list nothing passes.
        return number <= last
    }

    /**
     * Clearing both containers stops every subscription, so no callback posts to LiveData after
     * the ViewModel is gone.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        loadDisposable.clear()
        super.onCleared()
    }
}
