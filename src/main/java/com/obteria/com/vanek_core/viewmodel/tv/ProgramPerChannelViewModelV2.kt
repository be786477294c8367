/*
 * Keeps a per-day cache of one channel's program guide and publishes it through programOfChannel
 * as Resource states. loadDateForChannel fetches a day and marks it with an empty placeholder
 * while the fetch runs. getAllEntriesWithFallback either republishes every cached day or falls
 * back to that fetch. Each emission of the recording mappings is written into every cached entry,
 * and then the whole cache is republished. Cache keys hold only the date, so clearData is what
 * keeps one channel's days apart from the next channel's.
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
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TreeMap

import timber.log.Timber

class ProgramPerChannelViewModelV2(
    private val programRepository: ProgramRepository,
    private val channelDataRepository: ChannelDataRepository,
    private val streamingManager: StreamingManager,
    private val recordingRepository: RecordingRepository
) : ViewModel() {

    private val TAG = javaClass.name

    private val compositeDisposable = CompositeDisposable()
    // The day loads in flight, dropped by clearData so that none of them lands in the next channel's days.
    private val dayLoads = CompositeDisposable()

    /**
     * Filled asynchronously by init on the io scheduler and stays null until that emission
     * arrives.
     */
    private var channelList: List<ChannelData>? = null
    /**
     * Year first with zero-padded fields, so string order matches date order and the TreeMap's
     * flattened values come out earliest day first.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd")
    /**
     * Maps each day key to that day's entries; an empty list means a load is still running, so
     * finished empty days are removed instead of stored.
     */
    private var hashMap = TreeMap<String, List<ProgramEntry.Epg>>()

    val focusedItem = MutableLiveData<Pair<ChannelData, ProgramEntry.Epg>>()

    var programOfChannel = MutableLiveData<Resource<List<ProgramEntry.Epg>>>()

    init {
        Timber.e("init")
        channelDataRepository.getTvChannels()
            .subscribeOn(Schedulers.io())
            .subscribe { channels -> channelList = channels }
            .addTo(compositeDisposable)

        // Runs on each mapping emission: it attaches the new mappings to every cached entry and
        // then posts all cached days flattened, so a recording change replaces a single-day list
        // with the whole cache.
        recordingRepository.recordingMappingSubject
            .subscribe() { recordingMappings ->
                hashMap.entries.forEach { entry ->
                    entry.value.forEach { it.recordingMapping = recordingMappings }
                }

                Timber.e("recordingRepository.recordingMappingSubject, programOfChannel.postValue")
                programOfChannel.postValue(Resource.success(hashMap.values.flatten()))
            }
            .addTo(compositeDisposable)
    }

    fun clearData() {
        Timber.e("clearData")
        dayLoads.clear()
        hashMap.clear()
        programOfChannel.postValue(Resource.loading())
    }

    fun loadDateForChannel(channelId: Int, date: Date) {
        // Cloned so that later changes to the caller's mutable Date do not alter the value handed
        // to the repository.
        val dateClone = date.clone() as Date
        val dateString = dateFormat.format(dateClone)

        if (hashMap.containsKey(dateString)) {
            // An empty entry marks a load that is still in progress
            if (hashMap.get(dateString)?.isEmpty() == true) return
            // A finished day is posted at once, and the code then goes on to fetch it again below.
            hashMap.get(dateString)?.let { programOfChannel.postValue(Resource.success(it)) }
        }

        Timber.e("loadDateForChannel channelId = $channelId, date = $dateString")
        // zip pairs each day emission with a mapping emission and keeps only the program list, so
        // a result arrives only after the mapping subject has also emitted.
        val loadTwoDays = Observable
            .zip(
                programRepository.getProgramForWholeDay(channelId, dateClone),
                    recordingRepository.recordingMappingSubject,
                    BiFunction<List<ProgramEntry.Epg>,
                            List<RecordingMapping>,
                            List<ProgramEntry.Epg>> { t1, t2 ->
                        t1
                    }
            )
            programOfChannel.postValue(Resource.loading())
            // The placeholder is set before subscribing, so a repeated call for the same day
            // returns early at the in-progress check until this load ends.
            hashMap[dateString] = listOf()
            loadTwoDays
                .subscribe(
                    { t1 ->
                        if (t1 != null) {
                            // an empty day is not kept, as an empty entry marks a load in progress
                            if (t1.isEmpty()) hashMap.remove(dateString) else hashMap[dateString] = t1
                            Timber.e("loadDateForChannel channelId = $channelId, date = $dateString, programOfChannel.postValue")
                            // Posts only this day's list, unlike the mapping handler and
                            // getAllEntriesWithFallback, which post every cached day.
                            programOfChannel.postValue(Resource.success(t1))
                        }
                    },
                    { error ->
                        hashMap.remove(dateString)
                        programOfChannel.postValue(Resource.error(error))
                    }
                )
                .addTo(dayLoads)
    }

    /**
     * If the day is cached, even as an in-progress placeholder, all cached days are posted
     * flattened; otherwise only the requested day is loaded and later posted on its own.
     */
    fun getAllEntriesWithFallback(channelId: Int, date: Date) {
        val dateClone = date.clone() as Date
        val dateString = dateFormat.format(dateClone)

        if (hashMap.containsKey(dateString)) {
            programOfChannel.postValue(Resource.success(hashMap.values.flatten()))
        } else {
            loadDateForChannel(channelId, date)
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

    /**
     * Asks single-or-series only when the entry has a series and the channel supports series
     * recording; every other case records the single entry.
     */
    fun addSingleOrSeriesRecording(channel: ChannelData, epgEntry: ProgramEntry.Epg) {
        epgEntry.series?.let {
            if (channel.seriesPvr) {
                recordingRepository.pushRecordSingleOrSeriesQuestion(channel, epgEntry)
            } else {
                addRecording(channel, epgEntry)
            }
        } ?: addRecording(channel, epgEntry)
    }

    fun checkIfNumberInputIsValid(number: Int): Boolean {
        // A 1-based position: with 10 channels numbers up to 10 pass; with no list nothing passes.
        val maxIndex = channelDataRepository.tvChannels.value?.size ?: -1
        return number <= maxIndex
    }

    override fun onCleared() {
        // Both sets are cleared, so pending day loads and the init subscriptions stop when the
        // ViewModel is destroyed.
        compositeDisposable.clear()
        dayLoads.clear()
        super.onCleared()
    }
}
