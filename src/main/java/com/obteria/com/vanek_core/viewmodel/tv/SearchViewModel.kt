/*
 * Backs a TV search screen by exposing search results, search history, provider radio and
 * coverflow settings, and images for the selected cover as LiveData. A search needs the channel
 * list so it can attach channels to recordings and program entries. If the channels have not
 * loaded yet, the query is held and run again when the channel stream emits. Results from
 * recordings, program entries, movies and channels are merged into one list sorted by sorter.
 * Every subscription goes into compositeDisposable, which is cleared in onCleared.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.obteria.com.vanek_core.model.IContentType
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.provider.Coverflow
import com.obteria.com.vanek_core.model.provider.ProviderRepository
import com.obteria.com.vanek_core.model.provider.Radio
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.search.SearchRepository
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import com.obteria.tvfellow.coverflow.CoverFlowDataModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import timber.log.Timber

class SearchViewModel(application: Application,
                      private val searchRepository: SearchRepository,
                      private var channelDataRepository: ChannelDataRepository,
                      private val programRepository: ProgramRepository,
                      private val recordingRepository: RecordingRepository,
                      private var providerRepository: ProviderRepository
                      ) : AndroidViewModel(application) {

    val searchResults = MutableLiveData<Resource<List<IContentType>>>()
    val searchValueChangedEvent = SingleLiveEvent<String>()
    /**
     * Starts with "", so the subscription in init sends "" as the first searchValueChangedEvent.
     */
    val searchValueSubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    val searchHistory = MutableLiveData<Resource<Array<String>>>()
    val radioParams = MutableLiveData<Radio>()
    val coverflow = MutableLiveData<Coverflow>()
    /**
     * Stays null until tvChannels emits; search treats null as the signal to defer the query.
     */
    private var channels: List<ChannelData>? = null
    /**
     * Holds at most one deferred query, so a second search before channels arrive replaces the
     * first.
     */
    private var pendingSearchValue: String? = null
    val compositeDisposable = CompositeDisposable()

    val selectedItemTitle = MutableLiveData<String>()
    val selectedItemSubtitle = MutableLiveData<String>()
    val selectedItemExtraInfo = MutableLiveData<String>()
    val selectedItemDescription = MutableLiveData<String>()
    val selectedItemImages = MutableLiveData<List<String>>()

    /**
     * Limits how many history entries are posted; for example, 30 stored entries post as the first
     * 21.
     */
    val maxHistoryItemCount = 21

    init {
        // Forward distinct search values as single events
        searchValueSubject.distinctUntilChanged().subscribe { searchValueChangedEvent.postValue(it) }
        // Posts null rather than loading, so observers see no state until the first search.
        searchResults.postValue(null)

        // Each emission replaces channels and replays the held query. The query is cleared before
        // search is called, so it runs only once for that emission.
        channelDataRepository.tvChannels
            .subscribeOn(Schedulers.io())
            .subscribe{
                Timber.e("tv channels subscribed and requested search")
                channels = it
                pendingSearchValue?.let { pending ->
                    pendingSearchValue = null
                    search(pending)
                }

        }.addTo(compositeDisposable)

        // Success and failure arrive in the same callback, and either value may be null. Radio and
        // coverflow are each posted only when present.
        providerRepository.getProviderParams().subscribe { params, t2 ->
            params?.let { providerParams ->
                providerParams.radio?.let {
                    Timber.e("radioParams arrived in ViewModel")
                    radioParams.postValue(it)
                }
                providerParams.coverflow?.let{
                    coverflow.postValue(it)
                }
            }
            t2?.let { Timber.e(t2) }
        }.addTo(compositeDisposable)

        // Loads the history as soon as the ViewModel is built.
        getSearchHistory()
    }

    fun getSearchHistory() {
        // doOnSubscribe posts loading before the request starts, and the success case trims the
        // list to maxHistoryItemCount.
        compositeDisposable += searchRepository.getSearchHistory()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { searchHistory.postValue(Resource.loading()) }
            .subscribe({
                searchHistory.postValue(Resource.success(it.take(maxHistoryItemCount).toTypedArray()))
            }, {
                searchHistory.postValue(Resource.error(it))
            })
    }

    // Errors while deleting the history are ignored.
    fun deleteSearchHistory() {
        // On success an empty array is posted, so observers clear the list without fetching it
        // again.
        searchRepository.deleteSearchHistory().subscribe({
            searchHistory.postValue(Resource.success(arrayOf()))
        }, {

        }).addTo(compositeDisposable)
    }

    fun deleteItemFromSearchHistory(value: String) {
        // searchHistory is not updated here, so the shown list keeps the removed entry until
        // getSearchHistory runs again.
        searchRepository.deleteItemFromSearchHistory(value).subscribe({
    		Timber.e("deleteItemFromSearchHistory succeeded")

        }, {
            Timber.e("deleteItemFromSearchHistory failed")
        }).addTo(compositeDisposable)

    }

    fun search(value: String?, saveSearchQuery: Boolean = false) {

        // A null query returns early and leaves searchResults unchanged.
        if (value == null) return
        // A local copy keeps the null check valid even if the channel subscription replaces
        // channels meanwhile.
        val safeChannels = channels
        searchResults.postValue(Resource.loading())
        // The query is kept and the search is repeated once channels arrive, so searchResults stays
        // at loading until then.
        if (safeChannels == null) {
            // Channels are needed to resolve the results, so request them instead
            Timber.e("Channels are null!")
            pendingSearchValue = value
            // The held query runs only when tvChannels emits after this call.
            channelDataRepository.fetchTvChannels()

        }
        else {
            searchRepository.search(value).subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    //Recordings cover
                    val ret = ArrayList<IContentType>()
                    // A channel is found by matching its own id first, then by subChannel id, in
                    // which case the subChannel is attached. For example, chId 7 with no channel
                    // of id 7, but channel 3 holding subChannel 7, attaches that subChannel; no
                    // match attaches null.
                    result.recordings?.forEach { recording ->
                        recording.channel = channels?.firstOrNull { it.id == recording.chId }
                            ?: channels?.firstOrNull { it.subChannel?.id == recording.chId }?.subChannel
                        ret.add(recording)
                    }

                    //EPG Covers
                    result.programEntries?.forEach { epg ->
                        epg.epg.channel = channels?.firstOrNull { it.id == epg.channel.toIntOrNull() }
                            ?: channels?.firstOrNull { it.subChannel?.id == epg.channel.toIntOrNull() }?.subChannel
                        // epg.channel is a string parsed with toIntOrNull, so a non-numeric value
                        // gives a null key. The lookup is then the same main-then-sub order used
                        // for recordings.
                        ret.add(epg)
                    }

                    //VOD Covers
                    result.movies?.forEach { movie ->
                        ret.add(movie)
                    }

                    //Channels (Sub & normal)
                    result.channels?.forEach { channel ->
                        ret.add(channel)
                    }

                    // sortBy is stable, so items with equal sorter keep their insertion order:
                    // recordings, then programs, then movies, then channels.
                    if (ret.size > 1) {
                        ret.sortBy { it.sorter }
                    }

                    // postValue is used because this callback runs on an io thread.
                    searchResults.postValue(Resource.success(ret))

                }, { e ->
                    searchResults.postValue(Resource.error(e))
                }).addTo(compositeDisposable)

        }

    }


    /**
     * Dispatches on the cover type; PVR and EPG covers fetch details, while VOD images come from
     * the movie's stills with no request.
     */
    fun loadDetailsForSelectedItem(cover: CoverFlowDataModel) {
		Timber.e("loadDetailsForSelectedItem")
        if (cover is CoverFlowDataModel.PvrCover) {
            loadDetailsForPvr(cover)
        } else if (cover is CoverFlowDataModel.EpgCover) {
            loadDetailsForEpg(cover)
        } else if (cover is CoverFlowDataModel.VodCover) {
            selectedItemImages.postValue(cover.movie.stills?.map { it.fileName })
        } else {
            Timber.e("Loading Details for this cover type is not supported yet!")
        }
    }

    private fun loadDetailsForPvr(cover: CoverFlowDataModel.PvrCover) {
        // The details are stored on the recording, so the cover keeps them after the images are
        // posted.
        recordingRepository.getDetailsForRecording(cover.recording.jobId).subscribe({ details ->
            cover.recording.details = details
            selectedItemImages.postValue(details.imageList)
        }, { e ->
            Timber.e(e)
        }).addTo(compositeDisposable)
    }

    private fun loadDetailsForEpg(cover: CoverFlowDataModel.EpgCover) {
        // A null epg skips the request; a missing channelData sends channel id 0.
        cover.epg?.let { programEntry ->
            programRepository.getProgramEntryDetails(cover.channelData?.id ?: 0, programEntry.id)
                .subscribe({ pgmEntryDetails ->
                    cover.epg.details = pgmEntryDetails
                    selectedItemImages.postValue(pgmEntryDetails.imageList)
                }, { e ->
                    Timber.e(e)
                }).addTo(compositeDisposable)

        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription, including those made in init, so no posts happen after the
        // ViewModel is cleared.
        compositeDisposable.clear()
    }
}
