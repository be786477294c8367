/*
 * Shows a three-button recording dialog for the fallback program of an EPG entry on the channel's
 * sub channel. "Single" records that fallback through addEventRecording, "series" hands it to
 * pushMessageBoxSeriesEpisode so the episode-choice dialog opens, and "cancel" has no action. The
 * dialog is only posted to the UI manager's message box subject here; the repository calls run
 * later, when a button is pressed.
 */
package com.obteria.com.vanek_core.model.recording

import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.MessageBoxModel.ActionData
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

/**
 * Asks whether to record the fallback program on the sub channel as a single event or as a series.
 */
internal class PushRecordSingleOrSeriesFallback(
    private val channel: ChannelData,
    private val epgEntry: ProgramEntry.Epg,
    private val repository: RecordingRepository
) : () -> Unit {
    override fun invoke() {
        // Reading both values into locals lets the null checks below smart-cast them for use
        // inside the button lambdas.
        val subChannel = channel.subChannel
        val epgEntryFallback = epgEntry.fallbackEPG
        // If either the sub channel or the fallback entry is null, invoke returns without showing
        // anything.
        if (subChannel != null && epgEntryFallback != null) {
            // The message names the original entry rather than the fallback. Every button closes
            // the box after running. The orientation is always horizontal, whatever the device
            // type.
            repository.uiManager.messageBoxSubject.onNext(
                MessageBoxModel(
                    title = repository.app.getLabel(Label.txt_messagebox_title_recording),
                    message = repository.app.getLabel(Label.txt_program_part_of_series_v2, epgEntry.name
                    ),
                    orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
                    buttons = listOf(
                        ActionData(
                            action = {
                                repository.addEventRecording(
                                    channel = subChannel,
                                    epgEntry = epgEntryFallback
                                )
                            },
                            text = repository.app.getLabel(Label.txt_single),
                            closeAfterExecution = true
                        ),
                        ActionData(
                            action = {
                                repository.pushMessageBoxSeriesEpisode(
                                    channel = subChannel,
                                    entry = epgEntryFallback
                                )
                            },
                            text = repository.app.getLabel(Label.txt_series),
                            closeAfterExecution = true
                        ),
                        ActionData(
                            action = null,
                            text = repository.app.getLabel(Label.txt_cancel),
                            closeAfterExecution = true
                        )
                    )
                ),
            )
        }
    }
}
