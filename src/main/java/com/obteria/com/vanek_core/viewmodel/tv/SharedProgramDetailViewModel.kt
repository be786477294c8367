/*
 * Holds two separate observable slots, each pairing a channel with one of its EPG program entries;
 * the class adds no logic, so writers and observers share them directly.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry

import kotlin.Pair

class SharedProgramDetailViewModel constructor(): ViewModel() {
    private val TAG = this::class.java.name

    val programDataDetailScreen = MutableLiveData<Pair<ChannelData, ProgramEntry.Epg>>()
    val programDataDetail = MutableLiveData<Pair<ChannelData, ProgramEntry.Epg>>()
}
