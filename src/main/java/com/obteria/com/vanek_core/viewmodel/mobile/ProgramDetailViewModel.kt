/*
 * Backs a detail screen that shows either an EPG program entry or a recording, each paired with
 * its channel. One of the two setData overloads pushes the channel and the entry or recording into
 * BehaviorSubjects. Two combineLatest pipelines pair each with the channel and post the pair to
 * LiveData, flipping pairChanged false then true around every post. Details are fetched on io
 * threads and attached to the same entry or recording object before it is re-emitted. For programs
 * with more than one image, a ten-second interval cycles the image LiveData. Every subscription
 * except the bookmark requests goes into compositeDisposable, which onCleared clears.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.recording.containsEntry
import com.obteria.com.vanek_core.model.util.UtilRepository
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import eu.davidea.flexibleadapter.utils.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ProgramDetailViewModel(
        val app: Application,
        private val programRepository: ProgramRepository,
        private val channelDataRepository: ChannelDataRepository,
        private val recordingRepository: RecordingRepository,
        private val utilRepository: UtilRepository
) : AndroidViewModel(app) {
    /**
     * One-shot instructions for the hosting screen; CloseFragment is the only kind.
     */
    sealed class Command {
        class CloseFragment : Command()
    }

    private val TAG = this::class.java.name

    /**
     * Receives CloseFragment when a recording-mode mapping update no longer contains the shown
     * recording.
     */
    val uiCommand = SingleLiveEvent<Command>()

    /**
     * Starts as the EPG image URL from setData, then each carousel tick replaces it with an entry
     * from the details image list.
     */
    var image: MutableLiveData<String> = MutableLiveData()
    /**
     * Index of the next carousel image to post. It starts at 1 because the first picture shown
     * comes from the entry itself, not from the list.
     */
    var currImagePos = 0
    /**
     * Only one carousel runs at a time; every load path disposes it before fetching new details.
     */
    private var imageCarouselDisposable: Disposable? = null

    /**
     * These subjects keep their latest value, which the mapping subscriber and the delete methods
     * read synchronously.
     */
    val epg = BehaviorSubject.create<ProgramEntry.Epg>()
    val recording = BehaviorSubject.create<Recording>()
    val channel = BehaviorSubject.create<ChannelData>()
    val recordingLiveData = MutableLiveData<Recording>()

    val durationInMin = MutableLiveData<String>()
    val channelDisplayName = MutableLiveData<String>()

    val descriptionText = MutableLiveData<String>()

    val channelLogo = MutableLiveData<String>()
    var images = MutableLiveData<List<String>>()


    val compositeDisposable = CompositeDisposable()

    /**
     * Null until an add or remove bookmark request succeeds.
     */
    var isBookmarked = mutableStateOf<Boolean?>(null)

    val channelProgramPair = MutableLiveData<Pair<ChannelData, ProgramEntry.Epg>>()
    val channelRecordingPair = MutableLiveData<Pair<ChannelData?, Recording>>()

    val pairChanged = mutableStateOf(false)

    init {
        // When the channel list re-emits, the channel with the current channel's id is pushed
        // again, so both pairs pick up the refreshed object. If nothing matches, the channel stays
        // as it was.
        channelDataRepository.getTvChannels()
                .subscribeOn(Schedulers.io())
                .subscribe {
                    val ch = it.firstOrNull { cd ->
                        cd.id == channel.value?.id
                    }
                    if (ch != null) {
                        channel.onNext(ch)
                    }
                }.addTo(compositeDisposable)

        // skip the current mapping, react only to later changes
        recordingRepository.recordingMappingSubject
                .skip(1)
                .subscribe {
                    // Program mode takes priority. The new mapping is attached to the current
                    // entry, and setData re-runs, which refetches details and restarts the
                    // carousel.
                    if (epg.value != null) {
                        epg.value?.recordingMapping = it
                        if (channel.value != null && epg.value != null) {
                            setData(channel.value!!, epg.value!!)
                        }
                    } else if (channel.value != null && recording.value != null) {
                        // In recording mode, the screen closes if the mapping no longer contains
                        // this recording for the channel's systemName. If neither mode has its
                        // values set, the update is ignored.
                        if (it.containsEntry(channel.value?.systemName!!, recording.value!!)) {
                            if (recording.value != null) {
                                recording.value!!.recordingMapping = it
                                setData(recording.value!!, channel.value)
                            }
                        } else {
                            uiCommand.postValue(Command.CloseFragment())
                        }
                    }

                }.addTo(compositeDisposable)


        // Emits only after both channel and epg hold a value, and then on every emission of
        // either. Because getDetails re-emits epg after loading, one setData call usually produces
        // a pair after the details arrive.
        Observable.combineLatest(
                channel,
                epg,
                { cd, ee ->
                    Pair(cd, ee)
                }
        )
                .subscribe {
                    val ch = it.first
                    val ee = it.second
                    Timber.e("channelProgramPair.postValue(Pair(ch, ee))")
                    pairChanged.value = false
                    channelProgramPair.postValue(Pair(ch, ee))
                    pairChanged.value = true
                }
                .addTo(compositeDisposable)

        // Pairs are posted only once a channel exists, so recordingLiveData also waits for a
        // channel.
        Observable.combineLatest(
                channel,
                recording,
                { cd, rr ->
                    Pair(cd, rr)
                }
        )
                .subscribe {
                    val ch = it.first
                    val rr = it.second
                    recordingLiveData.postValue(rr)
                    pairChanged.value = false
                    channelRecordingPair.postValue(Pair(ch, rr))
                    pairChanged.value = true
                }
                .addTo(compositeDisposable)
    }


    /**
     * Pushes the recording before any channel is known, then pushes it again from getDetails once
     * details load. A null channel is resolved by matching systemName against the recording's
     * chName.
     */
    fun setData(r: Recording, c: ChannelData?) {
        recording.onNext(r)
        imageCarouselDisposable?.dispose()
        getDetails(r)

        if (c == null) {
            channelDataRepository.getTvChannels()
                    .subscribe {
                        it.firstOrNull { cd ->
                            cd.systemName == r.chName
                        }?.let { channelDataObject ->
                            channelDisplayName.postValue(channelDataObject.displayName)
                            channelLogo.postValue(channelDataObject.logo)
                            // Emitting the channel completes the combineLatest with the recording.
                            channel.onNext(channelDataObject)
                        } ?: kotlin.run {
                            // If no channel matches, the channel subject may never emit and
                            // combineLatest would stay silent, so a pair with a null channel is
                            // posted directly.
                            pairChanged.value = false
                            channelRecordingPair.postValue(Pair(null, r))
                            pairChanged.value = true
                        }
                    }
                    .addTo(compositeDisposable)
        } else {
            channel.onNext(c)
            channelDisplayName.postValue(c.displayName)
            channelLogo.postValue(c.logo)
        }


        durationInMin.postValue(r.getDurationFormatted())
    }



    /**
     * Does not push the entry itself. epg only emits from getDetails after the request ends, so
     * channelProgramPair waits for the details call.
     */
    fun setData(c: ChannelData, entry: ProgramEntry.Epg) {
        imageCarouselDisposable?.dispose()

        channel.onNext(c)
        // Plain concatenation: a prefix "P/" and an entry image "a.jpg" give "P/a.jpg".
        image.postValue("${PrefManager.getInstance(app.applicationContext).getEpgImageUrl()}${entry.image}")
        getDetails(c, entry)
        // For an entry with durationInMin 45, this posts " - 45 Min.".
        durationInMin.postValue(" - " + entry.durationInMin + " Min.")
        channelDisplayName.postValue(c.displayName)
        channelLogo.postValue(c.logo)
    }

    private fun getDetails(c: ChannelData, ee: ProgramEntry.Epg) {
        imageCarouselDisposable?.dispose()
        programRepository.getProgramEntryDetails(c.id, ee.id)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                            // The details are written into the caller's entry object, which is
                            // then re-emitted as the same instance.
                            ee.details = it
                            epg.onNext(ee)
                            // Posted even when the details or their image list are null.
                            images.postValue(it?.imageList)
                            // With zero or one image there is nothing to rotate, so no carousel
                            // starts.
                            if (it != null && (it.imageList?.size ?: 0) > 1) {
                                imageCarouselDisposable?.dispose()
                                currImagePos = 1

                                // rotate through the images every 10 seconds
                                imageCarouselDisposable = Observable.interval(10000, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.computation())
                                        .subscribe { l ->
                                            image.postValue(it.imageList?.get(currImagePos))
                                            // With three images (lastIndex 2), the ticks post
                                            // indexes 1, 2, 0, 1, and so on; the wrap keeps get()
                                            // in range.
                                            currImagePos++
                                            if (currImagePos > (it.imageList?.lastIndex ?: 0)) {
                                                currImagePos = 0
                                            }
                                        }.addTo(compositeDisposable)
                            }
                        },
                        {
                            // On failure the entry is still emitted without details, so the screen
                            // can show the pair.
                            epg.onNext(ee)
                            Log.e(TAG, it.localizedMessage)
                        }
                ).addTo(compositeDisposable)

    }

    /**
     * Same pattern as the program overload. The recording is re-emitted on both success and error,
     * with details attached only on success.
     */
    private fun getDetails(rec: Recording) {
        imageCarouselDisposable?.dispose()
        recordingRepository.getDetailsForRecording(rec.jobId)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                            rec.details = it
                            recording.onNext(rec)
                        },
                        {
                            recording.onNext(rec)
                            Log.e(TAG, it.localizedMessage)
                        }
                ).addTo(compositeDisposable)
    }

    /**
     * Only hands the entry to recordingRepository; nothing in this ViewModel changes here.
     */
    fun addRecording(channel: ChannelData, entry: ProgramEntry.Epg) {
        recordingRepository.pushMessageBoxAddRecording(channel, entry)
    }

    fun addSeriesRecording(channel: ChannelData, entry: ProgramEntry.Epg) {
        recordingRepository.pushMessageBoxSeriesEpisode(channel, entry)
    }

    /**
     * Checks both subjects independently, so if both still hold values, both receive the delete
     * prompt.
     */
    fun deleteRecording() {
        if (recording.value != null) {
            recordingRepository.pushMessageBoxDeleteRecordingMobile(recording.value!!)
        }
        if (epg.value != null) {
            recordingRepository.pushMessageBoxDeleteRecordingMobile(epg.value!!)
        }
    }

    fun deleteSeriesRecording() {
        if (recording.value != null) {
            recordingRepository.pushMessageBoxDeleteRecordingJobMobile(recording.value!!)
        }
        if (epg.value != null) {
            recordingRepository.pushMessageBoxDeleteRecordingJobMobile(epg.value!!)
        }
    }

    /**
     * Returns null without sending a request when the channel is null. The returned Disposable is
     * not added to compositeDisposable, so the caller owns it. The last observeOn wins, so both
     * callbacks run on the main thread.
     */
    fun addBookmark(epg: ProgramEntry.Epg, channel: ChannelData?, onSuccess: (() -> Unit)? = null): Disposable? {
        return channel?.let {
            utilRepository.addBookmarkForProgram(epg, channel)
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                // An unsuccessful response is dropped without calling onSuccess or
                                // changing any state.
                                if (!it.isSuccessful) return@subscribe
                                onSuccess?.invoke()
                                // The repository's bookmark state is updated first, then the entry
                                // object is mutated and re-posted so observers see bookmarked
                                // true.
                                updateProgramBookmark(epg.id, true)
                                Timber.e("epg.hashcode before bookmarked = true = ${epg.hashCode()}")
                                epg.bookmarked = true
                                Timber.e("epg.hashcode after bookmarked = true = ${epg.hashCode()}")
                                pairChanged.value = false
                                channelProgramPair.postValue(Pair(channel, epg))
                                isBookmarked.value = true
                                pairChanged.value = true
                            },
                            {
                                Timber.e(it.localizedMessage)
                            }
                    )
        }
    }

    /**
     * Mirrors addBookmark, with bookmarked set to false; the same null-channel and ownership rules
     * apply.
     */
    fun removeBookmark(epg: ProgramEntry.Epg, channel: ChannelData?, onSuccess: (() -> Unit)? = null): Disposable? {
        return channel?.let {

            utilRepository.removeBookmarkForProgram(epg, channel)
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                if (!it.isSuccessful) return@subscribe
                                onSuccess?.invoke()
                                updateProgramBookmark(epg.id, false)
                                Timber.e("epg.hashcode before bookmarked = false = ${epg.hashCode()}")
                                epg.bookmarked = false
                                Timber.e("epg.hashcode after bookmarked = false = ${epg.hashCode()}")
                                pairChanged.value = false
                                channelProgramPair.postValue(Pair(channel, epg))
                                isBookmarked.value = false
                                pairChanged.value = true
                            },
                            {
                                Timber.e(it.localizedMessage)
                            }
                    )
        }
    }

    /**
     * These lookups are delegated directly to the repositories, keyed by event id.
     */
    fun getTmpBookmark(eventId: ULong): Boolean? {
        return programRepository.getTmpBookmark(eventId)
    }

    fun updateProgramBookmark(eventId: ULong, bookmarked: Boolean) {
        programRepository.updateProgramBookmark(eventId, bookmarked)
    }

    fun getTmpWatchedSeconds(eventId: ULong): Int? {
        return programRepository.getTmpWatchedSeconds(eventId)
    }

    /**
     * Overload keyed by recording job id (Int) rather than event id (ULong), and answered by
     * recordingRepository.
     */
    fun getTmpWatchedSeconds(recordingJobId: Int): Int? {
        return recordingRepository.getTmpWatchedSeconds(recordingJobId)
    }

    /**
     * Clearing disposes the channel, mapping and pair subscriptions, the detail requests and any
     * running carousel.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }
}
