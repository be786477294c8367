/*
 * Keeps the channel-list panel's state for the TV zapper and switches channels from it. On
 * creation it merges the playing content with the TV channel list into a list plus scroll index,
 * and reads the provider's panel settings once. getProgram pairs each channel with its current
 * program and finds the playing row. switchChannel reads the playing content once, then asks
 * before leaving a recording, starts a different channel, or restarts or closes for the same one.
 * Subscriptions go through a shared CompositeDisposable that onCleared clears.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.provider.ProviderRepository
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import com.obteria.com.vanek_core.viewmodel.all.UIManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Gets its channel, program and provider data from the repositories, and both reads and drives
 * playback through streamingManager.
 */
class ChannelListViewModel(
        private val app: Application,
        private val repository: ChannelDataRepository,
        private val programRepository: ProgramRepository,
        internal val streamingManager: StreamingManager,
        private val providerRepository: ProviderRepository,
        private val uiManager: UIManager
) : AndroidViewModel(app) {

    private val TAG = javaClass.name

    enum class Actions {
        CLOSE
    }

    private val compositeDisposable = CompositeDisposable()

    /**
     * Holds the channel list and the index to scroll to, which is posted again whenever the
     * playing content or the channel list emits.
     */
    val channels = MutableLiveData<Resource<Pair<List<ChannelData>, Int>>>()
    /**
     * Each channel is paired with its current program, or null when programNow has no entry for
     * it; the Int is the index of the playing channel.
     */
    val channelWithPrograms = MutableLiveData<Resource<Pair<List<Pair<ChannelData, ProgramEntry?>>, Int>>>()
    val currentPlayingPosition = MutableLiveData<Int>()
    /**
     * Uses SingleLiveEvent, so CLOSE is a one-shot event rather than a state an observer sees
     * again.
     */
    val actionLiveData = SingleLiveEvent<Actions>()
    /**
     * The three mask values are posted as strings, and they are empty strings when the provider
     * has no panel settings.
     */
    val panelAlphaMask = MutableLiveData<String>()
    val focusAlphaMask = MutableLiveData<String>()
    val directNumberInputAlphaMask = MutableLiveData<String>()
    val zapperCloseTimeout = MutableLiveData<Int>()

    init {

        Log.e(TAG,"init channellsitviewmodel")
        //get channel list and perform scroll
        Observable.combineLatest(
                streamingManager.streamContentSubject,
                repository.tvChannels,
                BiFunction<StreamingContentType, List<ChannelData>, Pair<StreamingContentType, List<ChannelData>>> { t1, t2 ->
                    Pair(t1, t2)
                })
                .subscribeOn(Schedulers.io())
                .subscribe { pair ->

                    val type = pair.first
                    val tempChannels = pair.second

                    // indexOf compares with equals, so a playing channel that is not in the list
                    // gives -1. Radio or a recording gives 0, the top of the list.
                    val scroll = if (type is StreamingContentTypeTv) {
                        tempChannels.indexOf(type.channel)
                    } else {
                        0
                    }

                    channels.postValue(Resource.success(Pair(tempChannels, scroll)))
                }.addTo(compositeDisposable)

        // Handles success and error in one callback. When params is null and e is set, only the
        // error is logged and no mask is posted.
        providerRepository.getProviderParams().subscribe { params, e ->
            if (params != null) {
                params.panel?.let { panel ->
                    panelAlphaMask.postValue(panel.panelMask.toString())
                    focusAlphaMask.postValue(panel.panelFocusMask.toString())
                    directNumberInputAlphaMask.postValue("")
                    zapperCloseTimeout.postValue(panel.zapperCloseTimeout)
                } ?: run {
                    panelAlphaMask.postValue("")
                    focusAlphaMask.postValue("")
                    directNumberInputAlphaMask.postValue("")
                }
            }

            e?.let {
                Timber.e(it)
            }
        }.addTo(compositeDisposable)
    }

    /**
     * Kept so that a repeated getProgram can cancel the earlier merge before starting a new one.
     */
    var channelWithProgramsDisposable: Disposable? = null
    fun getProgram() {

        Timber.e("getProgram")

        // Loading is posted first, so the UI shows progress until all three sources have emitted
        // at least once.
        channelWithPrograms.postValue(Resource.loading())

        // Without this dispose, each call would leave another live merge posting into
        // channelWithPrograms.
        channelWithProgramsDisposable?.dispose()
        //combine current programs with the channel list and the playing content
        channelWithProgramsDisposable = Observable.combineLatest(
                programRepository.programNow(),
                repository.tvChannels,
                streamingManager.streamContentSubject,
                Function3<List<ProgramEntry>, List<ChannelData>, StreamingContentType, Triple<List<ProgramEntry>, List<ChannelData>, StreamingContentType>> { t1, t2, t3 ->
                    Triple(t1, t2, t3)
                })
                .subscribeOn(Schedulers.io())
                .subscribe({
                    val programs = it.first
                    val tempChannels = it.second
                    val streamingContent = it.third

                    val tempChannelWithPrograms = ArrayList<Pair<ChannelData, ProgramEntry?>>()

                    var currentProgramPosition = 0

                    tempChannels.forEach {
                        // Matches a program to a channel when the program's channel equals the
                        // channel's systemName, and takes the first such program.
                        val epgLast = programs.firstOrNull { p -> p.channel == it.systemName }
                        tempChannelWithPrograms.add(Pair(it, epgLast))
                    }

                    // For content other than live TV the position stays 0.
                    if (streamingContent is StreamingContentTypeTv) {
                        // A child channel counts as its parent here. For example, if the playing
                        // channel has a parent that sits at index 3 of the list, the position is
                        // 3.
                        tempChannels.forEachIndexed { index, channelData ->

                            val playingChannelData =  streamingContent?.channel?.let { if (it.parentChannel != null) it.parentChannel else it }

                            if (playingChannelData == channelData) {
                                currentProgramPosition = index
                                return@forEachIndexed
                            }
                        }
                    }

                    Timber.e("getProgram, postVAlue Success")
                    channelWithPrograms.postValue(Resource.success(Pair(tempChannelWithPrograms, currentProgramPosition)))
                }, {
                    channelWithPrograms.postValue(Resource.error(it))
                }).addTo(compositeDisposable)
    }

    var switchChannelDisposable: Disposable? = null
    /**
     * index refers to the list last posted in channels. take(1) acts only on the playing content
     * at the time of the call, not on later changes.
     */
    fun switchChannel(index: Int) {
        switchChannelDisposable?.dispose()
        switchChannelDisposable = streamingManager.streamContentSubject
                .take(1)
                .subscribeOn(Schedulers.io())
                .subscribe { streamingContent ->
                    val channelData = channels.value?.data?.first?.get(index)

                    //only show message on recording, show no message if channel and epg is the same
                    if (streamingContent is StreamingContentTypeRecording) {

                        // The title is picked from the subject's current value, not from the item
                        // just received.
                        val title = when (streamingManager.streamContentSubject.value) {
                            is StreamingContentTypeTv -> app.getLabel(Label.txt_messagebox_title_tv)
                            is StreamingContentTypeRadio -> app.getLabel(Label.txt_messagebox_title_radio)
                            is StreamingContentTypeRecording -> app.getLabel(Label.txt_messagebox_title_recording)
                            else -> ""
                        }

                        // Yes starts the chosen channel, which ends the recording playback. No has
                        // a null action and just dismisses the box.
                        uiManager.messageBoxSubject.onNext(MessageBoxModel(title,
                                app.getLabel(Label.txt_pvr_mode_active).plus(" ").plus(app.getLabel(Label.txt_cancel_and_go_to_live)),
                                MessageBoxModel.Companion.Orientation.HORIZONTAL,
                                buttons = listOf(
                                        MessageBoxModel.ActionData(
                                                {
                                                    channelData?.let {
                                                        streamingManager.startChannelAction(it)
                                                    }
                                                },
                                                text = app.getLabel(Label.txt_yes)
                                        ),
                                        MessageBoxModel.ActionData(
                                                null,
                                                text = app.getLabel(Label.txt_no)
                                        )
                                )
                        ))

                    } else {

                        //check if we switch the same channel and program
                        val sameChannel = (streamingContent as? StreamingContentTypeTv)?.channel?.id == channelData?.id
                        // sameChannel compares ids. When radio is playing, the left side is null,
                        // so any channel with an id counts as different.
                        val currStreamingProgram = (streamingContent as? StreamingContentTypeTv)?.program
                        if (!sameChannel) {
                            channelData?.let{ streamingManager.startChannelAction(channelData)}
                        } else if (sameChannel) {
                            // This one-shot fetch of current programs is not added to
                            // compositeDisposable, so clearing the ViewModel does not cancel it.
                            programRepository.programNowAsSingle().subscribe{ programs, e ->
                                programs?.let {
                                    // Looks up the current program by the channel's systemName.
                                    // Equal start dates restart the channel;
                                    // otherwise the panel is only closed.
                                    val channelProgram = it.firstOrNull { p -> p.channel == channelData?.systemName }
                                    if (channelProgram != null && channelProgram.epg.startDate == currStreamingProgram?.startDate) {
                                        channelData?.let{streamingManager.startChannelAction(channelData)}
                                    } else {
                                        actionLiveData.postValue(Actions.CLOSE)
                                    }
                                }

                            }

                        }

                    }

                }.addTo(compositeDisposable)

    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every subscription added with addTo, including the init streams and each
        // getProgram merge.
        compositeDisposable.clear()
        switchChannelDisposable?.dispose()
    }
}
