package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.gt12.Gt12AdManager
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodDownload
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodMovie
import com.obteria.com.vanek_core.utils.PlayerInfo
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.utils.toDateTime
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.DateTime
import timber.log.Timber
import kotlin.math.sign

class PlayerViewModel(application: Application) : AndroidViewModel(application) {

    /* streaming manager */
    /** manages everything about video streaming */
    internal lateinit var streamingManager: StreamingManager

    /** checks the played stream for ad blocks */
    private lateinit var adManager: Gt12AdManager

    /** repository holding all channels */
    private lateinit var channelDataRepository: ChannelDataRepository

    /* main playback stuff */
    /** when true, seekbar updates are skipped */
    private var skipSeekbarUpdates: Boolean = false

    /** emits true if the stream is played live */
    private lateinit var isLiveStreaming: BehaviorSubject<Boolean>

    /** emits true if the "watch next" hint should be shown */
    private lateinit var showWatchNext: BehaviorSubject<Boolean>

    /** publishes the current player info (position, duration, live state) */
    internal lateinit var currentPlayerInfo: BehaviorSubject<PlayerInfo>

    /* miscellaneous fields */
    /** fixed program duration in seconds for instant restart; 0 uses the program's own duration */
    private var instantRestartProgramDuration: Int = 0

    /* seek position stuff */
    /** observable that publishes the actual seek position; -1 if no seek is pending */
    internal lateinit var seekPosition: BehaviorSubject<Long>

    /* other player controls */
    /** the currently playing episode */
    private lateinit var episode: MutableLiveData<Episode>

    /** the channel of the current program. May change when switching program. */
    private lateinit var channel: MutableLiveData<ChannelData>

    /** the current progress date-time as a string of the playing program */
    private lateinit var textViewTimeProgress: MutableLiveData<String>
    /** the end time (or the remaining time for VOD) as a string of the playing program */
    private lateinit var textViewTimeDuration: MutableLiveData<String>
    /** the start time as a string (e.g. HH:MM) of the playing program */
    private lateinit var textViewTimeStart: MutableLiveData<String>

    /** observable that emits true if something is being played; false if not */
    private lateinit var isPlaying: MutableLiveData<Boolean>
    /** emits true if the player is paused */
    private lateinit var isPlayerPaused: MutableLiveData<Boolean>
    /** observable that emits true if seeking is currently locked */
    private lateinit var lockSeeking: MutableLiveData<Boolean>
    /** observable that emits the progress (0.0 - 1.0) to be set on the minimum seekbar position */
    private lateinit var minSeekProgress: MutableLiveData<Float>
    /** observable that emits the progress (0.0 - 1.0) to be set on the maximum seekbar position */
    private lateinit var maxSeekProgress: MutableLiveData<Float>
    /** observable that emits the live indicator progress (0.0 - 1.0) to be set on the live position */
    private lateinit var liveSeekProgress: MutableLiveData<Float>
    /** observable that emits the progress (0.0 - 1.0) to be set on the current seekbar position */
    private lateinit var posSeekProgress: MutableLiveData<Float>
    /** emits true if the live marker should be added to the seek bar */
    private lateinit var liveMarkerIsVisible: MutableLiveData<Boolean>
    /** boolean, describes, if pausing is currently allowed */
    private lateinit var pausingAllowed: MutableLiveData<Boolean>

    /** the player uses different seek direction modes */
    enum class SeekDirection { BACKWARD, NONE, FORWARD }
    /** the player uses different program types */
    enum class ProgramType { NONE, LIVE, REPLAY, INSTANT_RESTART }

    /**
     * checks, if instant restart is allowed upon given program (and channel).
     *
     * @param position playback position
     * @param ch channel for checking
     * @param program program for checking
     * @return boolean, indicating, if instant restart is allowed
     */
    private fun isInstantRestartAllowed(position: DateTime, ch: ChannelData, program: ProgramEntry.Epg): Boolean {
        val streamContent = streamingManager.streamContentSubject.value
        // Only the current channel or its subChannel can be restarted; any other channel gives
        // false.
        return if (ch == channel.value || ch == channel.value?.subChannel) {
            if (streamContent is StreamingContentTypeTv) {
                var seekDirection: SeekDirection = SeekDirection.NONE
                // The program's actual start plus the current player position in milliseconds is
                // where playback stands now; the requested position is compared against it to
                // decide the seek direction, and stays NONE when they are equal or the start is
                // unknown.
                val currentProgramStartPos: DateTime? = program.actualStartDate.toDateTime()
                        ?.plus(currentPlayerInfo.value?.position ?: 0L)
                if (currentProgramStartPos != null) {
                    when {
                        /* forward */
                        position > currentProgramStartPos -> seekDirection = SeekDirection.FORWARD
                        /* backward */
                        position < currentProgramStartPos -> seekDirection = SeekDirection.BACKWARD
                    }
                }
                // Earliest allowed point: now minus the program duration minus the channel's live
                // pause window. This holds even while the stream is neither instant restart nor
                // live, where the result is false anyway.
                val startDate: DateTime = getInstantRestartStartDate(ch, program, DateTime.now())
                if (streamContent.instantRestart || streamContent.live) {
                    when (seekDirection) {
                        // Going back or forward needs both a position at or after the start date
                        // and the channel's own pause-seek flag; without a direction, any positive
                        // live pause window suffices.
                        SeekDirection.BACKWARD -> if (position >= startDate) ch.pauseSeekReverse else false
                        SeekDirection.FORWARD -> if (position >= startDate) ch.pauseSeekForward else false
                        SeekDirection.NONE ->
                            if (ch.livePauseDuration != null
                                    && ch.livePauseDuration!! > 0
                                    && position >= startDate) true else false
                    }
                } else false
            } else false
        } else false
    }

    /**
     * seeks forward synchronous by given offset in milliseconds.
     *
     * @param millis offset in milliseconds
     * @return true if seek position was between min/max position; false else
     */
    fun seekForward(millis: Long): Boolean {
        val streamContent = streamingManager.streamContentSubject.value
        val playerInfo = currentPlayerInfo.value
        if (streamContent != null && playerInfo != null) {
            val maxPosition = getMaxPosition(streamContent, playerInfo)
            // With no value in seekPosition at all, nothing is seeked and true is returned. -1
            // means no pending seek, so the step starts from the player position; otherwise steps
            // accumulate on the pending seek.
            val newSeekPos = if (seekPosition.value == null) {
                return true
            } else {
                if (seekPosition.value!! == -1L) playerInfo.position + millis else seekPosition.value!! + millis
            }

            /* all allowed */
            return if (newSeekPos < maxPosition) {
                seekPosition.onNext(newSeekPos)
                true
            } else {
                seekPosition.onNext(maxPosition)
                false
            }
        }
        return true
    }

    /**
     * seeks backward synchronous by given offset in milliseconds.
     *
     * @param millis offset in milliseconds
     * @return true if seek position was between min/max position; false else
     */
    fun seekBackward(millis: Long): Boolean {
        val streamContent = streamingManager.streamContentSubject.value
        val playerInfo = currentPlayerInfo.value
        if (streamContent != null && playerInfo != null) {
            val minPosition = getMinPosition(streamContent, playerInfo)
            val newSeekPos = if (seekPosition.value == null) {
                return true
            } else {
                if (seekPosition.value!! == -1L) playerInfo.position - millis else seekPosition.value!! - millis
            }
            Timber.e("playerInfo.position = ${playerInfo.position}, newSeekPos = $newSeekPos")

                /* all allowed */
            return if (newSeekPos > minPosition) {
                seekPosition.onNext(newSeekPos)
                true
            } else {
                seekPosition.onNext(minPosition)
                false
            }
        }
        return true
    }

    /**
     * sets seek position to the start of the current content.
     */
    fun seekToStart() {
        // 0 is the content start and is not clamped to getMinPosition.
        seekPosition.onNext(0L)
    }

    /**
     * calculates the minimum seekable position of given stream.
     *
     * @param streamContent stream to look up
     * @param playerInfo current player info
     * @return minimum seekable position in milliseconds
     */
    private fun getMinPosition(streamContent: StreamingContentType, playerInfo: PlayerInfo): Long {
        if (streamContent is StreamingContentTypeTv) {
            val epgMinDate = streamContent.epgMinDate
            val addMinDate: DateTime? = getAdditionalMinDate(streamContent)
            if (epgMinDate != null && addMinDate != null) {
                // The bound is the offset of the extra date from the EPG start, used only when
                // strictly inside (0, duration); otherwise the whole range from 0 is seekable.
                val pos = addMinDate.millis - epgMinDate.millis
                if (pos > 0 && pos < playerInfo.duration) {
                    return pos
                }
            }
        }
        return 0L
    }

    /**
     * calculates the maximum seekable position of given stream.
     *
     * @param streamContent stream to look up
     * @param playerInfo current player info
     * @return maximum seekable position in milliseconds
     */
    private fun getMaxPosition(streamContent: StreamingContentType, playerInfo: PlayerInfo): Long {
        if (streamContent is StreamingContentTypeTv) {
            val epgMinDate = streamContent.epgMinDate
            val addMaxDate: DateTime? = getAdditionalMaxDate(streamContent, playerInfo)
            if (epgMinDate != null && addMaxDate != null) {
                val pos = addMaxDate.millis - epgMinDate.millis
                if (pos > 0 && pos < playerInfo.duration) {
                    return pos
                }
            }
            // Without a usable bound the whole played duration is the maximum.
            return playerInfo.duration
        }
        return playerInfo.duration
    }

    /**
     * main routine to set seekbar's and other related values.
     *
     * @param streamContent stream content to use; the current one if null
     * @param playerInfo player info to use; the current one if null
     */
    private fun updateSeekbar(streamContent: StreamingContentType? = null, playerInfo: PlayerInfo? = null) {
        // While set, no seekbar, time text, watch-next, time-shift or ad-block state is refreshed.
        if (skipSeekbarUpdates) return

        val content = streamContent ?: streamingManager.streamContentSubject.value
        val pInfo = playerInfo ?: currentPlayerInfo.value
        if (content != null && pInfo != null) {
            val contentMinDate = content.epgMinDate?.toDateTime()
            val contentMaxDate = contentMinDate?.plus(content.duration)
            val posMinDate = contentMinDate?.plus(pInfo.position)
            val seekMinDate = if (seekPosition.value != -1L)
                contentMinDate?.plus(seekPosition.value!!)
            else null

            /* text fields for date/time all in one */
            val times: Pair<String, String>
            when (content) {
                /* VOD */
                is StreamingContentTypeVodMovie, is StreamingContentTypeVodEpisode, is StreamingContentTypeVodDownload -> {
                    // Remaining VOD time is clamped at 0. For example, duration 3,600,000 and
                    // position 3,000,000 show "- " followed by 600,000 ms as text.
                    val duration = pInfo.duration - pInfo.position
                    times = Pair(
                            "00:00",
                            "- ${Util.millisToTimeString(if (duration < 0) 0 else duration)}"
                    )
                    textViewTimeStart.postValue(times.first)
                    textViewTimeDuration.postValue(times.second)
                    textViewTimeProgress.postValue(
                            Util.millisToTimeString(if (seekPosition.value != null && seekPosition.value == -1L) pInfo.position else seekPosition.value ?: pInfo.position)
                    )
                }
                /* tv and recordings */
                else -> {
                    // Holds the recording's start time in milliseconds, or 0 for anything that is
                    // not a recording, and is handed to the formatter unchanged.
                    val isEndlessMode = (content as? StreamingContentTypeRecording)?.recording?.startDate?.time ?: 0L
                    times = Pair(
                            Util.getFormattedPlayerTime24h(contentMinDate?.millis ?: 0, isEndlessMode, false),
                            Util.getFormattedPlayerTime24h(contentMaxDate?.millis ?: 0, isEndlessMode, false)
                    )
                    textViewTimeStart.postValue(times.first)
                    textViewTimeDuration.postValue(times.second)
                    textViewTimeProgress.postValue(
                            Util.getFormattedPlayerTime24h(seekMinDate?.millis ?: posMinDate?.millis ?: 0, isEndlessMode)
                    )
                }
            }
            if (content is StreamingContentTypeRecording) {
                if (!content.showNextShowed) {
                    // The hint appears once per content, in the last 150 s while playing. For
                    // example, with duration 3,600,000 it appears past position 3,450,000. After
                    // showNextShowed is set, this branch no longer hides it.
                    if (content.recording.watchNext != null
                            && pInfo.position != 0L
                            && pInfo.duration != 0L
                            && pInfo.position + 150 * 1000 > pInfo.duration
                            && isPlaying.value == true) {
                        if (showWatchNext.value != true) {
                            showWatchNext.onNext(true)
                            content.showNextShowed = true
                        }
                    } else if (showWatchNext.value != false) {
                        showWatchNext.onNext(false)
                    }
                }
            } else if (content is StreamingContentTypeVodEpisode) {
                if (!content.showNextShowed) {
                    if (content.episode.watchNext != null
                            && pInfo.position != 0L
                            && pInfo.duration != 0L
                            && pInfo.position + 150 * 1000 > pInfo.duration
                            && isPlaying.value == true) {
                        if (showWatchNext.value != true) {
                            showWatchNext.onNext(true)
                            content.showNextShowed = true
                        }
                    } else if (showWatchNext.value != false) {
                        showWatchNext.onNext(false)
                    }
                }
            } else if (showWatchNext.value != false) {
                showWatchNext.onNext(false)
            }

            /* returns the minimum seekable position / maximum seekable position */
            val minPos = getMinPosition(content, pInfo)
            val maxPos = getMaxPosition(content, pInfo)
            // A negative player position is treated as 0.
            val posPos: Long = if (pInfo.position >= 0) pInfo.position else 0
            val seekPos: Long? = if (seekPosition.value != -1L) seekPosition.value else null
            val duration: Long = pInfo.duration

            /* true, if player is at the live edge */
            val isLive = pInfo.isLive && (posPos >= (duration - 10000))

            // More than 10 s behind the end, measured at the pending seek if any, counts as time
            // shift. It emits only on a change, and nothing while the subject holds no value.
            if (pInfo.duration - 10000 > (if (seekPosition.value != -1L) seekPosition.value!! else pInfo.position)) {
                if (streamingManager.isPlayingInTimeShift().value == false)
                    streamingManager.isPlayingInTimeShift().onNext(true)
            } else {
                if (streamingManager.isPlayingInTimeShift().value == true)
                    streamingManager.isPlayingInTimeShift().onNext(false)
            }

            if (content is StreamingContentTypeTv && getCurrentStreamObject() != null && posMinDate != null) {
                // Ad blocks are checked only for TV with a known position date; the seek date and
                // whether a seek is pending are passed along.
                adManager.checkForAdBlocks(content.channel, getCurrentStreamObject()!!, posMinDate.toDate(), seekMinDate?.toDate(), isLive, seekMinDate != null)
            }

            /* check if seeking is allowed */
            lockSeeking.postValue(!isPlayerReadyForSeeking())

            /* check direction */
            val hasReverseEnabled = when (isTvContent()) {
                // && binds tighter than ||, so pause-seek availability alone enables reverse even
                // without time shift.
                true -> hasTimeShift() && hasBackwardWinding(seekMinDate) || isPauseSeekReverseAvailable()
                false -> hasBackwardWinding(seekMinDate)
            }
            val hasForwardEnabled = when (isTvContent()) {
                true -> hasTimeShift() && hasForwardWinding(seekMinDate) || isPauseSeekForwardAvailable()
                false -> hasForwardWinding(seekMinDate)
            }

            // The reference length is the player duration for VOD and the content duration
            // otherwise. Zero yields sign 0, and all fractions below become 0 instead of dividing
            // by zero.
            val sign = sign(
                    when (content) {
                        is StreamingContentTypeVodMovie, is StreamingContentTypeVodEpisode, is StreamingContentTypeVodDownload -> pInfo.duration.toFloat()
                        else -> content.duration.toFloat()
                    }
            )

            // Fractions of that length, with min floored at 0 and max and pos capped at 1; seek
            // and live fractions are not clamped. For example, maxPos 1,800,000 of 3,600,000 gives
            // 0.5.
            val minProc: Float = maxOf((if (sign == 0f) 0.toFloat() else minPos.toFloat() / (if (content is StreamingContentTypeVodMovie || content is StreamingContentTypeVodEpisode || content is StreamingContentTypeVodDownload) pInfo.duration.toFloat() else content.duration.toFloat())), 0F)
            val maxProc: Float = minOf((if (sign == 0f) 0.toFloat() else maxPos.toFloat() / (if (content is StreamingContentTypeVodMovie || content is StreamingContentTypeVodEpisode || content is StreamingContentTypeVodDownload) pInfo.duration.toFloat() else content.duration.toFloat())), 1F)
            val posProc: Float = minOf((if (sign == 0f) 0.toFloat() else posPos.toFloat() / (if (content is StreamingContentTypeVodMovie || content is StreamingContentTypeVodEpisode || content is StreamingContentTypeVodDownload) pInfo.duration.toFloat() else content.duration.toFloat())), 1F)
            val seekPosProc: Float? = if (sign == 0f) 0.toFloat() else seekPos?.toFloat()?.div((if (content is StreamingContentTypeVodMovie || content is StreamingContentTypeVodEpisode || content is StreamingContentTypeVodDownload) pInfo.duration.toFloat() else content.duration.toFloat()))
            val liveProc: Float = if (sign == 0f) 0.toFloat() else duration.toFloat() / (if (content is StreamingContentTypeVodMovie || content is StreamingContentTypeVodEpisode || content is StreamingContentTypeVodDownload) pInfo.duration.toFloat() else content.duration.toFloat())

            /* LIVE flag */
            if (pInfo.isLive && pInfo.duration <= content.duration) {
                liveMarkerIsVisible.postValue(true)
            } else {
                liveMarkerIsVisible.postValue(false)
            }
            /* set min progress */
            if (hasReverseEnabled) {
                minSeekProgress.postValue(minProc)
            } else {
                // Without reverse seeking, the minimum is pinned to the current or pending
                // position so the bar cannot be dragged back.
                minSeekProgress.postValue(seekPosProc ?: posProc)
            }
            /* set max progress */
            if (isLive && seekPosProc == null) {
                // At the live edge with no pending seek, the maximum equals the current position,
                // so forward dragging is blocked.
                maxSeekProgress.postValue(posProc)
            } else if (hasForwardEnabled) {
                maxSeekProgress.postValue(maxProc)
            } else {
                maxSeekProgress.postValue(seekPosProc ?: posProc)
            }
            /* set current progress */
            if (seekPosProc == null) {
                posSeekProgress.postValue(posProc)
            } else {
                posSeekProgress.postValue(seekPosProc)
            }
            /* set live progress */
            if (isLive && seekPosProc == null) {
                // At the live edge the live marker follows the position; otherwise it sits at the
                // played duration's share of the content.
                liveSeekProgress.postValue(posProc)
            } else {
                liveSeekProgress.postValue(liveProc)
            }
            pausingAllowed.postValue(isPausingAllowed())
        }
    }

    /**
     * calculates the start date for the instant restart program.
     *
     * @param channel the current channel
     * @param program the current program; may be null
     * @param livePosition the actual position for live streaming
     * @return the start date for the instant restart program
     */
    private fun getInstantRestartStartDate(channel: ChannelData, program: ProgramEntry.Epg?, livePosition: DateTime): DateTime {
        var programDuration = 0.toLong()

        /* first, get duration */
        if (instantRestartProgramDuration == 0) {
            programDuration = if (program == null) 0 else program.duration * 1000
        } else {
            // A fixed duration overrides the program's; the 1000L keeps the Int-to-milliseconds
            // product in Long.
            programDuration = instantRestartProgramDuration * 1000L
        }
        // The program duration is in seconds and livePauseDuration is in minutes. For example,
        // 1800 s and 30 min give livePosition minus 1,800,000 minus 1,800,000 ms, which is 60
        // minutes back.
        return livePosition.minus(programDuration + (channel.livePauseDuration?.times(60000) ?: 0))
    }

    /**
     * finds the channelData object for one string.
     *
     * @param channelId system name of the channel to find
     */
    private fun getChannel(channelId: String): ChannelData? {
        // Each main channel is checked before its subChannel, and the first match wins. The result
        // is null when the channel list has no value or nothing matches.
        channelDataRepository.allChannels.value?.let {
            it.forEach { i ->
                if (i.systemName == channelId) return i
                i.subChannel?.let { sc -> if (sc.systemName == channelId) return sc }
            }
        }
        return null
    }

    /**
     * sets the playback position.
     *
     * @param allowedProgram the allowed program
     * @param seekPosition desired seek position in milliseconds
     * @param streamContent stream content of the current stream
     */
    private fun setProgramPosition(allowedProgram: AllowedProgram, seekPosition: Long, streamContent: StreamingContentTypeTv) {
        // Nothing happens unless both channel and program are known. A paused player is resumed
        // after the new position is set.
        if (allowedProgram.channel != null && allowedProgram.program != null) {
            when (allowedProgram.programType) {
                ProgramType.LIVE -> setLivePosition(seekPosition, streamContent)
                ProgramType.INSTANT_RESTART -> setInstantRestartPosition(seekPosition, streamContent)
                else -> setPosition(seekPosition, streamContent)
            }
            if (isPlayerPaused.value == true) {
                playPlayer()
            }
        }
    }

    /**
     * sets the playback position as live position.
     * Marks the stream as live (not instant restart) and resets the seek position once the player has seeked.
     *
     * @param seekPos desired seek position in milliseconds
     * @param streamContent stream content of the current stream
     */
    private fun setLivePosition(seekPos: Long, streamContent: StreamingContentTypeTv) {
        // Flags are set before seeking. The player's callback resets the pending seek to -1 once
        // the seek has been applied.
        streamContent.instantRestart = false
        streamContent.live = true
        getPlayer().setPosition(seekPos) { seekPosition.onNext(-1L) }
        isLiveStreaming.onNext(true)
    }

    /**
     * sets the playback position with instant restart program.
     * This function is provided primarily for setting the INSTANT RESTART position of the given program.
     *
     * @param seekPos desired seek position in milliseconds
     * @param streamContent stream content of the current stream
     */
    private fun setInstantRestartPosition(seekPos: Long, streamContent: StreamingContentTypeTv) {
        // Instant restart and live are exclusive, and the flags are set before seeking. The
        // callback clears the pending seek to -1 afterwards.
        streamContent.instantRestart = true
        streamContent.live = false
        getPlayer().setPosition(seekPos) { seekPosition.onNext(-1L) }
        isLiveStreaming.onNext(false)
    }
}
