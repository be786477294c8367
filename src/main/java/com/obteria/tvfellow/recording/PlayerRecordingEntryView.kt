/*
 * A FlexibleAdapter list item that shows one recording in the player's recording list, with an
 * optional section header, swipe enabled and filtering by channel display name. The adapter calls
 * createViewHolder to attach data binding to the inflated layout, then bindViewHolder. That method
 * decides whether this recording is the one now streaming and hands the result to
 * ViewHolder.bindData. bindData finds the channel the recording belongs to, dims the row when
 * watching is not allowed and loads an image, falling back from the EPG image to the channel logo
 * to a placeholder.
 */
package com.obteria.tvfellow.recording

import android.graphics.Color
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.HeaderItem
import com.obteria.tvfellow.databinding.PlayerRecordingEntryViewBinding
import com.obteria.tvfellow.utils.GlideApp

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFilterable
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.viewholders.FlexibleViewHolder

import timber.log.Timber

class PlayerRecordingEntryView(
    var entry: Recording?,
    var channel: ChannelData?,
    var deviceType: DeviceType,
    val content: StreamingContentType?,
    private var header: HeaderItem?,
) :
    AbstractFlexibleItem<PlayerRecordingEntryView.ViewHolder>(),
    IFilterable<String>,
    ISectionable<PlayerRecordingEntryView.ViewHolder?, HeaderItem?> {

    override fun getHeader(): HeaderItem? = header

    override fun setHeader(header: HeaderItem?) {
        this.header = header
    }

    private val TAG = javaClass.name
    init {
        /* Enable swiping for this item */
        setSwipeable(true)
    }

    /**
     * Identity is channel id, recording name and start date. When this item's recording or its
     * start date is null, the last check yields null, not true, so the item equals no other item.
     */
    override fun equals(other: Any?): Boolean
    {
        if (other !is PlayerRecordingEntryView) return false
        return channel?.id == other.channel?.id
                && entry?.name.equals(other.entry?.name)
                && entry?.startDate?.equals(other.entry?.startDate) == true
    }

    /**
     * XORs the hash codes of the same fields as equals, leaving out whichever of recording and
     * channel is null.
     */
    override fun hashCode(): Int
    {
        return if (entry != null && channel != null) {
            entry!!.name.hashCode() xor channel!!.id.hashCode() xor entry!!.startDate.hashCode()
        } else if (channel != null) {
            channel!!.id.hashCode()
        } else if (entry != null) {
            entry!!.name.hashCode() xor entry!!.startDate.hashCode()
        } else {
            0
        }
    }

    /**
     * An empty or null constraint matches nothing. Otherwise the channel display name must contain
     * it, ignoring case, so "news" matches "World News".
     */
    override fun filter(constraint: String?): Boolean {
        return !constraint.isNullOrEmpty()
               && !channel?.displayName.isNullOrEmpty()
               && channel?.displayName?.contains(constraint, ignoreCase = true) == true
    }

    /**
     * The view and the created binding must be non-null; either being null throws at the !!
     * operator.
     */
    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ViewHolder {
        val itemBinding: PlayerRecordingEntryViewBinding? = DataBindingUtil.bind(view!!)
        return ViewHolder(itemBinding!!, view, adapter as FlexibleAdapter<*>)
    }

        override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        var isPlaying = false
        // Only recording content can mark a row as playing; any other content type leaves
        // isPlaying false.
        val recCnt: StreamingContentTypeRecording? = content as? StreamingContentTypeRecording
        if (recCnt != null) {
            // The streaming recording may sit on the channel itself or on its sub channel; a null
            // channel counts as no match.
            val recChannel = channel?.let { it.id == recCnt.recording.chId || it.subChannel?.id == recCnt.recording.chId } ?: false
            val recName = entry?.name == recCnt.recording.name
            // The channel, the name and the jobId must all match for the row to show as playing.
            isPlaying = recChannel && recName && recCnt.recording.jobId == entry?.jobId
        }

        holder?.bindData(channel, entry, deviceType, isPlaying, position)
    }

    override fun getLayoutRes(): Int {
        return R.layout.player_recording_entry_view
    }

    override fun isSwipeable(): Boolean {
        return true
    }

    class ViewHolder : FlexibleViewHolder {
        val view: View?

        constructor(view: View?, adapter: FlexibleAdapter<*>) : super(view, adapter) {
            this.view = view
        }

        private lateinit var itemBinding: PlayerRecordingEntryViewBinding

        /**
         * Text colours are set once when the holder is created, not on every bind.
         */
        constructor(itemBinding: PlayerRecordingEntryViewBinding, view: View?, adapter: FlexibleAdapter<*>) : this(view, adapter) {
            this.itemBinding = itemBinding
            this.itemBinding.currentPlayingChannelIndicator.setTextColor(Color.WHITE)
            this.itemBinding.programOverviewTextName.setTextColor(Color.WHITE)
            this.itemBinding.programOverviewTextStartTime.setTextColor(Color.WHITE)
        }

        fun bindData(channel: ChannelData?, recording: Recording?, deviceType: DeviceType, isCurrentlyPlaying: Boolean, position: Int)
        {
            // the recording may belong to the channel itself, its sub channel or its parent channel
            val recChannel = when {
                // Checks run in order: the channel, then its sub channel, then its parent. With no
                // match, recChannel is null and is still passed to the permission check.
                recording?.chId == channel?.id -> channel
                recording?.chId == channel?.subChannel?.id -> channel?.subChannel
                recording?.chId == channel?.parentChannel?.id -> channel?.parentChannel
                else -> null
            }
            // A null recording can never be started. A row that cannot be started is drawn at 0.3
            // alpha.
            val canBeStarted = recording != null && Util.isWatchingAllowed(recChannel, recording, deviceType, itemView.context)
            Timber.e("=====> channel = ${channel?.systemName}, recording: ${recording?.name}  canBeStarted: ${canBeStarted}")
            itemBinding.programOverviewTextName.text = recording?.name ?: ""
            // The subname is preferred. Series text is used only for ProgramEntry.Epg, and it
            // needs a non-null view. Otherwise null clears the text left by a recycled row.
            itemBinding.programOverviewTextStartTime.text = recording?.subname ?: if (recording is ProgramEntry.Epg) ((recording).getSeriesText(view?.context!!)) else null
            itemBinding.currentPlayingChannelIndicator.visibility = if (isCurrentlyPlaying) View.VISIBLE else View.INVISIBLE
            // The indicator stays INVISIBLE so it keeps its space, while the selection view is
            // GONE and takes none.
            itemBinding.selectedView.visibility = if (isCurrentlyPlaying) View.VISIBLE else View.GONE
            itemBinding.root.alpha = if (canBeStarted) 1.0F else 0.3F

            // show image
            val epgImage = if (recording?.image.isNullOrEmpty()) "" else PrefManager.getInstance(itemBinding.root.context).getEpgImageUrl() + recording?.image
            // The logo URL is empty when the channel or its logo is null.
            val imgLogoUrl = channel?.getChannelLogo(true)?.let { PrefManager.getInstance(itemView.context).getLogoImageUrl() + it } ?: ""

            val noImage = itemBinding.root.context.resources.getDrawable(R.drawable.noimage)
            // Placeholder request reused as the final error fallback in every branch.
            val def = GlideApp.with(itemBinding.root.context).load(noImage).fitCenter()

            // Padding is set in every branch because holders are recycled and a previous bind may
            // have left the logo padding. Load chain: EPG image, centre-cropped, then the logo,
            // centre-inside, then the placeholder.
            if (epgImage.isNotEmpty()) {
                itemBinding.imageView.setPadding(0, 0, 0, 0)

                GlideApp.with(itemBinding.root.context).load(epgImage).error(GlideApp.with(itemBinding.root.context).load(imgLogoUrl).error(def).centerInside()).centerCrop().into(itemBinding.imageView)
            } else if (imgLogoUrl.isNotEmpty()) {
                // The logo is inset 30 px left and right and 10 px top and bottom, so it fits
                // rather than fills.
                itemBinding.imageView.setPadding(30, 10, 30, 10)

                GlideApp.with(itemBinding.root.context).load(imgLogoUrl).error(def).fitCenter().into(itemBinding.imageView)
            } else {
                itemBinding.imageView.setPadding(0, 0, 0, 0)
                def.into(itemBinding.imageView)
            }
        }
    }
}
