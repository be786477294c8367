package com.obteria.com.vanek_core.viewmodel.all

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PlayerInfo
import com.obteria.com.vanek_core.utils.Right
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.utils.toDateTime
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import kotlin.Pair
import org.joda.time.DateTime
import timber.log.Timber

@SuppressLint("CheckResult")
class PlayerViewModel(application: Application) : AndroidViewModel(application) {

    private lateinit var uiManager: UIManager
    internal lateinit var streamingManager: StreamingManager
    private lateinit var programRepository: ProgramRepository
    private lateinit var channelDataRepository: ChannelDataRepository
    private lateinit var rightsRepository: RightsRepository

    private val channels = MutableLiveData<List<ChannelData>>()

    internal lateinit var context: Context
    internal lateinit var currentPlayerInfo: BehaviorSubject<PlayerInfo>
    private var program = MutableLiveData<ProgramEntry.Epg>()
    private var channel = MutableLiveData<ChannelData>()
    private var channelProgramData = MutableLiveData<List<Pair<ChannelData, ProgramEntry>>>()
    private val isLiveAllowed = MutableLiveData<Boolean>()
    private val isRestartAllowed = MutableLiveData<Boolean>()
    private val isPlayingInTimeShift = MutableLiveData<Boolean>()
    private val compositeDisposable = CompositeDisposable()
    private val disposable = CompositeDisposable()
    fun switchToNextChannel(currentChannel: ChannelData, count: Int) {
        val subject = if (currentChannel.isTV())
            channelDataRepository.tvChannels
        else
            channelDataRepository.radioChannels
        // Stops the search once every channel in the list has been tried, so a list where no
        // channel can be played ends instead of recursing forever. When the list is not loaded the
        // size is null, the check fails, and the null index below ends the call.
        if (count == subject.value?.size) return
        val index = getChannelIndex(currentChannel)
        // Wraps around past the end. With 5 channels, index 4 goes to 0. An index of -1, meaning
        // the channel is not in the list, also gives 0.
        if (index != null)
            (if (index + 1 > subject.value!!.lastIndex) 0 else index + 1).also { nextIndex ->
                subject.value?.get(nextIndex)?.also{channelData ->
                    var canStream = false
                    if (channelData.isTV()) {
                        getProgramNow(channelData)?.also {
                            // Falls back to MobileOtt when the device type is not known yet.
                            val deviceType: DeviceType = rightsRepository.deviceType.value?: DeviceType.MobileOtt
                            if (Util.isWatchingLiveAllowed(channelData, it, deviceType, context)) {
                                canStream = true
                                if (isPlayingInTimeShift.value == true) {
                                    uiManager.messageBoxSubject.onNext(
                                        MessageBoxModel(
                                            getLabel(getApplication(), Label.txt_messagebox_title_replay),
                                            getLabel(getApplication(), Label.txt_replay_active_switch_to_livetv),
                                            MessageBoxModel.Companion.Orientation.HORIZONTAL,
                                            listOf(
                                                MessageBoxModel.ActionData({
                                                    switchToChannel(channelData)
                                                    toggleWidgetVisibility(true)
                                                }, getLabel(getApplication(), Label.txt_yes)),
                                                MessageBoxModel.ActionData(null, getLabel(getApplication(), Label.txt_no))
                                            )
                                        )
                                    )
                                    // While time shift is playing, the switch waits for the user
                                    // to confirm it. Only the yes action switches, and the no
                                    // action does nothing.
                                    return
                                }
                            }
                        }
                    } else if(channelData.streaming) {
                        canStream = true
                    }
                    if (canStream) {
                        switchToChannel(channelData)
                        toggleWidgetVisibility(true)
                    } else {
                        // Skips a channel that cannot be played by searching again from it, with
                        // one more channel counted as tried.
                        switchToNextChannel(channelData, count+1)
                    }
                }
            }
    }

    fun startChannelWithProgram(channel: ChannelData, program: ProgramEntry.Epg?) {
        streamingManager.startChannelAction(channel)
    }

    private fun switchToChannel(channel: ChannelData) {
        streamingManager.startChannelAction(channel, true)
    }

    // Returns -1 when the channel is not in the list, null when the list is not loaded
    private fun getChannelIndex(channel: ChannelData): Int? {
        // A TV entry also matches when its subChannel is the given channel, so a sub channel takes
        // its parent's place in the list.
        return if (channel.isTV())
            channelDataRepository.tvChannels.value?.indexOfFirst { c ->
                c == channel || c.subChannel == channel
            }
        else
            channelDataRepository.radioChannels.value?.indexOfFirst { c -> c == channel }
    }

    /**
     * Does nothing unless both a channel and a program are set. Load errors are only logged.
     */
    fun loadProgramDetails() {
        if (channel.value != null && program.value != null) {
            programRepository.getProgramEntryDetails(channel.value!!.id, program.value!!.id)
                .subscribe({ details ->
                    programDetails.postValue(details)
                }, { throwable ->
                    Timber.e(throwable)
                })
                .addTo(compositeDisposable)
        }
    }

    /**
     * Wraps backwards. Index 0, or -1 when the channel is not found, goes to the last index. count
     * works as in switchToNextChannel, so the search makes at most one call per channel.
     */
    fun getPreviousChannelLogo(channel: ChannelData, inverted: Boolean = false, count: Int = 0): String? {
        if(channels.value != null
            && count != channels.value?.size) {
            val index = getChannelIndex(channel)
            if(index != null) {
                (if(index - 1 < 0) channels.value!!.lastIndex else index - 1).also {newIndex ->
                    channels.value?.get(newIndex)?.apply {
                        val programNow = getProgramNow(this)
                        if (programNow != null) {
                            val deviceType = rightsRepository.deviceType.value?: DeviceType.MobileOtt
                            if (Util.isWatchingLiveAllowed(this, programNow, deviceType, context)) {
                                return getChannelLogo(inverted)
                            }
                        }
                        // This channel has no current program or may not be watched live, so the
                        // search goes on from it.
                        return getPreviousChannelLogo(this, inverted, count + 1)
                    }
                }
                Timber.e("getPreviousChannelLogo return null!")
            }
        }
        return null
    }

    fun getNextChannelLogo(channel: ChannelData, inverted: Boolean = false, count: Int = 0): String? {
        // Returns null when the list is not loaded or every channel has been tried without finding
        // one that may be watched live.
        if(channels.value == null
            || count == channels.value?.size) {
            Timber.e("channels.value = ${channels.value}, channels.value?.size = ${channels.value?.size}")
            return null
        }
        val index = getChannelIndex(channel)
        if(index != null) {
            (if(index + 1 > channels.value!!.lastIndex) 0 else index + 1).also { newIndex ->
                channels.value?.get(newIndex)?.apply {
                    val programNow = getProgramNow(this)
                    if (programNow != null) {
                        val deviceType = rightsRepository.deviceType.value?: DeviceType.MobileOtt
                        if (Util.isWatchingLiveAllowed(this, programNow, deviceType, context)) {
                            return getChannelLogo(inverted)
                        }
                    }
                    return getNextChannelLogo(this, inverted, count + 1)
                }
            }
            Timber.e("getNextChannelLogo return null!")
        }
        return null
    }

    fun goToLive() {
        val channel = channel.value
        val program = program.value
        val deviceType = rightsRepository.deviceType.value?: DeviceType.MobileOtt
        // Goes live on the parent channel only when both parent links exist and live rights on the
        // parent are ALLOWED. Otherwise it restarts the current channel.
        if (channel != null && program != null) {
            if(channel.parentChannel != null && program.parentProgram != null) {
                val parentChannel = channel.parentChannel
                // Prefers the parent's current program and uses the stored parent program only
                // when none is found.
                val parentProgram = getProgramNow(channel.parentChannel) ?:
                        program.parentProgram
                if(Util.getWatchingLiveRights(parentChannel, parentProgram, deviceType, getApplication<Application>().applicationContext) == Right.ALLOWED) {
                    // TODO Zkontrolovat zda nema byt programNow
                    streamingManager.startChannelAction(channel.parentChannel!!)
                } else {
                    streamingManager.startChannelAction(channel)
                }
            } else {
                streamingManager.startChannelAction(channel)
            }
        }
    }

    fun restartProgram() {
        if (isTvContent()) {
            val channel = channel.value
            val program = program.value
            if (channel != null && program != null) {
                // A sub channel restarts the parent's program when both parent links exist.
                if(channel.parentChannel != null && program.parentProgram != null)
                    streamingManager.startProgramAction(channel.parentChannel!!, program.parentProgram!!)
                else
                    streamingManager.startProgramAction(channel, program)
            }
        } else {
            player.setPosition(program.value?.actualStartDate.toDateTime())
            player.setPosition(0)
        }
    }

    /**
     * Posts only when the value changes, so observers are not notified again for the same state.
     * Content that is not TV never allows live.
     */
    internal fun checkIfLiveIsAllowed(streamContent: StreamingContentType) {
        if (streamContent is StreamingContentTypeTv) {
            val channel = getParentProgram(streamContent.channel, streamContent.program).first
            val programNow = getProgramNow(channel)
            val deviceType = rightsRepository.deviceType.value?: DeviceType.MobileOtt
            if (Util.isWatchingLiveAllowed(channel, programNow, deviceType, getApplication<Application>().applicationContext)) {
                if (isLiveAllowed.value != true)
                    isLiveAllowed.postValue(true)
            } else {
                if (isLiveAllowed.value != false)
                    isLiveAllowed.postValue(false)
            }
        } else {
            if (isLiveAllowed.value != false)
                isLiveAllowed.postValue(false)
        }
    }

    /**
     * Looks first in channelProgramData by channel id, then in the cached program-now list by
     * systemName. A null channel gives null.
     */
    fun getProgramNow(channel: ChannelData?): ProgramEntry.Epg? {
        channel?: return null
        return channelProgramData.value?.find { it.first.id == channel.id }?.second?.epg
            ?: programRepository.getCachedProgramNow().find { it.channel == channel.systemName }?.let {
                it.epg
            }
    }

    /**
     * Recordings can always be restarted. TV needs either time shift or instant restart rights.
     * Any other content cannot be restarted.
     */
    internal fun checkIfRestartIsAllowed(streamContent: StreamingContentType) {
        if (streamContent is StreamingContentTypeTv) {
            val channelProgram = getParentProgram(streamContent.channel, streamContent.program)
            val channel = channelProgram.first
            val program = channelProgram.second
            if (channel != null && program != null) {
                val deviceType: DeviceType = rightsRepository.deviceType.value ?: DeviceType.MobileOtt
                if (Util.isWatchingTimeShiftAllowed(channel, program, deviceType, getApplication<Application>().applicationContext)
                    || Util.isInstantRestartAllowed(channel, program, deviceType, getApplication<Application>().applicationContext)) {
                    if (isRestartAllowed.value != true)
                        isRestartAllowed.postValue(true)
                    return
                }
            }
            if (isRestartAllowed.value != false)
                isRestartAllowed.postValue(false)
        } else if (streamContent is StreamingContentTypeRecording) {
            if (isRestartAllowed.value != true)
                isRestartAllowed.postValue(true)
        } else {
            if (isRestartAllowed.value != false)
                isRestartAllowed.postValue(false)
        }
    }


    /**
     * Pausing is refused once the playback point is at or before the additional minimum date.
     * Example: epgMinDate 20:00 plus a position of 600000 ms gives 20:10. With an additional
     * minimum date of 20:15, this returns false.
     */
    fun canBePaused(): Boolean {
        val streamContent = streamingManager.streamContentSubject.value
        var programStartDate: DateTime? = null
        (streamContent as? StreamingContentTypeTv)?.also {
            val additionalMinDate = getAdditionalMinDate(it)
            // Joda's plus(long) adds milliseconds, so position is treated as milliseconds from the
            // start of the program.
            programStartDate = it.epgMinDate?.toDateTime()?.plus(currentPlayerInfo.value?.position ?: 0L)
            if(additionalMinDate != null && programStartDate != null) {
                if(programStartDate!! <= additionalMinDate) {
                    return false
                }
            }
        }
        // Content that is not TV, or missing dates, always allows pausing.
        return true
    }

    companion object
}
