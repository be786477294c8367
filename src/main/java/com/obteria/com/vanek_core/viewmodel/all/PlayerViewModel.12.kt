package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.infrastructure.VastService
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import javax.inject.Inject

class PlayerViewModel(app: Application) : AndroidViewModel(app) {
//Service Injection
    @Inject
    lateinit var vastService: VastService
//Live Data
    private lateinit var channel: MutableLiveData<ChannelData>
    /**
     * These lateinit fields are never assigned here; reading any of them before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var program: MutableLiveData<ProgramEntry.Epg>
    lateinit var isUserSeeking: MutableLiveData<Boolean>
    lateinit var showSeekLockInfo: MutableLiveData<Boolean>

    /**
     * Channel and program may both be null; isFallback is false unless given, while programType
     * must always be passed.
     */
    data class AllowedProgram(
        val channel: ChannelData?,
        val program: ProgramEntry.Epg?,
        val isFallback: Boolean = false,
        val programType: ProgramType
    )

    companion object {}

    enum class SeekDirection {
        BACKWARD,
        NONE,
        FORWARD
    }

    enum class ProgramType {
        NONE, LIVE, REPLAY, INSTANT_RESTART
    }
}
