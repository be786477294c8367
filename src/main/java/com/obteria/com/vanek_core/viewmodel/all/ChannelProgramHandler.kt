/*
 * Decides whether a chosen channel may be watched live. If so, the manager starts it as an
 * auto-start. If not, an error message box goes to the UI manager's subject.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.MessageBoxModel.ActionData
import com.obteria.com.vanek_core.model.MessageBoxModel.Companion.Orientation
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.Util

class ChannelProgramHandler (private val channelToStart: ChannelData, private val manager: StreamingManager) : (List<ProgramEntry>) -> Unit {
    override fun invoke(programList: List<ProgramEntry>) {
        // Only the first entry whose channel equals the channel's system name counts. With none,
        // null goes to the live check.
        val programToStart = programList.firstOrNull { it.channel == channelToStart.systemName }
        // An unset device type falls back to MobileOtt.
        val deviceType = manager.rightsRepository.deviceType.value ?: DeviceType.MobileOtt

        if (Util.isWatchingLiveAllowed(channelToStart, programToStart, deviceType, manager.app.applicationContext)) {
            manager.startChannelAction(channelToStart, isAutoStarted = true)
        } else {
            // The box is laid out horizontally and has one OK action whose first argument is null.
            MessageBoxModel(
                    manager.app.getLabel(Label.txt_error),
                    manager.app.getLabel(Label.txt_replay_messagebox_program_not_available_withintime),
                    Orientation.HORIZONTAL,
                    listOf(
                            ActionData(null, manager.app.getLabel(Label.txt_ok), true)
                    )
            ).also {
                manager.uiManager.messageBoxSubject.onNext(it)
            }
        }
    }
}
