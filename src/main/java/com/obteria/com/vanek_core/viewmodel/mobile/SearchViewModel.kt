/*
 * Drives a search screen: text pushed into searchQuerySubject is deduplicated by its string,
 * debounced by 500 ms, mirrored to searchQuery and, when not empty, passed to search. search asks
 * the search repository for results, pairs each program entry and recording with a channel from
 * channels, splits program entries by whether their start has passed, and posts the grouped result
 * to searchContentData as loading, success or error. Channels arrive through the init
 * subscription, which also reruns search on the latest searchQuery text each time they are
 * emitted, so a query made before channels exist is picked up later. History calls post to
 * searchHistory, and all subscriptions are released in onCleared.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.search.SearchRepository
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import com.obteria.com.vanek_core.utils.toDateTime

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import timber.log.Timber

class SearchViewModel(
    application: Application,
    private val searchRepository: SearchRepository,
    private val channelDataRepository: ChannelDataRepository,
    recordingRepository: RecordingRepository,
    private val programRepository: ProgramRepository
) : BottomContextViewModel(application, recordingRepository) {
    /**
     * Stays null until getTvChannels first emits; search treats null as not ready and stops after
     * requesting a fetch.
     */
    var channels: List<ChannelData>? = null
    /**
     * Holds only the latest search request and is kept out of compositeDisposable, so it can be
     * cancelled on its own before each new search.
     */
    private var searchDisposable: Disposable? = null

    // EPG Entries Feed
    var epgEntries = MutableLiveData<Resource<List<Pair<ChannelData, ProgramEntry>>>>()

    // MARK: - Search Query Stream
    var searchQuerySubject: BehaviorSubject<Pair<String, Boolean>> = BehaviorSubject.create()
    /**
     * Set only after the debounce, so it holds the last settled query rather than every keystroke.
     */
    var searchQuery: SingleLiveEvent<Pair<String, Boolean>> = SingleLiveEvent()
    // MARK: - Search History Stream
    // The getter is renamed to avoid clashing with getSearchHistory()
    @get:JvmName("getSearchHistory_2")
    var searchHistory: MutableLiveData<Resource<Array<String>>> = MutableLiveData()

    // MARK: - Search Result Stream
    val searchContentData = MutableLiveData<Resource<SearchContentData>>()

    // MARK: - General
    private val compositeDisposable = CompositeDisposable()

    init {
        Timber.e("init")
        channelDataRepository.getTvChannels()
            .subscribeOn(Schedulers.io())
            .subscribe {
                channels = it
                // Before any query has settled the value is null and search returns at once.
                search(searchQuery.value?.first)
            }
            .addTo(compositeDisposable)

        // Only the text is compared, so resending the same text with a different save flag is
        // dropped; typing "a", "ab", "abc" within 500 ms emits only "abc".
        searchQuerySubject
            .distinctUntilChanged { t1, t2 -> t1.first == t2.first }
            .debounce(500, TimeUnit.MILLISECONDS)
            .subscribe {
                Timber.e("searchQuerySubject.subscribe = ${it.first}, ${it.second}")
                // Posted even when empty so observers see a cleared query, while the search itself
                // runs only for non-empty text.
                searchQuery.postValue(it)
                if (it.first.isNotEmpty()) {
                    Timber.e(" search(${it.first}, it.second)")
                    search(it.first, it.second)
                }
            }
            .addTo(compositeDisposable)
    }

    fun getSearchHistory() {
        // get history of search
        searchRepository.getSearchHistory()
            .doOnSubscribe {
                // Observers get a loading state before the result or error.
                searchHistory.postValue(Resource.loading())
            }
            .subscribe(
                {
                    searchHistory.postValue(Resource.success(it))
                },
                {
                    searchHistory.postValue(Resource.error(it))
                }
            ).addTo(compositeDisposable)
    }

    fun deleteItemFromSearchHistory(value: String) {
        searchRepository.deleteItemFromSearchHistory(value)
            .subscribe(
                {
                    // The history is reloaded from the repository instead of removing the item
                    // locally.
                    getSearchHistory()
                },
                {
                    searchHistory.postValue(Resource.error(it))
                }
            ).addTo(compositeDisposable)
    }

    fun deleteSearchHistory() {
        searchRepository.deleteSearchHistory()
            .subscribe(
                {
                    // After a full delete the empty list is posted directly, without reloading.
                    searchHistory.postValue(Resource.success(arrayOf()))
                },
                {
                    searchHistory.postValue(Resource.error(it))
                }
            ).addTo(compositeDisposable)
    }

    fun search(value: String?, saveSearchQuery: Boolean = false) {
        Timber.e("search, value = $value")
        // Null or empty input returns before loading is posted, leaving the previous result in
        // place.
        if (value.isNullOrEmpty()) { return }
        searchContentData.postValue(Resource.loading())
        val _channels = channels
        // Loading stays posted with no result; the channels subscription in init reruns the query
        // once channels are emitted.
        if (_channels == null) {
            channelDataRepository.fetchTvChannels()
            return
        }

        // Cancelling the previous request keeps a slower older response from overwriting newer
        // results.
        searchDisposable?.dispose()
        searchDisposable = searchRepository.search(value)
            .subscribeOn(Schedulers.io())
            .subscribe({
                val programEntries: MutableList<Pair<ChannelData, ProgramEntry>> = mutableListOf()
                val programEntriesEnded: MutableList<Pair<ChannelData, ProgramEntry>> = mutableListOf()
                val recordingEntries: MutableList<Pair<ChannelData, ProgramEntry>> = mutableListOf()

                Timber.e("ProgramEntries = ${it.programEntries?.size}")
                Timber.e("Recordings     = ${it.recordings?.size}")
                Timber.e("Movies =        = ${it.movies?.size}")

                // The program's channel string is parsed as an integer to match a channel id; a
                // non-numeric value or unknown id drops the entry.
                it.programEntries?.forEach {programEntry ->
                    val channel = channels?.firstOrNull { channelData ->
                        channelData.id == programEntry.channel.toIntOrNull()
                    }
                    if (channel != null) {
                        val startDate = programEntry.epg.startDate.toDateTime()
                        // Any program whose start is earlier than now goes to the ended list, so
                        // one that started ten minutes ago and is still airing counts as ended.
                        if (startDate.isBeforeNow) {
                            programEntriesEnded.add(channel to programEntry)
                        } else {
                            programEntries.add(channel to programEntry)
                        }
                    }
                }

                it.recordings?.forEach { recording ->
                    val channel = channels?.firstOrNull { channelData ->
                        channelData.id == recording.chId
                    }

                    if (channel != null) {
                        // The channel name comes from the channel's systemName, then the
                        // recording's chName, then an empty string.
                        recordingEntries.add(
                            channel to ProgramEntry(
                                channel.systemName ?: recording.chName ?: "",
                                recording as ProgramEntry.Epg
                            )
                        )
                    }
                }

                // Movies and channels pass through unchanged, with null replaced by an empty list.
                val resultContent = SearchContentData(
                    programEntries.toList(),
                    programEntriesEnded.toList(),
                    recordingEntries.toList(),
                    it.movies ?: emptyList(),
                    it.channels ?: emptyList()
                )
                Timber.e("searchContentData.postValue = Resource.success(resultContent)")
                searchContentData.postValue(Resource.success(resultContent))
            }, {
                Timber.e("error on search: ${it.localizedMessage}")
                // postValue is used in both callbacks because the request is subscribed on the io
                // scheduler.
                searchContentData.postValue(Resource.error(it))
            })
    }

    // MARK: - OVERRIDES
    override fun onCleared() {
        super.onCleared()
        // Disposes the channel, query and history subscriptions; the active search is disposed
        // separately because it was never added here.
        compositeDisposable.clear()
        searchDisposable?.dispose()
    }
}
