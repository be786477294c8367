/*
 * Mirrors the TV channel and program currently being streamed into LiveData, and forwards
 * context-menu actions. Watch requests go to StreamingManager, and recording add and delete
 * requests go to RecordingRepository as message-box pushes. The option-panel command goes to
 * UIManager's command subject. The stream subscription opened in init stays active until onCleared
 * clears it.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obteria.com.vanek_core.model.UiCommandReceiver
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import com.obteria.com.vanek_core.viewmodel.all.UIManager

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class ContextMenuViewModel(
  private val streamingManager: StreamingManager,
  private val recordingRepository: RecordingRepository,
  private val uiManager: UIManager
) : ViewModel() {

  /**
   * Filled only when isProgramAlreadyRecorded is called, so it holds no value before the first
   * check.
   */
  val programIsAlreadyRecorded = MutableLiveData<Boolean>()

  val currentChannelAndProgram =
      MutableLiveData<Pair<ChannelData, ProgramEntry.Epg?>>()

  private val compositeDisposable = CompositeDisposable()

  init {
    // Emissions that are not StreamingContentTypeTv are skipped, so the pair keeps the last TV
    // channel and program.
    streamingManager.streamContentSubject
        .subscribe {
          if (it is StreamingContentTypeTv) {
            currentChannelAndProgram.postValue(Pair(it.channel, it.program))
          }
        }.addTo(compositeDisposable)
  }

  fun watchTVWithFirstChannel() {
    streamingManager.startChannelActionWithSpecificChannel()
  }

  fun watchChannel(channel: ChannelData) {
    streamingManager.startChannelAction(channel)
  }

  fun watchProgram(channel: ChannelData, entry: ProgramEntry.Epg) {
    streamingManager.startProgramAction(channel, entry)
  }

  /**
   * The answer is posted to programIsAlreadyRecorded instead of being returned; any recording type
   * other than None counts as recorded.
   */
  fun isProgramAlreadyRecorded(channel: ChannelData, entry: ProgramEntry.Epg) {
      if (recordingRepository.getRecordingType(
              channel,
              entry
          ) == ProgramEntry.Epg.RecordingType.None
      )
          // postValue hands the value to the main thread, so observers see it later rather than
          // during this call.
          programIsAlreadyRecorded.postValue(false)
      else
          programIsAlreadyRecorded.postValue(true)
  }

  fun addRecording(channel: ChannelData, epgEntry: ProgramEntry.Epg) {
    recordingRepository.pushMessageBoxAddRecording(channel, epgEntry)
  }

  fun addSeriesRecording(channel: ChannelData, entry: ProgramEntry.Epg) {
    recordingRepository.pushMessageBoxSeriesEpisode(channel, entry)
  }

  fun deleteRecording(recording: Recording) {
    recordingRepository.pushMessageBoxDeleteRecording(recording)
  }

  fun deleteRecording(programEntry: ProgramEntry.Epg) {
    recordingRepository.pushMessageBoxDeleteRecording(programEntry)
  }

  fun startOptionButtonAction() {
    // The command carries the player fragment's receiver id, which directs it to that receiver.
    uiManager.tvUiCommandSubject.onNext(
        UiCommandReceiver.Companion.Command.ShowOptionPanelInStream(
            UiCommandReceiver.PLAYER_FRAGMENT_KOTLIN_RECEIVER_ID
        )
    )
  }

  override fun onCleared() {
    super.onCleared()
    // Disposes the stream subscription so it stops posting into LiveData after the ViewModel is
    // cleared.
    compositeDisposable.clear()
  }
}
