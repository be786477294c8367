/*
 * Works out a channel's sort label from the TV or radio channel list and posts it to
 * channelSorter. The lookup runs on the io scheduler, so results are delivered with postValue.
 * Subscriptions are collected and disposed in onCleared.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import eu.davidea.flexibleadapter.utils.Log
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class PlayerSiblingViewModel(private val repository: ChannelDataRepository) : ViewModel() {


    val channel: MutableLiveData<ChannelData> = MutableLiveData()
    val channelSorter: MutableLiveData<String> = MutableLiveData()


    val programEntry: MutableLiveData<ProgramEntry.Epg> = MutableLiveData()

    val compositeDisposable = CompositeDisposable()

    fun findChannelSorter(channelId: Int, forTVChannels : Boolean = true) {
        // The flag picks the list to search, and it is TV by default.
        var chsort = (if(forTVChannels) repository.getTvChannels() else repository.getRadioChannels()).subscribeOn(Schedulers.io())
        chsort.subscribe({ lst ->
            var channel = -1
            var found: ChannelData? = null
            // the last matching channel (or its sub channel) in the list wins
            lst.forEach {
                if (it.id == channelId) {
                    channel = lst.indexOf(it)
                    found = it
                } else if (it.subChannel?.id == channelId) {
                    found = it.subChannel
                    channel = lst.indexOf(it)
                }
            }
            // The label is the matched channel's number. If there is no match or the number is
            // null, it falls back to the list position plus one, padded to three digits. For
            // example, index 4 gives "005", and no match (index -1) gives "000". A sub-channel
            // match uses the sub channel's number but the parent's position.
            var chsortnum = found?.number ?: (channel + 1).toString().padStart(3, '0')
            channelSorter.postValue(chsortnum)
        }, {
            // On error only a log entry is written, and channelSorter keeps its previous value.
            Log.e("getchannelsorter",it.localizedMessage)
        }).addTo(compositeDisposable)
    }

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }

}
