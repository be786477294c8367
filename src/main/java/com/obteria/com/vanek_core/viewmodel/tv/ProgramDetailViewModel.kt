/*
 * Holds the state shown for one program entry or one recording of a channel, exposed to the UI as
 * LiveData fields. Either setData overload fills the channel, duration, description and logo
 * fields, then calls getDetails. getDetails loads extended details from ProgramRepository or
 * RecordingRepository on the io scheduler and, when there is more than one image, starts a timed
 * image carousel. A subscription made in init reacts to later recording-mapping changes by
 * refreshing the data or by posting CloseFragment. Every subscription goes into
 * compositeDisposable, which onCleared clears; many branches read `.value` of fields that are
 * written with postValue.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.recording.containsEntry
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import timber.log.Timber

class ProgramDetailViewModel(
    val app: Application,
    private val streamingManager: StreamingManager,
    private val programRepository: ProgramRepository,
    private val channelDataRepository: ChannelDataRepository,
    private val recordingRepository: RecordingRepository
) : AndroidViewModel(app) {

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * The running carousel subscription. It is disposed before each new setData or getDetails so
     * that at most one carousel posts to image; it is also added to compositeDisposable.
     */
    internal var imageCarouselDisposable: Disposable? = null

    /**
     * One-shot commands for the UI; init posts CloseFragment when the watched recording is no
     * longer in the mapping.
     */
    sealed class Command {
        class CloseFragment : Command ()
    }

    val uiCommand = SingleLiveEvent<Command>()

    val epg = MutableLiveData<ProgramEntry.Epg>()
    val recording = MutableLiveData<Recording>()
    val durationInMin = MutableLiveData<String>()
    val programName = MutableLiveData<String>()
    val descriptionText = MutableLiveData<String>()
    val channelDisplayName = MutableLiveData<String>()
    val channelLogo = MutableLiveData<String>()
    var channel = MutableLiveData<ChannelData>()
    /**
     * Posted by setData with the entry as given, then posted again once details have loaded.
     */
    val channelProgramPair = MutableLiveData<Pair<ChannelData, ProgramEntry.Epg?>>()
    /**
     * Emits only through requestContextAction, and only when both channel and epg hold values.
     */
    val dataSubject: PublishSubject<Pair<ChannelData, ProgramEntry.Epg>> = PublishSubject.create()
    /**
     * Either channel.number as given, or a zero-padded list position from findChannelSorter.
     */
    val channelSorter = MutableLiveData<String>()

    /**
     * Interval in milliseconds between two images of the image carousel
     */
    var imageRefreshInterval: Long = 5000L
    /**
     * Index of the next image the carousel will post; wraps back to 0 after the last index.
     */
    var currImagePos: Int = 0
    /**
     * setData posts a full URL built from the PrefManager prefix, but the carousel posts the raw
     * strings from the details image list.
     */
    var image = MutableLiveData<String>()
    var images = MutableLiveData<List<String>>()

    init {

        // skip(1) ignores the first item the subject delivers to this subscriber, so only later
        // mapping changes cause a refresh; the epg branch takes precedence over the recording
        // branch.
        recordingRepository.recordingMappingSubject.skip(1).subscribe { recordingMap ->

            if ( epg.value != null) {
                // we currently watch a "normal" program
                epg.value?.recordingMapping = recordingMap

                if ( channel.value != null && epg.value != null) {
                    setData(channel.value!!, epg.value!! )
                }
            }
            else if (channel.value != null && recording.value != null) {

                // The Map contains the recording that is currently watched - so we update the recording itself
                if (recordingMap.containsEntry(channel.value?.systemName!!,recording.value!!)) {

                    // Argument order here selects the channel-first setData overload, so the
                    // recording is handled as an Epg entry and is also posted into epg.
                    recording.value?.also {
                        it.recordingMapping = recordingMap
                        setData(channel.value!!, it)
                    }
                }
                else {
                    // recording at hand was deleted - we leave ...
                    uiCommand.postValue(Command.CloseFragment())
                }
            }
        }.addTo(compositeDisposable)
    }


    /**
     * Does nothing unless channel and epg both already hold a value.
     */
    fun requestContextAction() {
        if (channel.value != null && epg.value != null) {
            dataSubject.onNext(Pair(channel.value!!, epg.value!!))
        }
    }

    /**
     * When channel is null, the channel is looked up in tvChannels by matching systemName against
     * recording.chName; with no match, the display name, logo and channel are posted as null and
     * no details are requested.
     */
    fun setData(recording: Recording, channel: ChannelData?) {
        Timber.e("setData with Recording")
        this.recording.postValue(recording)
        // Stops any carousel left from the previous entry before new data arrives.
        this.imageCarouselDisposable?.dispose()

        if (channel == null) {
            // The lookup runs again for each list that tvChannels emits, and each run can call
            // getDetails again.
            this.channelDataRepository.tvChannels
                .subscribe { chList ->
                    val chInfo = chList.firstOrNull {
                        it.systemName == recording.chName
                    }
                    this.channelDisplayName.postValue(chInfo?.displayName)
                    this.channelLogo.postValue(chInfo?.logo)
                    this.channel.postValue(chInfo)
                    chInfo?.also { getDetails(it, recording) }
                }
                .addTo(compositeDisposable)
        }
        else {
            this.channel.postValue(channel)
            this.channelDisplayName.postValue(channel.displayName)
            this.channelLogo.postValue(channel.logo)
            getDetails(channel, recording)
        }

        // These two are posted right away, so they may reach observers before the asynchronous
        // channel lookup finishes.
        this.descriptionText.postValue(recording.shortDescription)
        this.durationInMin.postValue(recording.getDurationFormatted())
    }

    /**
     * Public API
     */
    fun setData(channel: ChannelData, entry: ProgramEntry.Epg?) {
        // Used both for normal program entries and for the refresh path in init; a null entry only
        // updates the channel fields and clears duration and epg.
        Timber.e("setData with ProgramEntry")
        // also returns its receiver, so the elvis branch runs only when number is null, and the
        // position is then computed asynchronously.
        channel.number?.also {
            this.channelSorter.postValue(it)
        }?: findChannelSorter(channel.id)

        this.imageCarouselDisposable?.dispose()
        this.channel.postValue(channel)
        entry?.also {
            // Shows the entry's own image at once; getDetails may later replace it through the
            // carousel.
            image.postValue(PrefManager.getInstance(app.applicationContext).getEpgImageUrl() + it.image)
            getDetails(channel, it)
        }
        // Example: durationInMin 45 gives " - 45 Min."; a null entry or duration gives an empty
        // string.
        durationInMin.postValue(entry?.durationInMin?.let { " - $it Min."} ?: "")
        this.epg.postValue(entry)
        this.channelProgramPair.postValue(Pair(channel, entry))
        this.channelDisplayName.postValue(channel.displayName)
        this.channelLogo.postValue(channel.logo)
    }

    /**
     * Picks the program path or the recording path, fetches details, and posts the enriched entry;
     * channel is used for the program request and for channelProgramPair.
     */
    private fun getDetails(channel: ChannelData, entry: ProgramEntry.Epg) {
        Timber.e("getDetails(channel = ${channel.displayName}, entry = ${entry.name}")
        this.imageCarouselDisposable?.dispose()
        // The branch depends on whether the epg or the recording LiveData currently holds a value,
        // or else on the runtime type of entry. Both are filled through postValue, so a value posted
        // just before this call may not be visible here yet.
        if ( epg.value != null || entry !is Recording ) {
            // This is a standard Epg Entry ...
            entry.id.also {
                // The repository result is delivered on the io thread, which is why every field in
                // the callback is written with postValue.
                programRepository.getProgramEntryDetails(channel.id, it).subscribeOn(Schedulers.io())
                    .subscribe({
                        entry.details = it
                        epg.postValue(entry)
                        channelProgramPair.postValue(Pair(channel, entry))
                        // Falls back to the entry's short description when the details carry none.
                        descriptionText.postValue(it.description?: entry.shortDescription)
                        images.postValue(entry.details?.imageList)

                        entry.details?.also {
                            it.imageList?.also { images ->
                                if (images.size > 1) {
                                    // The carousel is started only when there are at least two
                                    // images.
                                    currImagePos = 1; // we show the first image already ...
                                    val imageList = entry.details?.imageList

                                    // The first tick comes one imageRefreshInterval after
                                    // subscribing and then once per interval, so the image shown
                                    // first stays up for a full interval.
                                    imageCarouselDisposable = Observable.interval(this.imageRefreshInterval, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.computation())
                                        .subscribe({
                                            // Example with three images: the ticks post index 1,
                                            // then 2; the position then becomes 3, which is past
                                            // lastIndex 2, so it resets to 0 and the cycle goes 0,
                                            // 1, 2.
                                            image.postValue(imageList?.get(currImagePos))
                                            currImagePos++
                                            if (currImagePos > imageList?.lastIndex?:0)
                                                currImagePos = 0
                                        },{
                                            Timber.e(it.localizedMessage ?: "Unkmown Error")
                                        })
                                        .addTo(compositeDisposable)
                                }
                            }
                        }

                    }, {
                        // On failure the entry is still posted without details, so observers get
                        // the entry either way.
                        epg.postValue(entry)
                        Timber.e(it.localizedMessage)
                    })
                    .addTo(compositeDisposable)

            }
        }
        else if ( recording.value != null || entry is Recording) {
            // We are interested in Details about the recording
            entry?.jobId?.also {
                // Runs only when the entry has a jobId; without one, no details are requested and
                // nothing is posted here.
                recordingRepository.getDetailsForRecording(it)
                    .subscribeOn(Schedulers.io())
                    .subscribe({ details ->
                        entry.also {
                            it.details = details
                            recording.postValue(it)
                        }
                        descriptionText.postValue(details.description)
                        channelProgramPair.postValue(Pair(channel, entry))
                    }, {
                        // As on the program path, a failure still posts the entry, without
                        // details.
                        recording.postValue(entry)
                        Timber.e(it.localizedMessage)
                    })
                    .addTo(compositeDisposable)
            }
        }
    }

    /**
     * Public API
     */
    fun getPreviousEpg() {
        // Works only for normal programs; while only a recording is shown, epg is null and the
        // call does nothing.
        if (channel.value != null) {

            if (epg.value != null ) {
                // this is a "normal" program
                programRepository.prevProgramEntry(channel.value!!.id, epg.value!!.id)
                    .subscribe({
                        // Going through setData resets the carousel and fetches details for the
                        // neighbouring entry.
                        setData(channel.value!!, it)
                    }, {
                        Timber.e(it.localizedMessage ?: "getPreviousEpg failed!")
                    })
                    .addTo(compositeDisposable)
            }
        }
    }

    /**
     * Public API
     */
    fun getNextEpg() {
        // Mirror of getPreviousEpg using nextProgramEntry.
        if (channel.value != null) {

            if (epg.value != null ) {
                // this is a "normal" program
                programRepository.nextProgramEntry(channel.value!!.id, epg.value!!.id)
                    .subscribe({
                        setData(channel.value!!, it)
                    }, {
                        Timber.e(it.localizedMessage ?: "getNextEpg failed!")
                    })
                    .addTo(compositeDisposable)
            }
        }
    }

    /**
     * Public API
     */
    fun addSeriesRecording(channel: ChannelData, entry: ProgramEntry.Epg?) {
        // The `!!` throws a NullPointerException when entry is null.
        this.recordingRepository.pushMessageBoxSeriesEpisode(channel, entry!!)
    }

    /**
     * Public API
     */
    fun addRecording(channel: ChannelData, epgEntry: ProgramEntry.Epg) {
        // Hands the request to the repository; no state in this view model changes.
        this.recordingRepository.pushMessageBoxAddRecording(channel, epgEntry)
    }


    /**
     * Public API
     */
    fun deleteRecording(recording: Recording) {
        // Hands the recording to the repository; any removal shows up later through the mapping
        // subscription in init.
        this.recordingRepository.pushMessageBoxDeleteRecording(recording)
    }

    /**
     * Public API
     */
    fun deleteRecording(programEntry: ProgramEntry.Epg) {
        // Same as the overload above, for a program entry instead of a recording.
        this.recordingRepository.pushMessageBoxDeleteRecording(programEntry)
    }

    /**
     * Public API
     */
    fun addSingleOrSeriesRecording(channel: ChannelData, epgEntry: ProgramEntry.Epg) {
        // The single-or-series question is asked only when the entry belongs to a series and the
        // channel supports series recording; otherwise a single recording is requested.
        if (epgEntry.series != null && channel.seriesPvr) {
            this.recordingRepository.pushRecordSingleOrSeriesQuestion(channel, epgEntry)
        }
        else {
            addRecording(channel, epgEntry)
        }
    }

    /**
     * The Channel Sorter refers to the relative position of the channel in the channel list
     */
    private fun findChannelSorter(channelId: Int, isForTVList: Boolean = true) {
        (if (isForTVList) channelDataRepository.getTvChannels() else channelDataRepository.getRadioChannels())
            .subscribeOn(Schedulers.io())
            .subscribe({ it ->
                val ch = it.firstOrNull { it.id == channelId}
                // Example: a channel at index 4 gives "005". A missing channel makes indexOf
                // return -1, giving "000". Positions of 1000 or more are not cut, e.g. "1234". The
                // only caller in this class passes just the id, so the TV list is always used.
                channelSorter.postValue((it.indexOf(ch) + 1).toString().padStart(3, '0'))
            },{
                // On error channelSorter keeps its previous value.
                Timber.e(it.localizedMessage)
            })
            .addTo(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription, including the init subscription and any running carousel.
        compositeDisposable.clear()
    }
}
