/*
 * A ViewModel holding two observable values that any screen sharing it can set and watch: a
 * program paired with its channel, and a date for the program pager.
 */
package com.obteria.com.vanek_core.viewmodel.all

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import java.util.Date

class SharedProgramViewModel : ViewModel() {
    private val TAG = this.javaClass.name

    val sharedData = MutableLiveData<Pair<ProgramEntry, ChannelData>>()
    val programPagerTime = MutableLiveData<Date>()

}
