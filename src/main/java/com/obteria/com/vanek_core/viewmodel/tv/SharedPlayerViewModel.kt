package com.obteria.com.vanek_core.viewmodel.tv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * Holds the TV channel list loaded once at construction and exposes it to every screen sharing
 * this model.
 */
class SharedPlayerViewModel constructor(val programRepository: ProgramRepository, val channelDataRepository: ChannelDataRepository, val streamingManager: StreamingManager) : ViewModel() {
    private val TAG = this::class.java.name

    val channelList: MutableLiveData<List<ChannelData>> = MutableLiveData()

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        // The channel query runs on the IO scheduler, so the result is delivered with postValue
        // rather than setValue. A failed query posts nothing and is logged.
        channelDataRepository.getTvChannels().subscribeOn(Schedulers.io())
                .subscribe({ list ->
                    channelList.postValue(list)
                }, { Timber.e(it) }).addTo(compositeDisposable)
    }

    fun checkIfNumberInputIsValid(number: Int): Boolean {
        // A 1-based position; when the repository has no list yet, nothing passes.
        return number <= (channelDataRepository.tvChannels?.value?.size ?: -1)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the channel subscription so nothing posts into channelList after the model is
        // cleared.
        compositeDisposable.clear()
    }
}
