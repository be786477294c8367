/*
 * Serves a day-by-day program guide for one TV channel to the UI through LiveData. Loaded days are
 * cached in one sorted map keyed by formatted date. Each load waits for a recording-mapping
 * emission alongside the day's programs. Every later mapping emission is written onto all cached
 * entries and the map is posted again. Bookmark changes go through the util repository and, on
 * success, update the program repository's temporary bookmark flag.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.recording.RecordingMapping
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.util.UtilRepository
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TreeMap
import timber.log.Timber

class ProgramPerChannelViewModel(
    private val programRepository: ProgramRepository,
    private val channelDataRepository: ChannelDataRepository,
    private val utilRepository: UtilRepository,
    private val streamingManager: StreamingManager,
    private val recordingRepository: RecordingRepository
) : ViewModel() {

    private val TAG = javaClass.name
    private val compositeDisposable = CompositeDisposable()
    private val bookmarkDisposable = CompositeDisposable()
    /**
     * The year comes first and every field is zero-padded, so string order in the TreeMap matches
     * calendar order of the days.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd")
    /**
     * The same map instance is posted on every update, so observers hold a reference to this
     * mutable map rather than a snapshot.
     */
    private val hashMap: TreeMap<String, List<ProgramEntry.Epg>> = TreeMap()

    private var channelList: List<ChannelData>? = null

    /**
     * Holds only the latest day request; starting a new load disposes the previous one.
     */
    var programOfChannelDisposable: Disposable? = null
    var programOfChannel = MutableLiveData<Resource<TreeMap<String, List<ProgramEntry.Epg>>>>()

    /**
     * The channel is resolved only after both the channel list and an id have arrived; later ids
     * re-run the lookup against the latest list.
     */
    val channelId: BehaviorSubject<Int> = BehaviorSubject.create()
    val channel: MutableLiveData<ChannelData> = MutableLiveData()

    init {
        // find yields null when no channel has the id, and that null is posted as is.
        Observable.combineLatest(channelDataRepository.getTvChannels().toObservable(), channelId, BiFunction { channels: List<ChannelData>, id: Int ->
            return@BiFunction Pair(channels, id)
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe({ pair ->
            channel.postValue(pair.first.find { it.id == pair.second })
        }, { Timber.e(it) }).addTo(compositeDisposable)

        // With an empty cache this still posts an empty success map.
        recordingRepository.recordingMappingSubject.subscribe { recordingMap ->
            hashMap.entries.forEach { entry ->
                val value = entry.value
                value.forEach {
                    it.recordingMapping = recordingMap
                }
            }
            programOfChannel.postValue(Resource.success(hashMap))
        }.addTo(compositeDisposable)
    }

    fun clearData() {
        // Disposing first stops a pending load from writing into the map after it has been
        // emptied.
        programOfChannelDisposable?.dispose()
        hashMap.clear()
        programOfChannel.postValue(Resource.success(hashMap))
        // Clearing keeps the container usable; only pending bookmark requests end, and the init
        // subscriptions keep running.
        bookmarkDisposable.clear()
    }

    fun loadDateForChannel(channelId: Int, date: Date) {
        // The key and the request both use this copy, so later changes the caller makes to its
        // Date do not affect this load.
        val dateFormatted = date.clone() as Date
        val key = dateFormat.format(dateFormatted)

        Timber.e("loadDateForChannel channelid = $channelId, date = $key")

        val programObservable = programRepository.getProgramForWholeDay(channelId, dateFormatted)
        val recordingObservable = recordingRepository.recordingMappingSubject

        // Programs are only handed on together with a recording mapping emission
        val observable = Observable.zip(programObservable, recordingObservable, BiFunction { programs: List<ProgramEntry.Epg>, recordings: List<RecordingMapping> ->
            return@BiFunction programs
        })

        programOfChannel.postValue(Resource.loading())
        programOfChannelDisposable?.dispose()
        // Earlier days stay in the map: each success overwrites only its own key, and the map
        // grows across loads until clearData.
        programOfChannelDisposable = observable.subscribe({ programEntries ->
            if (programEntries != null) {
                hashMap[key] = programEntries
                programOfChannel.postValue(Resource.success(hashMap))
            }
        }, { throwable -> programOfChannel.postValue(Resource.error(throwable)) })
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

    fun addBookmark(epg: ProgramEntry.Epg, channel: ChannelData?, onSuccess: (() -> Unit)? = null) {
        // With no channel, nothing is requested and onSuccess is never called.
        if (channel == null) return
        val result = utilRepository.addBookmarkForProgram(epg, channel)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        result.subscribe({
            // An unsuccessful response is dropped without a callback or a log entry.
            if (!it.isSuccessful) return@subscribe
            onSuccess?.invoke()

            // Only the repository's temporary flag changes; the cached map is not posted again.
            updateProgramBookmark(epg.id, true)
        }, { Timber.e(it.localizedMessage) }).addTo(bookmarkDisposable)
    }

    fun removeBookmark(epg: ProgramEntry.Epg, channel: ChannelData?, onSuccess: (() -> Unit)? = null) {
        if (channel == null) return
        val result = utilRepository.removeBookmarkForProgram(epg, channel)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        result.subscribe({
            if (!it.isSuccessful) return@subscribe
            onSuccess?.invoke()

            updateProgramBookmark(epg.id, false)
        }, { Timber.e(it.localizedMessage) }).addTo(bookmarkDisposable)
    }

    fun getTmpBookmark(eventId: ULong): Boolean? = programRepository.getTmpBookmark(eventId)

    /**
     * removeBookmark calls this with false and addBookmark with true, after a successful response.
     */
    fun updateProgramBookmark(eventId: ULong, bookmarked: Boolean) {
        programRepository.updateProgramBookmark(eventId, bookmarked)
    }

    fun getTmpWatchedSeconds(eventId: ULong): Int? = programRepository.getTmpWatchedSeconds(eventId)

    override fun onCleared() {
        super.onCleared()
        // Clearing keeps the containers usable.
        compositeDisposable.clear()
        bookmarkDisposable.clear()
        programOfChannelDisposable?.dispose()
    }
}
