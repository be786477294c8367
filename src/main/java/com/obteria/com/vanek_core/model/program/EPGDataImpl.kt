/*
 * Keeps the full channel list and a parallel `events` list in which index i holds channel i's
 * programs. A non-empty filter stores the matching channels in `filteredChannels`. While it is
 * set, positions passed to the getters index that narrowed list and are mapped back to full-list
 * indexes by channel id. `addEpgOfChannel` fills a separate sparse store of start-time-sorted
 * sets.
 */
package com.obteria.com.vanek_core.model.program

import android.util.SparseArray

import com.obteria.com.vanek_core.model.channel.ChannelData

import java.util.SortedSet

class EPGDataImpl(
    private var channels: List<ChannelData>,
    private var events: List<List<ProgramEntry.Epg>>
): EPGData {
    /**
     * Keyed by channel position; the comparator decides equality in these sets, so two entries
     * with the same `startDate` count as one.
     */
    private val events2 = SparseArray<SortedSet<ProgramEntry.Epg>>()

    /**
     * Null means no filter is active, so positions refer straight to `channels`.
     */
    private var filteredChannels: List<ChannelData>? = null
    private var filterConstraint: CharSequence? = null
    private val comparator: Comparator<ProgramEntry.Epg> = compareBy { it.startDate }

    override fun addEpgOfChannel(entries: List<ProgramEntry.Epg>, channelPosition: Int) {
        // The first batch for a position creates the sorted set; later batches merge into it, and
        // an entry whose start date is already present is not added.
        if (events2.get(channelPosition) == null) {
            val channelsEpg = entries.toSortedSet(comparator)
            events2.append(channelPosition, channelsEpg)
        } else {
            events2.get(channelPosition).addAll(entries)
        }
    }

    override fun getChannelCount(): Int {
        return (filteredChannels ?: channels).size
    }

    override fun getChannel(position: Int): ChannelData {
        val filteredChannels = this.filteredChannels ?: return channels[position]
        return filteredChannels[position]
    }

    override fun getChannelForPosition(position: Int): ChannelData? {
        val filteredChannels = this.filteredChannels
        if (filteredChannels != null) {
            // A position beyond the filtered list returns null.
            return filteredChannels.getOrNull(position)
        }
        return channels.getOrNull(position)
    }

    override fun getChannelIndexFromNumber(number: String): Int {
        // Only the first channel decides the mode: if it has a number, matching is by number and
        // an unknown number gives -1.
        if (channels.isNotEmpty() && channels[0].number != null) {
            for ((index, channel) in channels.withIndex()) {
                if (channel.number == number) {
                    return index
                }
            }
            return -1
        } else {
            // Without channel numbers the number is treated as a 1-based position
            val channelPosition = (number.toIntOrNull() ?: 0) - 1
            // For example, "3" gives 2, while "0" or "abc" give -1, which is clamped to 0.
            return if (channelPosition < 0) 0 else channelPosition
        }
    }

    override fun hasChannelForNumber(number: String): Boolean {
        return if (channels.size > 0 && channels[0].number != null) {
            channels.any { it.number == number }
        } else {
            // The accepted range is 0 to size inclusive, so with 5 channels "0" through "5" return
            // true.
            number.toIntOrNull()?.let { it in 0..channels.size } ?: false
        }
    }

    override fun setChannelFilter(constraint: CharSequence?) {
        if (constraint != null && constraint.isNotEmpty()) {
            // The match is a case-insensitive substring of `displayName`, and channels without a
            // name never match. The result is a snapshot of the current `channels`.
            filteredChannels = channels.filterTo(ArrayList()) { it.displayName?.contains(constraint, ignoreCase = true) ?: false }
        } else {
            filteredChannels = null
        }
    }

    override fun getEvents(channelPosition: Int): List<ProgramEntry.Epg> {
        if (filteredChannels == null) {
            return if (events.size <= channelPosition) ArrayList() else events[channelPosition]
        }

        // Throws if the position is outside the filtered list. If ids repeat, the first channel
        // with that id supplies the events.
        val eventChannelKey = filteredChannels!![channelPosition]
        val index = channels.indexOfFirst { it.id == eventChannelKey.id }
        return if (index < 0 || events.size <= index) ArrayList() else events[index]
    }

    override fun getActualChannelPosition(position: Int): Int {
        if (filteredChannels == null) {
            return position
        }

        // Gives -1 for a position beyond the filtered list or when the id is absent from
        // `channels`.
        val channel = filteredChannels!!.getOrNull(position) ?: return -1
        return channels.indexOfFirst { it.id == channel.id }
    }

    override fun getEvent(
        channelPosition: Int,
        programPosition: Int
    ): ProgramEntry.Epg? {
        val channelPositionx = getActualChannelPosition(channelPosition)
        // A -1 from the mapping makes `getOrNull` yield null here.
        return events.getOrNull(channelPositionx)?.getOrNull(programPosition)
    }

    override fun hasData(): Boolean {
        return channels.isNotEmpty()
    }

    override fun setChannels(channels: List<ChannelData>) {
        // Neither the filter nor `events` is recomputed, so a filter that is already active keeps
        // its old matches.
        this.channels = channels
    }

    override fun setData(
        channels: List<ChannelData>,
        events: List<List<ProgramEntry.Epg>>
    ) {
        this.channels = channels
        this.events = events
    }

    fun setEvents(events: List<List<ProgramEntry.Epg>>) {
        this.events = events
    }
}
