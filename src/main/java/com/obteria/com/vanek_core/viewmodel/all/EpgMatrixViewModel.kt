/*
 * Keeps a grid of TV guide entries keyed by channel and day, and publishes it to the screen
 * through LiveData. startLoading makes sure the channel list is present and then requests a window
 * of channels starting at a given index. loadMatrixForChannel fetches one channel-day and writes a
 * placeholder into programMatrix before the request starts, so repeated calls do not fetch the
 * same day again. The whole shared map is posted again after every success, every error and every
 * recording-mapping update. Selecting an entry posts its image URL and may start a timed image
 * carousel, which is held in a separate disposable so it can be stopped without cancelling guide
 * loads.
 */
package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.provider.ProviderRepository
import com.obteria.com.vanek_core.model.provider.TvGuideParams
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.utils.PrefManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import retrofit2.HttpException
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class EpgMatrixViewModel(
    application: Application,
    private val programRepository: ProgramRepository,
    private val channelDataRepository: ChannelDataRepository,
    private val recordingRepository: RecordingRepository,
    private val providerRepository: ProviderRepository
) : AndroidViewModel(application) {

    var currImagePos: Int = 0
    var tvGuideParams: TvGuideParams? = null

    val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Day keys are year first with zero-padded fields, so the TreeMap's string order matches
     * calendar order.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy.MM.dd")
    /**
     * Maps channel id to day key to entries. An empty list means either a request is still in
     * flight or the day returned no entries.
     */
    private var programMatrix: ConcurrentHashMap<Int, TreeMap<String, List<ProgramEntry.Epg>>> =
        ConcurrentHashMap()
    /**
     * Every post passes the same live programMatrix instance, so observers also see mutations made
     * after the post.
     */
    var matrix = MutableLiveData<Resource<ConcurrentHashMap<Int, TreeMap<String, List<ProgramEntry.Epg>>>>>()
    private var imageCarouselDisposable = CompositeDisposable()

    val filterConstraint = MutableLiveData<String>()
    var image = MutableLiveData<String>()

    /**
     * Maximum number of channels requested per startLoading call.
     */
    val EPG_ROW_COUNT = 7
    var channelList: BehaviorSubject<List<ChannelData>> = BehaviorSubject.create()
    var channels: List<ChannelData> = emptyList()
        private set

    init {
        // tvGuideParams stays null until this emits. Until then the carousel falls back to a 5000
        // ms interval.
        providerRepository.getProviderParams().subscribe { params, _ ->
            params?.let {
                tvGuideParams = it.tvGuide
            }
        }

        // The latest channel list is kept both in the subject and in channels, which startLoading
        // and loadMatrixForChannel read.
        compositeDisposable += channelDataRepository.tvChannels.subscribe({
            channelList.onNext(it)
            channels = it

        }, {
            Timber.e(it.localizedMessage)
        })

        compositeDisposable += recordingRepository.recordingMappingSubject
            .subscribe { recordingMappings ->

            programMatrix.entries.forEach { it.value.forEach { item -> item.value.forEach { program -> program.recordingMapping = recordingMappings } } }
            matrix.postValue(Resource.success(programMatrix))
        }
    }

    //atIndex = the first channel for which epg data should be requested within index bounds
    fun startLoading(atIndex: Int = 0) {
        //make sure we have channels available before trying to do epg
        if (channels.isEmpty()) compositeDisposable += channelDataRepository.getTvChannels().subscribeOn(
            Schedulers.io()
        )
            .subscribe({
                channelList.onNext(it)
                channels = it
                val start = atIndex
                // The window end is clamped to the list size. For example, with 10 channels and
                // atIndex 7, end is 10 and only three channels load.
                var end = if (start + EPG_ROW_COUNT > channels.size) channels.size else start + EPG_ROW_COUNT
                channels.subList(start, end).forEach { channel ->
                    loadMatrixForChannel(channel.id, Date())
                }

            }, { t ->
                matrix.postValue(Resource.error(t, programMatrix))
                Timber.e(t)
            })
        else {
            // Same clamped window as above, used when channels is already filled.
            val start = atIndex
            var end = if (EPG_ROW_COUNT + start > channels.size) channels.size else EPG_ROW_COUNT + start
            channels.subList(start, end).forEach { channel ->
                loadMatrixForChannel(channel.id, Date())
            }
        }
    }

    fun loadMatrixForChannel(channelId: Int, date: Date) {
        val key = dateFormat.format(date)

        //already loaded
        if (programMatrix.containsKey(channelId) && programMatrix[channelId]!!.containsKey(key)) {
            return
        }

        //no epg
        if (programMatrix.containsKey(channelId)) {
            channels.firstOrNull { it.id == channelId }?.let {
                if (it.noEpgAvailable) return
            }
        }

        if (!programMatrix.containsKey(channelId)) {
            programMatrix[channelId] = TreeMap()
        }

        // The placeholder is written before subscribing; this is what makes the duplicate check
        // above work.
        programMatrix[channelId]?.put(key, emptyList())

        compositeDisposable +=
            programRepository.getProgramRangeForChannel(channelId, date)
                .subscribe({ programEntry ->

                    programEntry?.let {
                        // A null response leaves the empty placeholder in place, so that day is
                        // not retried. The else branch rebuilds the channel's tree if it is
                        // missing when the response arrives.
                        if (programMatrix.containsKey(channelId)) {
                            programMatrix[channelId]?.put(key, programEntry)
                        } else {
                            val tree = TreeMap<String, List<ProgramEntry.Epg>>()
                            tree[key] = programEntry
                            programMatrix[channelId] = tree
                        }
                    }


                    matrix.postValue(Resource.success(programMatrix))

                }, {
                    // A 400 response flags the channel and keeps the placeholder, so the day is
                    // never retried. Any other error removes the key so that a later call can
                    // fetch the day again.
                    if (it is HttpException && it.code() == 400) {
                        channels.firstOrNull { it.id == channelId }?.let {
                            it.noEpgAvailable = true
                        }
                    } else {
                        programMatrix[channelId]?.remove(key)
                    }
                    matrix.postValue(Resource.error(it, programMatrix))
                })
    }

    /**
     * Only s is used. A null value posts null as the filter constraint.
     */
    fun onChannelFilterTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        filterConstraint.postValue(s?.toString())
    }

    /**
     * Stops any running carousel first, then posts the base URL from PrefManager joined with the
     * entry's image path, then loads details that may start a new carousel.
     */
    fun setImage(entry: ProgramEntry.Epg, channelId: Int) {
        clearImageCarouselDisposable()
        if (entry.image.isNotEmpty()) {
            val ctx: Context = this.getApplication<Application>().applicationContext
            this.image.postValue("${PrefManager.getInstance(ctx).getEpgImageUrl()}${entry.image}")
        }
        loadDetailsForSelectedItem(entry, channelId)
    }

    private fun loadDetailsForSelectedItem(entry: ProgramEntry.Epg, channelId: Int) {
        Timber.e("loadDetailsForSelectedItem")
        compositeDisposable += programRepository.getProgramEntryDetails(channelId, entry.id)
            .subscribe({ programEntryDetails ->
                programEntryDetails?.let {
                    // A carousel starts only when there are at least two images. It begins at
                    // position 1 and wraps to 0 after the last index. For example, with 3 images
                    // it posts positions 1, 2, 0, 1, and so on.
                    it.imageList?.let { list ->
                        if (list.size > 1) {
                            currImagePos = 1
                            val imageList = it.imageList
                            Timber.e("imageRefreshInterval = ${tvGuideParams?.imageRefreshInterval}")
                            val interval = tvGuideParams?.imageRefreshInterval?.toLong() ?: 5000L
                            // Clearing again here means that a later detail response replaces the
                            // running carousel instead of adding a second one.
                            clearImageCarouselDisposable()
                            imageCarouselDisposable += Observable.interval(
                                interval,
                                interval,
                                TimeUnit.MILLISECONDS
                            )
                                .subscribeOn(Schedulers.io())
                                .subscribe {
                                    val url = imageList?.get(currImagePos)
                                    val ctx: Context = this.getApplication<Application>().applicationContext
                                    image.postValue(
                                        "${PrefManager.getInstance(ctx).getEpgImageUrl()}$url"
                                    )
                                    currImagePos++
                                    if (currImagePos > (imageList?.lastIndex ?: 0)) currImagePos = 0
                                }
                        }
                    }

                }
            }, {
                Timber.e(it)
            })
    }

    /**
     * Delegates to recordingRepository, which presents the add-recording prompt.
     */
    fun addRecording(channel: ChannelData, entry: ProgramEntry.Epg) {
        recordingRepository.pushMessageBoxAddRecording(channel, entry)
    }

    fun deleteRecording(epgEntry: ProgramEntry.Epg) {
        recordingRepository.pushMessageBoxDeleteRecording(epgEntry)
    }

    fun addSingleOrSeriesRecording(channel: ChannelData, epgEntry: ProgramEntry.Epg) {
        // The single-or-series question is offered only when the entry has a series and the
        // channel supports series recording. Otherwise a single recording is requested.
        if (epgEntry.series != null && channel.seriesPvr) {
            recordingRepository.pushRecordSingleOrSeriesQuestion(channel, epgEntry)
        } else {
            addRecording(channel, epgEntry)
        }
    }

    /**
     * clear() disposes the running subscriptions but leaves the container usable for the next
     * carousel.
     */
    fun clearImageCarouselDisposable() {
        imageCarouselDisposable.clear()
    }

    /**
     * Empties the grid and cancels both pending guide requests and the image carousel.
     */
    override fun onCleared() {
        super.onCleared()
        programMatrix.clear()
        compositeDisposable.clear()
        clearImageCarouselDisposable()
    }
}
