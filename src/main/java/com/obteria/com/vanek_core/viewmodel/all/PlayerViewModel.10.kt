package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.gt12.Gt12AdManager
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeOff
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodMovie
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.Localization
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PlayerInfo
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.utils.toDateTime
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.DateTime
import timber.log.Timber

// This file holds one section of the PlayerViewModel class: the seek and pause availability checks,
// the retry after a locked or failed start, and the jumps to the previous or next TV program.
// Members declared in other sections that this section uses:
// fun getCurrentStreamObject(): StreamObject?
// fun hasLivePause(): Boolean
// fun hasTimeShift(): Boolean
// fun isPauseSeekReverseAvailable(): Boolean
// fun isPauseSeekForwardAvailable(): Boolean
// fun stopPlayer(flag1: Boolean, flag2: Boolean)
// private fun getAllowedProgram(channel: ChannelData?, program: ProgramEntry.Epg?, seekPosition: Long, autoStarted: Boolean, forceIgnoreInstantRestartActualProgramCheck: Boolean): AllowedProgram
// private fun getMinPosition(streamContent: StreamingContentType, playerInfo: PlayerInfo): Long
// private fun getMaxPosition(streamContent: StreamingContentType, playerInfo: PlayerInfo): Long
// private fun getInstantRestartStartDate(channel: ChannelData, program: ProgramEntry.Epg, livePosition: DateTime): DateTime
// private fun startProgramOnPosition(allowedProgram: AllowedProgram, position: Long, isRetry: Boolean, abortAction: () -> Unit, isAutoStarted: Boolean, confirmInhome: Boolean)
// fun hasForwardWinding(time: DateTime? = null): Boolean
// fun hasBackwardWinding(time: DateTime? = null): Boolean
// fun isTvContent(): Boolean
// fun canBePaused(): Boolean
// class AllowedProgram
class PlayerViewModel(application: Application) : AndroidViewModel(application) {

    lateinit var context: Context

    private lateinit var currentPlayerInfo: BehaviorSubject<PlayerInfo>

    private lateinit var program: MutableLiveData<ProgramEntry.Epg>

    private lateinit var previousProgram: MutableLiveData<ProgramEntry.Epg>

    private lateinit var nextProgram: MutableLiveData<ProgramEntry.Epg>

    private lateinit var channel: MutableLiveData<ChannelData>

    private lateinit var movie: MutableLiveData<Movie>

    private lateinit var episode: MutableLiveData<Episode>

    private lateinit var channels: MutableLiveData<List<ChannelData>>

    /**
     * Non-TV content needs only the winding right. TV content also needs timeshift or pause
     * seeking forward.
     */
    val isForwardSeekingAllowed: Boolean
        get() = (!isTvContent() || hasTimeShift() || isPauseSeekForwardAvailable()) && hasForwardWinding()

    val isBackwardSeekingAllowed: Boolean
        get() = (!isTvContent() || hasTimeShift() || isPauseSeekReverseAvailable()) && hasBackwardWinding()

    private lateinit var uiManager: UIManager

    /**
     * Live pause counts here as well as timeshift. canBePaused() must always hold.
     */
    val isPausingAllowed: Boolean
        get() = (hasTimeShift() || hasLivePause() || !isTvContent()) && canBePaused()

    private lateinit var streamingManager: StreamingManager

    private lateinit var adManager: Gt12AdManager

    private lateinit var rightsRepository: RightsRepository

    val channelWithHighestTimeShiftDuration: ChannelData?
        get() {
            var result: ChannelData? = null
            channels.value?.forEach {
                // The first channel is kept when durations are equal. The result is null for an
                // empty or missing channel list.
                if (result == null || it.getTimehiftDurationIncludingFallback() > result!!.getTimehiftDurationIncludingFallback()) {
                    result = it
                }
            }

            return result
        }

    private lateinit var error: MutableLiveData<Throwable>


    fun onRetryButtonClicked(resumeStreamAfterStandby: Boolean = false, confirmInhome: Boolean = false) {
        Timber.e("onRetryButtonClicked")

        // The lock errors are recognised only by this exact message text. The current stream
        // request is re-emitted with its flags reset, so the start runs the full check again as a
        // user-started retry.
        if (error.value?.localizedMessage == "PARENTAL_LOCKED_ERROR") {
            streamingManager.streamContentSubject.value?.apply {
                this.autoStarted = false
                this.shouldBeStarted = true
                this.withOutLoadingPlaylist = false
                this.alreadyProofed = false
                this.doNotDisturbUserFlow = false
                this.retry = true

                streamingManager.requestedStreamContent.onNext(this)
            }
            return
        } else if (error.value?.localizedMessage == "ADULT_LOCKED_ERROR") {
            streamingManager.streamContentSubject.value?.apply {
                this.autoStarted = false
                this.shouldBeStarted = true
                this.withOutLoadingPlaylist = false
                this.alreadyProofed = false
                this.doNotDisturbUserFlow = false
                this.retry = true

                streamingManager.requestedStreamContent.onNext(this)
            }
            return
        }

        val streamObject = streamingManager.streamContentSubject.value

        if (streamObject == null)
            return

        if (streamObject is StreamingContentTypeTv) {

            val duration = currentPlayerInfo.value?.duration ?: 0L

            var position = currentPlayerInfo.value?.position ?: 0L

            // otherwise restart from live position - autostarted or resume
            if (streamObject.live && duration == 0L && position == 0L) {
                // With a live stream that reports no duration and no position yet, the offset is
                // taken from the program start. For example, a start at 20:00 and now 20:15 gives
                // 900000 ms.
                val epgStartDate = streamObject.program?.actualStartDate?.toDateTime()
                if (epgStartDate != null) {
                    position = DateTime.now().millis - epgStartDate.millis
                }
            }

            // The last argument is true only while the current TV stream is live.
            var allowedProgram = getAllowedProgram(
                channel.value,
                program.value,
                position,
                resumeStreamAfterStandby,
                streamingManager.streamContentSubject.value is StreamingContentTypeTv && (streamingManager.streamContentSubject.value as StreamingContentTypeTv).live
            )

            // If nothing is allowed at the computed offset, it is tried once more at the player's
            // reported duration. Both checks use the same channel and program.
            if (allowedProgram.channel == null || allowedProgram.program == null) { // fallback start
                position = duration

                allowedProgram = getAllowedProgram(
                    channel.value,
                    program.value,
                    position,
                    resumeStreamAfterStandby,
                    streamingManager.streamContentSubject.value is StreamingContentTypeTv && (streamingManager.streamContentSubject.value as StreamingContentTypeTv).live
                )
            }

            if (allowedProgram.channel != null && allowedProgram.program != null) {

                Timber.e("RETRY start playback on position = $position")

                startProgramOnPosition(
                    allowedProgram,
                    position,
                    true,
                    {},
                    resumeStreamAfterStandby,
                    confirmInhome
                )
            } else {
                // Playback is stopped before the message box appears, so no stream keeps running
                // behind it.
                stopPlayer(false)

                //show messagebox playback not allowed
                val message = getLabel(context, Label.txt_replay_messagebox_program_not_available_withintime)
                val messageboxModel = MessageBoxModel(
                    title = getLabel(context, Label.txt_error),
                    message = message,
                    orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
                    actions = listOf(
                        MessageBoxModel.ActionData(
                            null,
                            label = getLabel(context, Label.txt_ok),
                            isPrimary = true
                        )
                    )
                )

                uiManager.messageBoxSubject.onNext(messageboxModel)

                // This message is the localized text, not a lock code, so the next retry goes
                // through the normal path.
                error.postValue(Throwable(Localization.get(Label.txt_replay_messagebox_program_not_available_withintime)))
            }
        } else if (streamObject is StreamingContentTypeRecording) {
            // The player position is narrowed to Int here. It falls back to 0 when no player info
            // exists.
            streamingManager.startRecordingWithPosition(
                streamObject.recording, currentPlayerInfo.value?.position?.toInt() ?: 0, true,
                confirmInhome
            )
        } else if (streamObject is StreamingContentTypeOff) {
            streamingManager.startChannelActionWithSpecificChannel()
        } else if (streamObject is StreamingContentTypeVodMovie) {
            streamingManager.startVodEntitlement(
                movie = streamObject.movie,
                productDetail = streamObject.product,
                forcedAudioDescriptionLanguageCode = streamObject.audioDescription.language
            )
        } else if (streamObject is StreamingContentTypeVodEpisode) {
            streamingManager.startEpisodeEntitlement(
                episode = streamObject.episode,
                productDetail = streamObject.product,
                forcedAudioDescriptionLanguageCode = streamObject.audioDescription.language
            )

        }

    }

    internal fun isPreviousTvProgramAllowed(
        currentChannel: ChannelData?,
        prevProgram: ProgramEntry.Epg?
    ): Boolean {

        if (!isTvContent())
            return false

        if (currentChannel == null)
            return false

        if (prevProgram == null)
            return false

        // An unknown device type is checked as mobile OTT.
        val deviceType = rightsRepository.getDeviceType().value ?: DeviceType.MobileOtt

        // Going back needs only the timeshift right. Instant restart is not considered.
        return Util.isWatchingTimeShiftAllowed(
            currentChannel,
            prevProgram,
            deviceType,
            context
        )
    }


    fun startPreviousTvProgram() {
        // The previous program starts at offset 0 on the parent channel, if there is one. Nothing
        // happens without a previous program or a channel.
        previousProgram.value?.run epg@{
            this@PlayerViewModel.getCurrentChannel()?.run {
                streamingManager.startProgramAction(
                    this,
                    this@epg,
                    0L
                )
            }

        }
    }

    internal fun isNextTvProgramAllowed(
        currentChannel: ChannelData?,
        currentProgram: ProgramEntry.Epg?,
        nextProgram: ProgramEntry.Epg?
    ): Boolean {

        if (!isTvContent())
            return false

        // A program that is on air now has no next program that could already be watched, so the
        // jump is refused.
        if (currentProgram != null && currentProgram.isActualProgram)
            return false

        if (currentChannel == null || nextProgram == null)
            return false


        val deviceType = rightsRepository.getDeviceType().value ?: DeviceType.MobileOtt

        // Going forward is allowed through either the timeshift right or the instant restart
        // right.
        return Util.isWatchingTimeShiftAllowed(
            currentChannel,
            nextProgram,
            deviceType,
            context
        ) || Util.isInstantRestartAllowed(
            currentChannel,
            nextProgram,
            deviceType,
            context
        )
    }

    fun startNextTvProgram() {
        // Same as the previous-program jump: it starts at offset 0 and does nothing if either
        // value is missing.
        nextProgram.value?.run epg@{
            this@PlayerViewModel.getCurrentChannel()?.run {
                streamingManager.startProgramAction(
                    this,
                    this@epg,
                    0L
                )
            }
        }
    }

    private fun getCurrentChannel(): ChannelData? {
        // A sub channel always resolves to its parent, so program jumps run on the main channel.
        return if (channel.value?.parentChannel != null) channel.value?.parentChannel else channel.value
    }

    /**
     * Returns the earliest date that timeshift or instant restart allows, or null when neither
     * reaches back before now. For example, with tsDuration 3600 s and now 21:00, timeshift gives
     * 20:00. An instant restart start of 20:30 then keeps 20:00.
     */
    private fun getAdditionalMinDate(streamContent: StreamingContentType): DateTime? {
        if (streamContent is StreamingContentTypeTv && streamContent.program != null) {
            val channel = streamContent.channel
            val program = streamContent.program!!
            val currentDate = DateTime.now()

            val deviceType = rightsRepository.getDeviceType().value ?: DeviceType.MobileOtt

            val streamObject = streamingManager.streamContentSubject.value

            val isWatchingTimeShiftAllowed= Util.isWatchingTimeShiftAllowed(
                channel,
                program, deviceType, context, isMinimumControlIncluded = true
            )
            // Counts as instant restart when the current TV stream is either an instant restart or
            // live.
            val isInstantRestartAllowed = Util.isInstantRestartAllowed(
                channel,
                program, deviceType, context, streamObject is StreamingContentTypeTv && streamObject.instantRestart || streamObject is StreamingContentTypeTv && streamObject.live
            )


            // currentDate stands for "no extension". The equality checks below compare against
            // this same instance.
            var instantStartTimeShiftMinimumDate = if (isWatchingTimeShiftAllowed)
                currentDate.minusSeconds(channel.tsDuration.toInt())
            else
                currentDate

            var instantStartLiveRestartMinDate =
                if (isInstantRestartAllowed)
                    getInstantRestartStartDate(channel, program, currentDate)
                else
                    currentDate

            if (instantStartTimeShiftMinimumDate < instantStartLiveRestartMinDate)
                instantStartLiveRestartMinDate = instantStartTimeShiftMinimumDate

            // A sub channel with a fallback EPG can reach further back. Its date wins only if it
            // is earlier than the main channel's date.
            if (channel.subChannel != null && program.fallbackEPG != null) {
                val isSubWatchingTimeShiftAllowed = Util.isWatchingTimeShiftAllowed(
                    channel.subChannel!!,
                    program.fallbackEPG!!,
                    deviceType,
                    context,
                    isMinimumControlIncluded = true
                )
                val isSubInstantRestartAllowed = Util.isInstantRestartAllowed(
                    channel.subChannel!!,
                    program.fallbackEPG!!,
                    deviceType,
                    context,
                    streamObject is StreamingContentTypeTv && streamObject.instantRestart || streamObject is StreamingContentTypeTv && streamObject.live
                )


                var instantSubStartTimeShiftMinimumDate = if (isSubWatchingTimeShiftAllowed)
                    currentDate.minusSeconds(channel.subChannel!!.tsDuration.toInt())
                else
                    currentDate
                var instantSubStartLiveRestartMinDate = if (isSubInstantRestartAllowed)
                    getInstantRestartStartDate(channel.subChannel!!, program.fallbackEPG!!, currentDate)
                else
                    currentDate


                if (instantSubStartTimeShiftMinimumDate < instantSubStartLiveRestartMinDate)
                    instantSubStartLiveRestartMinDate = instantSubStartTimeShiftMinimumDate

                val minimumSubLimitDate = instantSubStartLiveRestartMinDate

                // A sub date equal to now adds nothing, so the main channel's result is used.
                if (minimumSubLimitDate != currentDate) {
                    if (minimumSubLimitDate < instantStartLiveRestartMinDate)
                        return minimumSubLimitDate
                }
            }


            if (instantStartLiveRestartMinDate != currentDate) return instantStartLiveRestartMinDate


        }

        return null
    }

    private fun getAdditionalMaxDate(
        streamContent: StreamingContentType,
        playerInfo: PlayerInfo
    ): DateTime? {

        val streamingContent = streamingManager.streamContentSubject.value
        // Ad rights come from the replay rights for TV and from the PVR rights for recordings. Any
        // other content has no ad limit.
        val hasAdBreak: Boolean? =
            if (streamingContent is StreamingContentTypeTv)
                streamingContent.channel.replayAdRights?.stop
            else
                ( streamingContent as? StreamingContentTypeRecording)?.recording?.channel?.pvrAdRights?.stop

        // The absolute playback time is the EPG start plus the player offset. For example, 20:00
        // plus 600000 ms gives 20:10.
        val currentProgramPosition = streamContent.epgMinDate?.plus(playerInfo.position)
        val nextAdBlock =
            if (hasAdBreak == true && getCurrentStreamObject() != null && currentProgramPosition != null)
            adManager.getNextAdBlock(
                getCurrentStreamObject()!!,
                currentProgramPosition.toDate()
            ) else null

        var result: DateTime? = null

        // an ad block without a start leaves no limit
        nextAdBlock?.start?.run {
            result = toDateTime()
            // If playback is already past the block start, the limit is the current position.
            // Seeking forward is then capped where playback is now, not behind it.
            if (currentProgramPosition != null && currentProgramPosition > result!!) result =
                currentProgramPosition
        }


        return result
    }

    val isForwardSeekingPossible: Boolean
        get() {
            // Only an explicit false blocks forward seeking. An unknown timeshift state falls
            // through to the position check.
            if (streamingManager.isPlayingInTimeShift().value == false)
                return false

            currentPlayerInfo.value?.let { playerInfo ->
                val streamObject = streamingManager.streamContentSubject.value

                if (streamObject != null) {
                    // Forward seeking is possible only while the position is strictly below the
                    // maximum. At the limit it returns false.
                    if (playerInfo.position < getMaxPosition(streamObject, playerInfo))
                        return true
                }
            }

            return false
        }

    val isBackwardSeekingPossible: Boolean
        get() {

            currentPlayerInfo.value?.let { playerInfo ->
                val streamObject = streamingManager.streamContentSubject.value
                if (streamObject != null) {
                    // Backward seeking is possible only while the position is strictly above the
                    // minimum.
                    if (playerInfo.position > getMinPosition(streamObject, playerInfo))
                        return true
                }
            }

            return false
        }


    fun hidePauseAd() =
        adManager.hidePauseAd()

    fun skipNonLinearAd() =
        adManager.skipNonLinearAd()


    fun skipCurrentAdBlock() {

        streamingManager.streamContentSubject.value?.let {
            // Without channel data there is no ad block to skip, so nothing is called.
            adManager.skipCurrentAdBlock(it.channelData ?: return) { }
        }

    }


}
