package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.infrastructure.SettingsService
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.gt12.Gt12AdManager
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.provider.SDFallbackValue
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.settings.SettingsRepository
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.DateTime
import timber.log.Timber

class PlayerViewModel(app: Application) : AndroidViewModel(app) {

    private lateinit var uiManager: UIManager
    internal lateinit var streamingManager: StreamingManager
    private lateinit var adManager: Gt12AdManager
    private lateinit var channelDataRepository: ChannelDataRepository
    private lateinit var settingsRepository: SettingsRepository
    private lateinit var rightsRepository: RightsRepository
    internal lateinit var context: Context

    private lateinit var isLiveStreaming: BehaviorSubject<Boolean>
    lateinit var channel: MutableLiveData<ChannelData>
    private lateinit var isPlayingInTimeShift: MutableLiveData<Boolean>
    private lateinit var compositeDisposable: CompositeDisposable
    private lateinit var disposable: CompositeDisposable
    private lateinit var seekPosition: BehaviorSubject<Long>

    private fun setPosition(seekPos: Long, streamContent: StreamingContentTypeTv) {
        // Clear the instant restart and live flags before seeking, so the content is treated as a
        // positioned replay.
        streamContent.instantRestart = false
        streamContent.live = false
        // seekPosition is set to -1 only in the player's completion callback.
        player.setPosition(seekPos) { seekPosition.onNext(-1) }
        isLiveStreaming.onNext(false)
    }

    private fun startProgramOnPosition(
        allowedProgram: AllowedProgram,
        position: Long,
        isRetry: Boolean = false,
        abortAction: (() -> Unit),
        isAutoStarted: Boolean = false,
        confirmInhome: Boolean = false
    ) {
        // Returns without calling abortAction when either part is missing.
        if (allowedProgram.channel == null || allowedProgram.program == null) {
            return
        }

        val application = getApplication<Application>()
        val positionOkAction = {

            streamingManager.startProgramActionWhileSeeking(
                allowedProgram,
                position,
                isRetry = isRetry,
                isAutoStarted = isAutoStarted,
                confirmInhome = confirmInhome
            )
        }

        // The checkbox stores YES both through the settings service call and in the repository.
        // The subscription is tied to compositeDisposable.
        val positionOkWithADSetting = {
            settingsRepository.setSDFallback(SettingsService.SDFallbackProxy("YES")).subscribe { _, _ -> }
                .addTo(compositeDisposable)
            settingsRepository.setSdFallback(SDFallbackValue.YES)
        }

        // A retry or a non-fallback program plays at once. The dialog appears only for a fallback
        // program and only while the preference still asks for it.
        if (!allowedProgram.isFallback || !PrefManager.getInstance(context)
                .askForSDFallback() || isRetry
        ) {
            positionOkAction()
        } else {
            uiManager.messageBoxSubject.onNext(
                MessageBoxModel(
                    getLabel(application, Label.txt_messagebox_title_replay),
                    getLabel(
                        application,
                        Label.txt_pause_play_fallback,
                        channel.value?.displayName,
                        allowedProgram.channel?.displayName
                    ),
                    orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
                    actions = listOf(
                        MessageBoxModel.ActionData(
                            positionOkAction,
                            getLabel(application, Label.txt_yes),
                            true
                        ),

                        MessageBoxModel.ActionData(
                            abortAction,
                            getLabel(application, Label.txt_no),
                            true
                        )

                    ),
                    checkBoxOption = MessageBoxModel.CheckBoxOption(
                        positionOkWithADSetting,
                        getLabel(application, Label.txt_messagebox_hint),
                        false,
                        getLabel(application, Label.txt_yes)
                    ),
                    forceOption = abortAction
                )
            )
        }
    }

    fun startLiveProgram(
        allowedProgram: AllowedProgram,
        isRetry: Boolean = false,
        isAutoStarted: Boolean = false,
        confirmInhome: Boolean = false
    ) {

        Timber.e("startLiveProgram")


        if (allowedProgram.channel != null) {

            streamingManager.startChannelAction(
                allowedProgram.channel,
                isSwitchAction = false,
                isChangeIcon = true,
                isRetry = isRetry,
                isAutoStarted = isAutoStarted,
                program = allowedProgram.program,
                confirmInhome = confirmInhome
            )
            // Live state is emitted only when a channel exists. A null channel leaves the state
            // untouched.
            isLiveStreaming.onNext(true)
        }
    }

    // go play timeShift program
    fun startReplayProgram(
        allowedProgram: AllowedProgram,
        seekPosition: Long,
        isRetry: Boolean = false,
        isAutoStarted: Boolean = false,
        confirmInhome: Boolean = false
    ) {

        Timber.e("startReplayProgram")

        streamingManager.startProgramActionWhileSeeking(
            allowedProgram,
            seekPosition,
            true,
            isRetry = isRetry,
            isAutoStarted = isAutoStarted,
            confirmInhome = confirmInhome
        )
        // Replay and instant restart both start with the seeking flag true and mark the stream as
        // not live.
        isLiveStreaming.onNext(false)
    }

    // go play instantRestart program
    fun startInstantRestartProgram(
        allowedProgram: AllowedProgram,
        seekPosition: Long,
        isRetry: Boolean = false,
        isAutoStarted: Boolean = false,
        confirmInhome: Boolean = false
    ) {

        Timber.e("startInstantRestartProgram")

        streamingManager.startProgramActionWhileSeeking(
            allowedProgram,
            seekPosition,
            true,
            isRetry = isRetry,
            isAutoStarted = isAutoStarted,
            confirmInhome = confirmInhome
        )
        isLiveStreaming.onNext(false)
    }

    // returns deepest date from channel and fallback chain, or null if seeking back isn't possible
    fun getMinDateForSeeking(channel: ChannelData, program: ProgramEntry.Epg): DateTime? {
        // Falls back to MobileOtt while the rights repository has no device type yet.
        val deviceType = rightsRepository.deviceType.value ?: DeviceType.MobileOtt
        val now = DateTime.now()
        var restartDate = now
        var tsDate = now
        val content = streamingManager.streamContentSubject.value as? StreamingContentTypeTv
        val hasTimeShift = Util.isWatchingTimeShiftAllowed(channel, program, deviceType, context)
        // Instant restart is checked with a flag that is true when the current TV content is live
        // or already in instant restart. Any other content type counts as false.
        val hasRestartPPV = Util.isInstantRestartAllowed(
            channel, program, deviceType, context,
            (content?.instantRestart == true) || (content?.live == true)
        )
        if (hasTimeShift) tsDate = tsDate.minusSeconds(channel.tsDuration.toInt())
        if (hasRestartPPV) restartDate = getInstantRestartStartDate(channel, program, now)
        // Keep the earlier of the two dates, with now meaning "no seeking back". For example, at
        // 20:00 a tsDuration of 3600 gives 19:00; a restart start of 19:30 is later, so 19:00
        // stays. Without time shift, tsDate stays at 20:00 and becomes 19:30.
        if (tsDate >= restartDate) {
            tsDate = restartDate
        }
        // The fallback chain is considered only when both the channel has a subChannel and the
        // program has a fallbackEPG.
        if (channel.subChannel != null && program.fallbackEPG != null) {
            var fallbackDate = now
            var priorityFallbackDate = now
            var hasTimeShiftFallback =
                Util.isWatchingTimeShiftAllowed(channel, program, deviceType, context)
            var hasRestartPPVFallback =
                Util.isWatchingTimeShiftAllowed(channel, program, deviceType, context)
            if (hasTimeShiftFallback) fallbackDate =
                fallbackDate.minusSeconds(channel.subChannel!!.tsDuration.toInt())
            if (hasRestartPPVFallback) priorityFallbackDate =
                getInstantRestartStartDate(channel, program, now)
            if (fallbackDate >= priorityFallbackDate) {
                fallbackDate = priorityFallbackDate
            }
            // The fallback date wins only if some right moved it back from now and it reaches
            // further back than the main channel's date.
            if (fallbackDate != now && fallbackDate < tsDate) {
                return fallbackDate
            }
        }


        // Both dates start from the same now instance, so equality means no right applied. A
        // tsDuration of zero also leaves the date at now, which gives null.
        return if (tsDate != now) tsDate else null
    }

    private fun hasForwardWinding(seekDate: DateTime? = null): Boolean {
        return when (val streamObject = streamingManager.streamContentSubject.value) {
            is StreamingContentTypeTv -> {
                val channel = streamObject.channel
                // When seeking to a target date and the replay ad rights have stop set to false,
                // the channel's own flag decides and the ad block check is skipped.
                if (seekDate != null && channel.replayAdRights?.stop == false) {
                    return channel.forwardWinding
                }

                // Inside an ad block, forward winding needs an explicit replay ad right. A missing
                // replayAdRights counts as not allowed. With no target date, only the current ad
                // block state matters.
                if (adManager.isInAdBlock() && (seekDate == null || adManager.isPositionInAdBlock(
                        currentStreamObject,
                        seekDate.toDate()
                    ))
                ) {
                    if (channel.replayAdRights?.forwardWinding != true) {
                        return false
                    }
                }

                channel.forwardWinding
            }

            is StreamingContentTypeRecording -> {
                val channelName = streamObject.recording.chName

                if (channelName != null) {
                    val channel = getChannel(channelName)
                    if (seekDate != null && channel?.pvrAdRights?.stop == false) {
                        return channel.pvrForwardWinding
                    }

                    if (adManager.isInAdBlock() && (seekDate == null || adManager.isPositionInAdBlock(
                            currentStreamObject,
                            seekDate.toDate()
                        ))
                    ) {
                        if (channel?.pvrAdRights?.forwardWinding != true) {
                            return false
                        }
                    }

                    return channel?.pvrForwardWinding ?: false
                }

                // Recordings without a channel name are never restricted.
                true
            }
            else -> {
                // Content that is neither TV nor recording allows winding.
                true
            }
        }
    }

    private fun hasBackwardWinding(seekDate: DateTime? = null): Boolean {
        return when (val streamObject = streamingManager.streamContentSubject.value) {
            is StreamingContentTypeTv -> {
                val channel = streamObject.channel

                // With a target date, backward winding ignores ad rights completely. Only the seek
                // without a date checks the ad block.
                if (seekDate != null) {
                    return channel.backwardWinding
                }

                if (adManager.isInAdBlock()) {
                    if (channel.replayAdRights?.reverseWinding != true) {
                        return false
                    }
                }

                channel.backwardWinding
            }

            is StreamingContentTypeRecording -> {
                val channelName = streamObject.recording.chName

                if (channelName != null) {
                    val channel = getChannel(channelName)
                    if (seekDate != null) {
                        return channel?.pvrBackwardWinding ?: false
                    }

                    if (adManager.isInAdBlock()) {
                        if (channel?.pvrAdRights?.reverseWinding != true) {
                            return false
                        }
                    }

                    return channel?.pvrBackwardWinding ?: false
                }

                true
            }

            else -> {
                true
            }
        }
    }

    fun isTvContent(): Boolean {
        return streamingManager.streamContentSubject.value is StreamingContentTypeTv
    }

    fun getParentProgram(channel: ChannelData?, program: ProgramEntry.Epg?): Pair<ChannelData?, ProgramEntry.Epg?> {
        var resultChannel = channel
        var resultProgram = program
        // Climb only while both the channel and the program have a parent, so the pair stays at
        // the same level. Null inputs are returned unchanged.
        while (resultChannel?.parentChannel != null && (resultProgram?.parentProgram != null)) {
            resultChannel = resultChannel.parentChannel
            resultProgram = resultProgram?.parentProgram
        }

        return Pair(resultChannel, resultProgram)
    }

    fun switchToPreviousChannel(currentChannel: ChannelData, count: Int = 0) {
        val channelList = if (currentChannel.isTV) {
            channelDataRepository.tvChannels
        } else {
            channelDataRepository.radioChannels_2
        }
        // count is the number of channels already skipped. Stopping after a full round prevents
        // endless recursion when no channel is playable. An empty list stops at once, since 0
        // equals size 0.
        if (channelList.value != null && count == channelList.value?.size) {
            // all channels analyzed
            return
        }

        getChannelIndex(currentChannel)?.let {
            // Index 0 wraps around to the last channel in the list.
            val index = if (it - 1 < 0) {
                channelList.value?.lastIndex
            } else {
                it - 1
            }

            channelList.value?.get(index!!)?.let { channel ->
                if (channel.isTV) {
                    val program = getProgramNow(channel)
                    if (program != null) {
                        if (Util.isWatchingLiveAllowed(
                                channel,
                                program,
                                rightsRepository.deviceType.value
                                    ?: DeviceType.MobileOtt,
                                context
                            )
                        ) {
                            // During time shift, the switch waits for the user to confirm. The
                            // "No" action is null, so declining only closes the box.
                            if (isPlayingInTimeShift.value == true) {
                                this.uiManager.messageBoxSubject.onNext(
                                    MessageBoxModel(
                                        getLabel(
                                            getApplication<Application>(),
                                            Label.txt_messagebox_title_replay
                                        ),
                                        getLabel(
                                            getApplication<Application>(),
                                            Label.txt_replay_active_switch_to_livetv
                                        ),
                                        orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
                                        actions = listOf(
                                            MessageBoxModel.ActionData(
                                                {
                                                    switchToChannel(channel)
                                                    toggleWidgetVisibility(true)
                                                },
                                                getLabel(getApplication<Application>(), Label.txt_yes)
                                            ),
                                            MessageBoxModel.ActionData(
                                                null,
                                                getLabel(getApplication<Application>(), Label.txt_no)
                                            )
                                        )
                                    )
                                )
                            } else {
                                switchToChannel(channel)
                                toggleWidgetVisibility(true)
                            }
                            // Return once a playable channel is handled, even if the dialog is
                            // still open, so the search does not go on past it.
                            return
                        }
                    }
                } else {
                    // Radio channels need only the streaming flag, with no program or rights
                    // check.
                    if (channel.streaming) {
                        switchToChannel(channel)
                        toggleWidgetVisibility(true)
                        return
                    }
                }
                // The skipped channel becomes the new starting point, so each step moves one
                // further back.
                switchToPreviousChannel(channel, count + 1)
            }
        }
    }

    companion object
}
