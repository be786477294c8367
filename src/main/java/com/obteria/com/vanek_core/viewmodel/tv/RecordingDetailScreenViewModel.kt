/*
 * ViewModel for a recording detail screen. setData posts the recording, channel, logo, first image
 * and short description, and fetches extra details on an io thread when the recording has no
 * schedule. The details replace the description and publish the image list. With two or more
 * images, a carousel cycles them at the period last pushed to imageRefreshInterval. An init
 * subscription watches recording mapping changes and asks the UI to close when the shown recording
 * drops out, and all subscriptions live in compositeDisposable until onCleared.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.recording.containsEntry
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class RecordingDetailScreenViewModel(
    val app: Application,
    private val streamingManager: StreamingManager,
    private val programRepository: ProgramRepository,
    private val channelDataRepository: ChannelDataRepository,
    private val recordingRepository: RecordingRepository
) : AndroidViewModel(app) {

    /**
     * One-shot UI instructions sent through uiCommand, where CloseFragment is the only case.
     */
    sealed class Command {
        class CloseFragment  : Command()
    }

    internal val TAG = javaClass.simpleName
    internal val compositeDisposable = CompositeDisposable()

    val uiCommand = SingleLiveEvent<Command>()
    val recording = MutableLiveData<Recording>()
    val descriptionText = MutableLiveData<String>()
    val channelLogo = MutableLiveData<String>()
    var channel = MutableLiveData<ChannelData>()
    val channelRecordingPair = MutableLiveData<Pair<ChannelData?, Recording>>()
    val channelRecordingDetailsPair = MutableLiveData<Pair<ChannelData?, Recording>>()
    /**
     * The BehaviorSubject is created without a value, so no carousel runs until someone pushes a
     * period in milliseconds. Each later push restarts the carousel with the new period.
     */
    val imageRefreshInterval = BehaviorSubject.create<Long>()
    /**
     * Carousel index shared by timer ticks. It is set to 1 when details arrive and wraps back to 0
     * after the last image.
     */
    var currImagePos = 0
    var image = MutableLiveData<String>()
    var images = MutableLiveData<List<String>>()
    internal var imageCarouselDisposable: Disposable? = null
    private var detailsDisposable: Disposable? = null
    private var imageRefreshDisposable: Disposable? = null

    init {
        // skip(1) drops the first emission, so only later mapping changes are handled. Nothing
        // happens until both channel and recording hold values.
        val disposable = recordingRepository.recordingMappingSubject.skip(1)
            .subscribe { recordingMapping ->
                if (channel.value != null && recording.value != null) {
                    // If the new mapping still holds this channel and entry, it is stored on the
                    // recording. Otherwise the screen is told to close.
                    if (recordingMapping.containsEntry(channel.value?.systemName!!, recording.value!! as ProgramEntry.Epg)) {
                        recording.value?.recordingMapping = recordingMapping
                    }
                    else {
                        uiCommand.postValue(Command.CloseFragment())
                    }
                }
            }
        disposable.addTo(compositeDisposable)
    }

    /**
     * Delegates directly to the repository, which may return null.
     */
    fun getTmpWatchedSeconds(jobId:Int) : Int? { return recordingRepository.getTmpWatchedSeconds(jobId) }

    fun setData(rec: Recording, channel: ChannelData?) {
        Log.e(TAG, "setData with Recording")
        // This stops the details request, interval subscription and carousel of a previously
        // shown recording before new data is posted.
        detailsDisposable?.dispose()
        imageRefreshDisposable?.dispose()
        imageCarouselDisposable?.dispose()

        // postValue is asynchronous, so observers see these values later on the main thread, in
        // posting order.
        this.channel.postValue(channel)
        if (channel != null)
            channelLogo.postValue(channel.logo)

        image.postValue(rec.image)
        // Recordings with a schedule skip the details request and keep their short description and
        // single image.
        if (rec.schedule == null)
            getDetails(channel, rec)

        // The same entry object is posted again by getDetails once its details are attached.
        recording.postValue(rec)
        channelRecordingPair.postValue(Pair<ChannelData?, Recording>(channel, rec))
        descriptionText.postValue(rec.shortDescription)
    }

    private fun getDetails(channel: ChannelData?, entry: Recording) {
        Log.e(TAG, "getDetails")
        imageCarouselDisposable?.dispose()

        // Both the success and error branches post recording and channelRecordingDetailsPair, so
        // observers of the details pair get a value either way.
        val disposable = recordingRepository.getDetailsForRecording(entry.jobId)
            .subscribeOn(Schedulers.io())
            .subscribe({
                        entry.details = it
                        recording.postValue(entry)
                        channelRecordingDetailsPair.postValue(Pair<ChannelData?, Recording>(channel, entry))
                        var desc = it.description
                        // Falls back to the short description when the details carry none.
                        if (desc == null) desc = entry.shortDescription
                        descriptionText.postValue(desc)

                images.postValue(entry.details?.imageList)
                // With zero or one image, no carousel starts and the image posted in setData
                // stays.
                if ((entry.details?.imageList?.size ?: 0) > 1) {
                            currImagePos = 1 // überspringe den ersten Wert
                            val imageRefreshInt = entry.details?.imageList
                            Log.e(TAG, "imageRefreshInterval = " + imageRefreshInterval)
                            val disposableInterval = imageRefreshInterval.subscribe{
                                Log.e(TAG, "imageRefreshInterval = " + it)
                                // Disposing the previous timer first keeps a single carousel
                                // posting images after each period change.
                                imageCarouselDisposable?.dispose()
                                imageCarouselDisposable =
                                    Observable.interval(it, TimeUnit.MILLISECONDS).subscribeOn(
                                        Schedulers.computation()
                                    )
                                        .subscribe(
                                            {
                                                Log.e(TAG, "imageRefreshInterval = " + imageRefreshInterval)
                                                // Reads from the captured list. For three images the
                                                // ticks show index 1, 2, 0, 1 and so on.
                                                val x = imageRefreshInt?.get(currImagePos)
                                                image.postValue(x)
                                                currImagePos++
                                                if (currImagePos > (imageRefreshInt?.lastIndex ?: 0)) {
                                                    currImagePos = 0
                                                }
                                            },
                                            {
                                                Log.e(TAG, it.localizedMessage ?: "Unkmown Error")
                                            }
                                        ).addTo(compositeDisposable)
                            }
                            // Kept so that setData can stop this period subscription when another
                            // recording is shown.
                            imageRefreshDisposable = disposableInterval.addTo(compositeDisposable)
                }
            },
                        {
                    // On failure, the entry is posted without details so the screen still shows
                    // the base data.
                    recording.postValue(entry)
                    channelRecordingDetailsPair.postValue(Pair<ChannelData?, Recording>(channel, entry))
                            Log.e(TAG, it.localizedMessage ?: "Unkmown Error")
                }
            )
        // Kept so that a later setData can cancel this request if it is still running.
        detailsDisposable = disposable.addTo(compositeDisposable)
    }

    /**
     * entry must be non-null, because the !! throws otherwise. The repository shows the
     * series-episode message box.
     */
    fun addSeriesRecording(channel: ChannelData, entry: ProgramEntry.Epg?) {
        recordingRepository.pushMessageBoxSeriesEpisode(channel, entry!!)
    }
    fun addRecording(channel: ChannelData, epgEntry: ProgramEntry.Epg) {
        recordingRepository.pushMessageBoxAddRecording(channel, epgEntry)
    }
    /**
     * The action callback is passed unchanged to the repository's delete message box. It defaults
     * to doing nothing.
     */
    fun deleteRecording(recording: Recording, action : () -> Unit = {}) {
        recordingRepository.pushMessageBoxDeleteRecording(recording, action)
    }
    fun deleteRecording(programEntry: ProgramEntry.Epg) {
        recordingRepository.pushMessageBoxDeleteRecording(programEntry)
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes the details request, the period subscription, any running carousel
        // timer and the mapping subscription together.
        compositeDisposable.clear()
    }


}
