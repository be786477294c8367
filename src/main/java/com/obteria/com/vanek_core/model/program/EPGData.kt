/*
 * Declares the lookups a program guide needs over a channel list and per-channel program events,
 * all addressed by position. A name filter can narrow the channel list, and further lookups then
 * resolve positions against the narrowed list.
 */
package com.obteria.com.vanek_core.model.program

import com.obteria.com.vanek_core.model.channel.ChannelData

interface EPGData {

    fun getChannelForPosition(position: Int): ChannelData?

    fun getChannelCount(): Int

    fun getChannel(position: Int): ChannelData

    fun getChannelIndexFromNumber(number: String): Int

    fun hasChannelForNumber(number: String): Boolean

    fun setChannelFilter(constraint: CharSequence?)

    fun getEvents(channelPosition: Int): List<ProgramEntry.Epg>

    fun getActualChannelPosition(position: Int): Int

    /**
     * Returns null rather than throwing when either position has no entry.
     */
    fun getEvent(channelPosition: Int, programPosition: Int): ProgramEntry.Epg?

    fun addEpgOfChannel(entries: List<ProgramEntry.Epg>, channelPosition: Int)

    fun hasData(): Boolean

    fun setChannels(channels: List<ChannelData>)

    fun setData(channels: List<ChannelData>, events: List<List<ProgramEntry.Epg>>)
}
