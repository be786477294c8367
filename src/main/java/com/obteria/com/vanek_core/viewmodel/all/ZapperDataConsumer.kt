/*
 * Publishes a list of channels with their optional programs to the view model. Then, if stream
 * content is currently set, it rechecks whether live and restart are allowed for it.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry

internal class ZapperDataConsumer(private val viewModel: PlayerViewModel) : (MutableList<Pair<ChannelData, ProgramEntry?>>) -> Unit {
    override fun invoke(data: MutableList<Pair<ChannelData, ProgramEntry?>>) {
        viewModel.channelProgramData.postValue(data)
        (viewModel.streamingManager.streamContentSubject.value)?.apply {
            viewModel.checkIfLiveIsAllowed(this)
            viewModel.checkIfRestartIsAllowed(this)
        }
    }
}
