/*
 * Finds a channel's position in a list and posts it to channelSorter, one-based and zero-padded to
 * three digits.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.channel.ChannelData

internal class PlayerViewModelFindChannelSorter1(private val channel: ChannelData, private val viewModel: PlayerViewModel)
  : Function1<List<ChannelData>, Unit> {
  override fun invoke(list: List<ChannelData>) {
    // A match needs both id and internalId to be equal; if none matches, find gives null and
    // indexOf yields -1.
    var index = list.indexOf(list.find { it.id == channel.id && it.internalId == channel.internalId })

    if (index == -1) {
      // When the channel itself is not in the list, its parent channel's position is used instead,
      // if a parent exists.
      channel.parentChannel?.let { parentChannel ->
        index = list.indexOf(list.find { it.id == parentChannel.id && it.internalId == parentChannel.internalId })
      }
    }

    // Example: index 4 posts "005". If neither is found, -1 becomes "000". padStart does not
    // truncate, so index 999 gives "1000".
    viewModel.channelSorter.postValue((index + 1).toString().padStart(3, '0'))
  }
}
