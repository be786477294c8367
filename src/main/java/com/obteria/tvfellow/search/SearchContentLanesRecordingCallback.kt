/*
 * Callback for a list of channel and program pairs that ignores the list and does nothing.
 */
package com.obteria.tvfellow.search

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry

internal object SearchContentLanesRecordingCallback : (List<Pair<ChannelData, ProgramEntry>>) -> Unit {
    override fun invoke(it: List<Pair<ChannelData, ProgramEntry>>) { }
}
