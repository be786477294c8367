package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.infrastructure.VastService
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodDownload
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodMovie
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.IPlayer
import com.obteria.com.vanek_core.utils.PlayerImpl
import com.obteria.com.vanek_core.utils.PlayerInfo
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.utils.toDateTime
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.joda.time.DateTime
import timber.log.Timber

@Suppress("MemberVisibilityCanBePrivate")
class PlayerViewModel(application: Application) : AndroidViewModel(application) {

    private val uiManager: UIManager
    internal val streamingManager: StreamingManager
    private val programRepository: ProgramRepository
    private val rightsRepository: RightsRepository
    private val isLiveStreaming: BehaviorSubject<Boolean>
    internal val iPlayer: BehaviorSubject<IPlayer>
    internal val currentPlayerInfo: BehaviorSubject<PlayerInfo>
    private val playPauseSaving: Long
    private val placeholderPlayer: PlayerImpl
    private var program: MutableLiveData<ProgramEntry.Epg>
    private var channel: MutableLiveData<ChannelData>
    private var showSeekLockInfo: MutableLiveData<Boolean>
    private var isPlaying: MutableLiveData<Boolean>
    private var isPlayerPaused: MutableLiveData<Boolean>
    internal var switchedStreamDuringPlayback = false
    private var skipSeekbarUpdates: Boolean = false
    private var resumeTimerDisposable: Disposable? = null

    private var seekLockInfoTimerDisposable: Disposable? = null

    @Inject
    lateinit var vastService: VastService

    enum class ProgramType {
        NONE, LIVE, REPLAY, INSTANT_RESTART
    }

    internal val player: IPlayer
        get() {
            // Never null: own subject first, then the streaming manager's, then the placeholder.
            return iPlayer.value ?: streamingManager.iPlayerSubject.value ?: placeholderPlayer
        }

    internal val currentStreamObject: StreamObject?
        get() {
            return streamingManager.streamContentSubject.value?.streamObject
        }

    //region private functions
    private fun preUpdateSeekbar(streamContent: StreamingContentType) {
        // Live TV puts both position and max position 15 seconds behind now, measured from
        // epgMinDate. With epgMinDate 10:00:00 and now 10:30:00 both are 1785000. Without
        // epgMinDate both become -15000.
        val info = when (streamContent) {
            is StreamingContentTypeTv -> if (streamContent.isLiveStreaming) {
                // position 15 seconds behind the live edge, relative to the EPG start
                val millis = DateTime.now().minus(15000L).millis - (streamContent.epgMinDate ?: DateTime.now()).millis
                PlayerInfo(millis, millis, true)
            } else PlayerInfo(0L, 0L, false)

            else -> PlayerInfo(0L, 0L, false)
        }
        updateSeekbar(streamContent, info)
        // Set only after updateSeekbar, so this first update is not skipped.
        skipSeekbarUpdates = true
    }
    //endregion

    fun showSeekLockInfo() {
        // VOD content never shows the seek lock info.
        if (streamingManager.streamContentSubject.value is StreamingContentTypeVodMovie
                || streamingManager.streamContentSubject.value is StreamingContentTypeVodEpisode
                || streamingManager.streamContentSubject.value is StreamingContentTypeVodDownload) {
            return
        }
        // Posts only on a change, so repeated calls do not emit duplicates.
        if (showSeekLockInfo.value != true) showSeekLockInfo.postValue(true)
        // Dropping the previous timer makes each call restart the 5-second window, so an older
        // timer cannot hide the info early.
        seekLockInfoTimerDisposable?.dispose()
        seekLockInfoTimerDisposable = Single.timer(5, TimeUnit.SECONDS)
                .subscribe(
                        { showSeekLockInfo.postValue(false) },
                        { Timber.e(it) })
    }

    fun hideSeekLockInfo() {
        // Cancelling first stops a pending timer from posting later.
        seekLockInfoTimerDisposable?.dispose()
        seekLockInfoTimerDisposable = null
        if (showSeekLockInfo.value != false) showSeekLockInfo.postValue(false)
    }

    //region public functions
    fun invalidateEpgCache() {
        programRepository.invalidateEpgCache()
    }

    fun togglePlayPause(view: View?) {
        Timber.e("togglePlayPause, isPlaying = ${isPlaying.value}")
        // Any manual toggle cancels a pending automatic resume.
        resumeTimerDisposable?.dispose()
        if (isPlaying.value == true) {
            handleOnPauseProgram()
        } else {
            handleOnPlayProgram()
        }
        restartWidgetFadeOut()
    }

    fun showPauseDeactivatedMessageBox() {
        val messageBoxModel = MessageBoxModel(
                title = getApplication<Application>().getLabel(Label.txt_messagebox_title_livepause),
                message = getApplication<Application>().getLabel(Label.txt_nolivepause_messagebox),
                orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
                actionButtons = listOf(MessageBoxModel.ActionData(null, getApplication<Application>().getLabel(Label.txt_ok), true))
        )
        uiManager.messageBoxSubject.onNext(messageBoxModel)
    }

    fun hasLivePause(): Boolean {
        val tvContent = streamingManager.streamContentSubject.value as? StreamingContentTypeTv
        tvContent?.let {
            // Null when the content has no epgMinDate.
            val livePosition = it.epgMinDate?.plus(currentPlayerInfo.value?.position ?: 0L)
            // An unknown device type is treated as MobileOtt.
            val deviceType = rightsRepository.getDeviceType().value ?: DeviceType.MobileOtt
            if (Util.isInstantRestartAllowed(it.channel, it.program, deviceType, getApplication<Application>().applicationContext, it.instantRestart || it.live)) {

                val instantRestartStartDate = getInstantRestartStartDate(it.channel, it.program, DateTime.now())

                // the fallback channel is used when it reaches further back than the main channel
                if (it.channel.subChannel != null && it.program?.fallbackEPG != null) {
                    val instantRestartStartDateFallback = getInstantRestartStartDate(it.channel.subChannel!!, it.program?.fallbackEPG!!, DateTime.now())
                    // The fallback wins only when its restart start is earlier than the main
                    // channel's.
                    if (instantRestartStartDateFallback < instantRestartStartDate) {
                        val livePauseDuration = it.channel.subChannel?.livePauseDuration ?: 0L
                        // Live pause needs a positive pause duration and a restart start earlier
                        // than livePosition minus playPauseSaving, so at least playPauseSaving ms
                        // of history lies behind the position.
                        return livePauseDuration > 0 && instantRestartStartDateFallback < livePosition?.minus(playPauseSaving)
                    }
                }
                val livePauseDuration = it.channel.livePauseDuration ?: 0L
                return livePauseDuration > 0 && instantRestartStartDate < livePosition?.minus(playPauseSaving)
            }
        }
        return false
    }

    fun hasTimeShift(): Boolean {
        val tvContent = streamingManager.streamContentSubject.value as? StreamingContentTypeTv
        tvContent?.let {
            val deviceType = rightsRepository.getDeviceType().value ?: DeviceType.MobileOtt
            return Util.isWatchingTimeShiftAllowed(it.channel, it.program, deviceType, getApplication<Application>().applicationContext, checkSubChannel = true)
        }
        return false
    }

    fun isPauseSeekReverseAvailable(): Boolean {
        val tvContent = streamingManager.streamContentSubject.value as? StreamingContentTypeTv
        tvContent?.let {
            val deviceType = rightsRepository.getDeviceType().value ?: DeviceType.MobileOtt
            if (Util.isInstantRestartAllowed(it.channel, it.program, deviceType, getApplication<Application>().applicationContext, true)) {
                // Main channel rights apply whenever instant restart is allowed.
                if (it.channel.pauseSeekReverse) return true
                // Sub channel seek rights count only while watching live or instant restart.
                if (it.channel.subChannel?.pauseSeekReverse == true && (it.instantRestart || it.live)) return true
                return false
            }
        }
        return false
    }

    fun isPauseSeekForwardAvailable(): Boolean {
        val tvContent = streamingManager.streamContentSubject.value as? StreamingContentTypeTv
        tvContent?.let {
            val deviceType = rightsRepository.getDeviceType().value ?: DeviceType.MobileOtt
            if (Util.isInstantRestartAllowed(it.channel, it.program, deviceType, getApplication<Application>().applicationContext, true)) {
                if (it.channel.pauseSeekForward) return true
                if (it.channel.subChannel?.pauseSeekForward == true && (it.instantRestart || it.live)) return true
                return false
            }
        }
        return false
    }

    fun isPlayingLive(): Boolean {
        // The cached live flag, set to false on pause, overrides the player's own flag.
        return isLiveStreaming.value ?: player.isLiveStreaming
    }

    // live when the channel has no timeshift or the player is within 15 seconds of the live edge
    fun isZapperLive(): Boolean = when (streamingManager.streamContentSubject.value) {
        is StreamingContentTypeTv -> (streamingManager.streamContentSubject.value as StreamingContentTypeTv).channel.timehiftDurationIncludingFallback == 0
        is StreamingContentTypeRadio -> (streamingManager.streamContentSubject.value as StreamingContentTypeRadio).channel.timehiftDurationIncludingFallback == 0
        else -> false
    } || player.isLiveStreaming && player.maxPosition - player.position < 15000

    fun pausePlayer() {
        // The paused state is posted before the player is told to pause.
        isPlayerPaused.postValue(true)
        player.pause()
    }

    fun playPlayer() {
        isPlayerPaused.postValue(false)
        player.play()
    }
    //endregion

    //region private & internal functions

    private fun handleOnPauseProgram() {
        val tvContent = streamingManager.streamContentSubject.value as? StreamingContentTypeTv

        tvContent?.let {
            // With no program or no player info, no resume timer is scheduled, but the player is
            // still paused below.
            val program = it.program ?: return@let
            val playerInfo = currentPlayerInfo.value ?: return@let
            // Resume delay in ms: actualStartDate + position - (additional min date, or
            // actualStartDate when there is none). Without an additional min date it equals the
            // position. With start 20:00, min date 19:55 and position 600000 it is 900000 (15
            // minutes).
            val millis = program.actualStartDate.toDateTime().millis + playerInfo.position -
                    (getAdditionalMinDate(it) ?: program.actualStartDate.toDateTime()).millis

            Timber.e("resumeTimerDisposable millis = $millis")

            resumeTimerDisposable = Single.timer(millis, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                Timber.e("resumeTimerDisposable togglePlayPause")
                                // The resume goes through togglePlayPause, which first disposes
                                // this timer.
                                togglePlayPause(null)
                            },
                            { Timber.e(it) }
                    )
        }
        // Once paused the stream is no longer at the live edge.
        isLiveStreaming.onNext(false)
        pausePlayer()
    }

    fun handleOnPlayProgram() {
        if (isTvContent()) {
            val tvContent = streamingManager.streamContentSubject.value as? StreamingContentTypeTv
            tvContent?.let { tvContentUnwrap ->
                val channel = channel.value
                val program = program.value
                // The allowed program may be on another channel or program than the one shown, for
                // example when the position is outside what the current one permits.
                val allowedProgram = getAllowedProgram(channel, program, currentPlayerInfo.value?.position ?: 0L, false, (streamingManager.streamContentSubject.value as? StreamingContentTypeTv)?.live ?: false)
                // The live/instantRestart flags are only rewritten when playback stays on the same
                // channel and program.
                if (allowedProgram.channel == this.channel.value && allowedProgram.program == this.program.value) when (allowedProgram.programType) {
                    ProgramType.LIVE    -> {
                        tvContentUnwrap.live = true
                        tvContentUnwrap.instantRestart = false
                    }

                    ProgramType.REPLAY  -> {
                        tvContentUnwrap.live = false
                        tvContentUnwrap.instantRestart = false
                    }

                    ProgramType.INSTANT_RESTART -> {
                        tvContentUnwrap.live = false
                        tvContentUnwrap.instantRestart = true
                    }

                    else       -> {}
                } else switchedStreamDuringPlayback = true

                // Same channel and program: resume in place. Otherwise start the allowed program
                // at the current position instead.
                if (allowedProgram.channel == this.channel.value && allowedProgram.program == this.program.value) playPlayer()
                else startProgramOnPosition(
                        allowedProgram,
                        currentPlayerInfo.value?.position ?: 0L,
                        onStarted = {}
                )
            }
        } else {
            // Non-TV content has no live or replay state to resolve, so it just resumes.
            playPlayer()
        }
    }
    //endregion
}
