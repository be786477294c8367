/*
 * A ViewModel holding three observable values that sharing screens can set and watch: a recording
 * with an optional channel, a series recording job id, and a recording for a detail view.
 */
package com.obteria.com.vanek_core.viewmodel.all

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingRepository

class SharedRecordingViewModel(recordingRepository: RecordingRepository) : ViewModel() {
    private val TAG = this.javaClass.name

    val sharedRecording = MutableLiveData<Pair<Recording, ChannelData?>>()
    val sharedSeriesRecordingJobId = MutableLiveData<Int>()
    /**
     * Pair order here is channel first, the reverse of sharedRecording, and the channel cannot be
     * null.
     */
    val sharedRecordingDetail = MutableLiveData<Pair<ChannelData, Recording>>()

}
