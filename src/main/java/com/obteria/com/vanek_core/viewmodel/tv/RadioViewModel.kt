/*
 * Builds the radio list for display, pairing each radio channel with its current program and a
 * flag for whether it is the one now streaming. getRadioProgram zips the radio channel list, the
 * now-playing guide and the stream content into one result. That result is posted through
 * radioEntries and replaces any earlier request. init publishes the provider's radio settings once
 * and sets selectedIndex to -1 whenever non-radio content starts streaming. Both that handler and
 * each list result read streamContentSubject from StreamingManager.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.provider.ProviderRepository
import com.obteria.com.vanek_core.model.provider.Radio
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class RadioViewModel(
    application: Application,
    private val programRepository: ProgramRepository,
    private val channelDataRepository: ChannelDataRepository,
    private val streamingManager: StreamingManager,
    providerRepository: ProviderRepository
) : AndroidViewModel(application) {

    /**
     * Holds the latest list request so that getRadioProgram can dispose it before starting
     * another; it is also added to compositeDisposable.
     */
    var radioProgramDisposable: Disposable? = null

    val compositeDisposable = CompositeDisposable()

    var radioEntries = MutableLiveData<Resource<List<Triple<ChannelData, ProgramEntry?, Boolean>>>>()

    val selectedIndex = MutableLiveData<Int>()
    val radioParams = MutableLiveData<Radio>()

    val invertedChannelLogos = MutableLiveData<Boolean>()

    init {
        // Only a provider result that has radio settings posts anything; an error is just logged
        // and leaves both values unset.
        providerRepository.getProviderParams().subscribe { providerParams, error ->
            if (providerParams != null) {
                providerParams.radio?.let {
                    this.radioParams.postValue(it)
                    invertedChannelLogos.postValue(it.invertedChannelLogos)
                }
            }

            if (error != null) {
                Timber.e(error)
            }
        }

        streamingManager.streamContentSubject
            .subscribe({
                if (it !is StreamingContentTypeRadio) {
                    // -1 marks that no radio channel is selected; radio content leaves the index
                    // as it is.
                    selectedIndex.postValue(-1)
                }
            }, { error -> Timber.e(error) })
            .addTo(compositeDisposable)
    }

    /**
     * Passing false keeps the current list on screen while refreshing, since no loading state is
     * posted first.
     */
    fun getRadioProgram(withLoadingAnimation: Boolean = true) {
        if (withLoadingAnimation) {
            radioEntries.postValue(Resource.loading())
        }
        radioProgramDisposable?.dispose()
        // zip emits only once all three sources have emitted, combining their emissions in order,
        // so nothing is posted until stream content is available.
        radioProgramDisposable = Observable
            .zip(
                channelDataRepository.getRadioChannels().toObservable(),
                programRepository.programNow(),
                streamingManager.streamContentSubject,
                Function3<List<ChannelData>, List<ProgramEntry>, StreamingContentType,
                        Triple<List<ChannelData>, List<ProgramEntry>, StreamingContentType>> { channelList, epg, content ->
                    Triple(channelList, epg, content)
                }
            )
            .subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    val newEntries = mutableListOf<Triple<ChannelData, ProgramEntry?, Boolean>>()
                    for (ch in t.first) {
                        var programEntry: ProgramEntry? = null
                        // Takes the first guide entry whose channel equals the channel's
                        // systemName; a channel with no match gets null as its program.
                        for (entry in t.second) {
                            if (entry.channel == ch.systemName) {
                                programEntry = entry
                                break
                            }
                        }
                        // Selected only when radio is streaming and its channel equals this one;
                        // for example, with channels A and B and B playing, A gets false and B
                        // gets true.
                        val isSelected = if (t.third is StreamingContentTypeRadio) ((t.third as StreamingContentTypeRadio).channel == ch) else false
                        newEntries.add(Triple(ch, programEntry, isSelected))
                    }
                    radioEntries.postValue(Resource.success(newEntries))
                },
                { error -> radioEntries.postValue(Resource.error(error)) }
            )
            .addTo(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // dispose, unlike clear, makes the set refuse later additions; the list request is
        // disposed as well.
        compositeDisposable.dispose()
        radioProgramDisposable?.dispose()
    }
}
