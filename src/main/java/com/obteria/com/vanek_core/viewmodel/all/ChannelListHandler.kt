/*
 * Picks a channel from a channel-list callback and a typed number, then loads the current programs
 * and passes both to ChannelProgramHandler, while a non-null error is only logged.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelData.ChannelList
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class ChannelListHandler (
        private val numberInput: Int,
        private val manager: StreamingManager
) : (ChannelList?, Throwable?) -> Unit {
    override fun invoke(channelList: ChannelList?, error: Throwable?) {
        if (channelList != null) {
            val hasNumberProperties = channelList.tvChannels.any { channel -> channel.number != null }

            // With -1 the first channel is taken. Otherwise, if any channel has a number, input 5
            // matches the channel numbered 5. If none do, 5 is a 1-based position, index 4. With
            // no match, nothing starts.
            val channelToStart: ChannelData? = if (numberInput != -1)
                if (hasNumberProperties)
                    channelList.tvChannels.firstOrNull { channel -> channel.number?.toInt() == numberInput }
                else
                    channelList.tvChannels.getOrNull(numberInput - 1)
            else channelList.tvChannels.getOrNull(0)

            if (channelToStart != null) {
                manager.programRepository.programNow()
                        .subscribe(
                                { programList -> ChannelProgramHandler(channelToStart, manager).invoke(programList) },
                                { error -> ChannelStartErrorLogger.invoke(error) }
                        ).let {
                            // Adding the subscription to the manager's composite disposable lets
                            // the manager dispose it along with its others.
                            it.addTo(manager.compositeDisposable)
                        }
            }
        }
        if (error != null) Timber.e("startChannelActionWithFirstChannel failed! ${error.localizedMessage}")
    }
}
