/*
 * Builds and publishes a recording dialog that lets the user choose which episode a series
 * recording starts from, based on an episode proxy. Each option wraps a call to
 * repository.addSeriesRecording with the channel, the program and the chosen episode id. Options
 * are added in a fixed order: the first future episode, the current episode, each past episode
 * when allowed, then cancel. The finished model is pushed to the UI manager's message box subject,
 * so nothing is recorded until a button runs its action.
 */
package com.obteria.com.vanek_core.model.recording

import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.MessageBoxModel.ActionData
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.Util
import kotlin.jvm.internal.Ref

/**
 * The channel and program are held as Ref holders and their element is read inside each action
 * lambda, so the values used are those present when a button is pressed, not when invoke ran.
 */
internal class PushMessageBoxSeriesEpisodeAction(
    private val channelToRecord: Ref.ObjectRef<ChannelData>,
    private val repository: RecordingRepository,
    private val programToRecord: Ref.ObjectRef<ProgramEntry.Epg>
) : (ProgramEntry.EpisodesProxy) -> Unit {
    override fun invoke(proxy: ProgramEntry.EpisodesProxy) {
        /**
         * Create list of actions, one for each episode to start the series recording from
         */
        val actionsList = mutableListOf<ActionData>()

        // Only the first future episode gets an option; a null or empty list adds none, because
        // firstOrNull yields null for an empty list.
        proxy.futureProgramEpisodes?.firstOrNull()?.let { future ->
            val futureEpisodeId = future.id
            actionsList.add(
                ActionData(
                    action = {
                        repository.addSeriesRecording(
                            channelToRecord.element,
                            programToRecord.element,
                            futureEpisodeId
                        )
                    },
                    text = repository.app.getLabel(Label.txt_only_future_episodes)
                )
            )
        }
        // A null current episode simply skips this option.
        proxy.currentEpisode?.let { current ->
            val currentEpisodeId = current.id
            actionsList.add(
                ActionData(
                    action = {
                        repository.addSeriesRecording(
                            channelToRecord.element,
                            programToRecord.element,
                            currentEpisodeId
                        )
                    },
                    text = repository.app.getLabel(Label.txt_from_current_episode)
                )
            )
        }
        proxy.pastProgramEpisodes?.let { episodes ->
            if (episodes.isNotEmpty() && channelToRecord.element.recordTs) {
                episodes.forEach { episode ->
                    val series = episode.series
                    actionsList.add(
                        ActionData(
                            action = {
                                repository.addSeriesRecording(
                                    channelToRecord.element,
                                    programToRecord.element,
                                    episode.id
                                )
                            },
                            text = if (series != null && series.relay > 0) {
                                // With a series whose relay is above zero, the label gets relay,
                                // number and start date as arguments, for example relay 2 and
                                // number 5 give "2" and "5".
                                repository.app.getLabel(Label.txt_pvr_from_season_episode,
                                    series.relay.toString(),
                                    series.number.toString(),
                                    episode.startDateFormatted
                                )
                            } else {
                                // Otherwise the label is joined with the series number, or 0 when
                                // there is no series, and the start date, for example "<label> 0,
                                // <date>".
                                repository.app.getLabel(Label.txt_from_episode
                                ) + " ${series?.number ?: 0}, ${episode.startDateFormatted}"
                            }
                        )
                    )
                }
            }
        }
        // Cancel is always the last button, carries no action and closes the box.
        actionsList.add(
            ActionData(
                action = null,
                text = repository.app.getLabel(Label.txt_cancel),
                closeAfterExecution = true
            )
        )
        /**
         * Fill actions to the MessageBox
         */
        repository.uiManager.messageBoxSubject.onNext(
            MessageBoxModel(
                title = repository.app.getLabel(Label.txt_messagebox_title_recording),
                message = repository.app.getLabel(Label.txt_record_episodes),
                orientation = if (Util.isTV) {
                    // TV devices lay the buttons out horizontally, all others vertically.
                    MessageBoxModel.Companion.Orientation.HORIZONTAL
                } else {
                    MessageBoxModel.Companion.Orientation.VERTICAL
                },
                buttons = actionsList
            )
        )
    }

}
