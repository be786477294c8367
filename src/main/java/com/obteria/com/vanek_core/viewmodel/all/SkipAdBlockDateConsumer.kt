/*
 * Turns a target date into a seek offset and pushes it to the player view model's seekPosition
 * stream; a null date does nothing.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.utils.toDateTime
import java.util.Date

internal class SkipAdBlockDateConsumer(private val streamContent: StreamingContentType, private val viewModel: PlayerViewModel) : (Date?) -> Unit {
    override fun invoke(date: Date?) {
        if (date != null) {
            val targetDateTime = date.toDateTime()
            val targetMillis = targetDateTime.millis
            // With no EPG minimum date this falls back to 0, so the offset becomes absolute epoch
            // millis; a target of 10:05 with a minimum of 10:00 gives 300000.
            val epgMinDateTimeMillis = streamContent.epgMinDate?.millis ?: 0L

            // Seek position is relative to the start of the EPG window
            val position = targetMillis - epgMinDateTimeMillis

            val totalDuration = viewModel.currentPlayerInfo.value?.duration

            viewModel.seekPosition.onNext(position)
        }
    }
}
