/*
 * Shows one channel and its current program as a row in the player's channel list, built for a
 * FlexibleAdapter. Each item holds the program entry, the channel, the device type and the content
 * being streamed. bindViewHolder works out whether this row's channel is the one playing and hands
 * everything to ViewHolder.bindData. bindData fills the binding, marks the playing row and dims
 * rows that are not allowed to play. Holders must come from createViewHolder, because bindData
 * reads a binding that only the binding constructor sets.
 */
package com.obteria.tvfellow.player

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.PlayerProgramEntryViewBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class PlayerProgramEntryView : AbstractFlexibleItem<PlayerProgramEntryView.ViewHolder>{
    var entry: ProgramEntry? = null
    var channel: ChannelData? = null

    var deviceType = DeviceType.MobileOtt
    /**
     * Set once in the constructor, so a row's playing state only changes when the item is rebuilt
     * with new content.
     */
    private val currentContent: StreamingContentType?
    var isCurrentlyPlaying = false

    constructor(entry: ProgramEntry?, channel: ChannelData?, deviceType: DeviceType,
                currentContent: StreamingContentType?) {
        this.currentContent = currentContent
        this.entry = entry
        this.channel = channel
        this.deviceType = deviceType
    }

    /**
     * Equality comparator based on channel's IDs
     * @param other
     * @return *true* if [other] is a channel with the same ID as this item's channel, *false* otherwise.
     */
    override fun equals(other: Any?): Boolean {
        // Returns true only when other is a ChannelData whose id matches this item's channel; a
        // null channel or any other type gives false.
        return if (other is ChannelData && channel != null) {
            channel!!.id == other.id
        } else false
    }

    override fun getLayoutRes(): Int {
        return R.layout.player_program_entry_view
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): ViewHolder {
        // The adapter must pass a non-null view whose layout has a data binding, or the !!
        // operators here throw.
        val binding = DataBindingUtil.bind<PlayerProgramEntryViewBinding>(view!!)
        return ViewHolder(binding!!, view, adapter as FlexibleAdapter<*>)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder?,
        position: Int,
        payloads: List<Any>?
    ) {
        // The entry is playing when its channel (or its parent) matches the channel or sub channel currently streamed
        val isPlaying = when (currentContent) {
            is StreamingContentTypeTv -> {
                // Both parts must hold. Example: streaming channel id 5, internalId 9; row channel
                // internalId 9 with subChannel id 5 matches on internalId (9 = 9) and on sub
                // channel id (5 = 5), so the row plays.
                val currentChannel = currentContent.channel
                (
                        (currentChannel.parentChannel != null
                                && currentChannel.parentChannel?.internalId == channel?.internalId)
                                || currentChannel.internalId == channel?.internalId
                        ) &&
                        (currentChannel.id == channel?.id
                                || currentChannel.id == channel?.subChannel?.id)
            }
            is StreamingContentTypeRadio -> currentContent.channel.id == channel?.id
            else -> false
        }
        // isTv reflects the streamed content's type, not the row's channel, and chooses which
        // dimming rule bindData applies.
        holder?.bindData(
            channel, entry, deviceType,
            isPlaying, (currentContent is StreamingContentTypeTv), position
        )
    }

    class ViewHolder : FlexibleViewHolder {
        private lateinit var itemBinding: PlayerProgramEntryViewBinding

        /**
         * Used alone, this leaves itemBinding uninitialised, and bindData would throw on first
         * use.
         */
        constructor(view: View?, adapter: FlexibleAdapter<*>) : super(view, adapter)
        constructor(
            binding: PlayerProgramEntryViewBinding, view: View?,
            adapter: FlexibleAdapter<*>
        ) : this(view, adapter) {
            // The white text colours are set once per holder, because recycled holders keep them
            // across binds.
            itemBinding = binding
            itemBinding.currentPlayingChannelIndicator
                .setTextColor(ColorStateList.valueOf(Color.WHITE))
            itemBinding.programOverviewTextChannelSorter.setTextColor(Color.WHITE)
            itemBinding.programOverviewTextName.setTextColor(Color.WHITE)
            itemBinding.programOverviewTextStartTime.setTextColor(Color.WHITE)
        }

        fun bindData(
            channel: ChannelData?, programEntry: ProgramEntry?, deviceType: DeviceType,
            isCurrentlyPlaying: Boolean, isTv: Boolean, position: Int
        ) {
            itemBinding.channelTextOrLogo.setChanneltext(channel?.displayName)
            val logoUri = PrefManager.getInstance(itemView.context).getLogoImageUrl() +
                    channel?.getChannelLogo(true)
            itemBinding.channelTextOrLogo.setLogosrc(logoUri)
            // Without a channel number, the row shows its 1-based position padded to three digits,
            // e.g. position 6 gives "007".
            itemBinding.programOverviewTextChannelSorter.text =
                channel?.number ?: (position + 1).toString().padStart(3, '0')
            itemBinding.programOverviewTextName.text = programEntry?.epg?.name ?: ""
            // Shows the start time and the duration joined by " - ", or an empty string when there
            // is no EPG data.
            itemBinding.programOverviewTextStartTime.text = programEntry?.epg?.let { epg ->
                epg.startTimeFormatted + " - " +
                        epg.getDurationFormatted(false)
            } ?: ""

            // The indicator uses INVISIBLE rather than GONE, so it keeps its space and the row
            // layout does not shift between states.
            itemBinding.selectedView.visibility = if (isCurrentlyPlaying) View.VISIBLE else View.GONE
            itemBinding.currentPlayingChannelIndicator.visibility =
                if (isCurrentlyPlaying) View.VISIBLE else View.INVISIBLE

            val alpha = 0.3f
            // For TV, the live-watching check uses the parent channel and the parent program when
            // they exist. For radio, only the channel's streaming flag counts. Rows that fail are
            // drawn at 0.3 alpha.
            if (isTv) {
                var mChannel = channel
                if (channel?.parentChannel != null) {
                    mChannel = channel.parentChannel
                }
                var mEpg = programEntry?.epg
                if (programEntry?.epg?.parentProgram != null) {
                    mEpg = programEntry.epg?.parentProgram
                }
                itemBinding.root.alpha =
                    if (
                        Util.isWatchingLiveAllowed(
                            mChannel,
                            mEpg,
                            deviceType,
                            itemView.context
                        )
                    ) 1.0f else alpha
            } else {
                itemBinding.root
                    .alpha = if (channel?.streaming == true) 1.0f else alpha
            }
            // Applies the binding changes at once, so a recycled row does not briefly show the
            // previous item's values.
            itemBinding.executePendingBindings()
        }
    }
}
