/*
 * Loads the recordings for a job and pairs each one with its channel, then publishes the list
 * together with the current streaming content type. loadRecordings joins three sources: the
 * repository's recording list, the TV channel stream and the streaming manager's content subject.
 * It rebuilds the list whenever any of them emits, so a channel or streaming change refreshes the
 * result without another call. Each call drops the previous subscription first, and onCleared ends
 * it for good.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class PlayerRecordingViewModel(
private val repository: RecordingRepository,
private val channelDataRepository: ChannelDataRepository,
private val streamingManager: StreamingManager
) : ViewModel() {

    private val TAG = this::class.java.simpleName

    val singleRecordings: MutableLiveData<Resource<Pair<List<Pair<Recording, ChannelData?>>, StreamingContentType>>> = MutableLiveData()
    private val compositeDisposable = CompositeDisposable()

    /**
     * The default of -1 is passed to the repository unchanged.
     */
    fun loadRecordings(jobId: Int = -1) {
        // Clearing, rather than disposing, removes an earlier call's subscription so it can't post
        // stale results, and leaves the container usable for the new one.
        compositeDisposable.clear()
        singleRecordings.postValue(Resource.loading())
        // combineLatest emits only after all three sources have emitted at least once, so the
        // loading state lasts until then; after that, any single emission produces a new Triple.
        Observable.combineLatest(
                repository.loadRecordingList(jobId).toObservable(),
                channelDataRepository.tvChannels,
                streamingManager.streamContentSubject,
                Function3<List<Recording>, List<ChannelData>?, StreamingContentType, Triple<List<Recording>, List<ChannelData>?, StreamingContentType>>()
                { _recordings: List<Recording>, _channels: List<ChannelData>?, _streaminginfo: StreamingContentType ->
                    Triple(_recordings, _channels, _streaminginfo)
                }
        )
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Log.e(TAG, "loadRecordings, jobId = $jobId, recordinglist size = ${it.first.size}")
                    val recordings = it.first
                    val channels = it.second
                    val streamingContent = it.third
                    // A recording pairs with the first channel whose own id or sub-channel id
                    // equals its chId. For example, chId 7 matches a channel with id 3 whose sub
                    // channel has id 7, and the pair holds that parent channel. It is null when no
                    // channel matches or the channel list is null.
                    var recordingChannels: MutableList<Pair<Recording, ChannelData?>> = mutableListOf()
                    recordings.forEach { rec ->
                        recordingChannels.add(Pair(rec, channels?.find {
                            it.id == rec.chId || it.subChannel?.id == rec.chId
                        }))
                    }
                    singleRecordings.postValue(Resource.success(Pair(recordingChannels, streamingContent)))
                }, {
                    it?.let {
                        singleRecordings.postValue(Resource.error(it))
                    }
                }).addTo(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops all three upstream subscriptions when the ViewModel is destroyed.
        compositeDisposable.dispose()
    }

}
