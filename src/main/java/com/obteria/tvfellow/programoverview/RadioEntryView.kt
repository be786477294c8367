/*
 * Each instance is one row in a FlexibleAdapter list, pairing a radio channel with its current and
 * next program entries. The adapter inflates the layout, wraps it in a ViewHolder through
 * createViewHolder, and then calls bindViewHolder. That call passes the epg parts of both entries,
 * the enabled flag, the list size and the position to ViewHolder.bindData, which fills the texts,
 * colors and logo URL. Two items are treated as the same row when they share a channel id, a
 * current program name and a start date. The filter method matches search text against the channel
 * display name.
 */
package com.obteria.tvfellow.programoverview

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.HeaderItem
import com.obteria.tvfellow.databinding.RadioEntryViewBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFilterable
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class RadioEntryView
constructor(
    entryNow: ProgramEntry?,
    entryNext: ProgramEntry?,
    channel: ChannelData?,
    val enabled: Boolean,
    val listSize: Int
) : AbstractFlexibleItem<RadioEntryView.ViewHolder>(), IFilterable<String> {
    private val TAG = javaClass.name

    private var header: HeaderItem? = null
    private var showChannelLogo = true

    var entryNow: ProgramEntry? = entryNow
    var entryNext: ProgramEntry? = entryNext
    var channel: ChannelData? = channel

    // Returns false whenever this item has no current start date, even when compared with itself,
    // because the elvis on startDate exits before any comparison.
    override fun equals(other: Any?): Boolean {
        if (other is RadioEntryView) {
            if (channel?.id != other.channel?.id) return false
            if (entryNow?.epg?.name != other.entryNow?.epg?.name) return false
            val startDate = entryNow?.epg?.startDate ?: return false
            return startDate == other.entryNow?.epg?.startDate
        }
        return false
    }

    // With both a current entry and a channel, the hash mixes channel id, epg name and start date
    // by xor, the fields equals compares; a missing epg gives 0.
    override fun hashCode(): Int = when {
        entryNow != null && channel != null -> {
            entryNow?.epg?.let { epg ->
                channel?.id.hashCode() xor epg.name.hashCode() xor (epg.startDate?.hashCode() ?: 0)
            } ?: 0
        }
        // With a channel but no current entry, the hash comes from the channel system name. Such
        // items never compare equal anyway, since equals needs a start date.
        channel != null -> channel?.systemName?.hashCode() ?: 0
        entryNow != null -> entryNow?.epg?.let { epg ->
            epg.name.hashCode() xor (epg.startDate?.hashCode() ?: 0)
        } ?: 0
        else -> 0
    }

    // A null or empty constraint, or a channel without a display name, excludes the item.
    // Otherwise the match is a case-insensitive substring test, so "jazz" matches "Smooth Jazz
    // FM".
    override fun filter(constraint: String?): Boolean {
        if (constraint.isNullOrEmpty()) return false
        val displayName = channel?.displayName
        if (displayName.isNullOrEmpty()) return false
        return displayName!!.contains(constraint!!, true)
    }

    override fun getLayoutRes(): Int = R.layout.radio_entry_view

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): ViewHolder =
        ViewHolder(DataBindingUtil.bind<RadioEntryViewBinding>(view)!!, view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // Only the epg parts of the entries reach the holder, and a null holder means nothing is
        // bound.
        holder?.bindData(entryNow?.epg, entryNext?.epg, channel, enabled, listSize, position)
    }

    /**
     * Provide a reference to the views for each data item.
     *
     * Complex data labels may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder.
     *
     * Caution: Do not keep references to the Context or Activity in the ViewHolder to prevent
     * memory leaks.
     */
    class ViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {

        private lateinit var itemBinding: RadioEntryViewBinding
        private val adapter: FlexibleAdapter<*> = adapter

        /**
         * Rows must be created through this constructor. It is the only place the lateinit binding
         * is set, and the primary constructor alone would leave bindData throwing. The holder
         * itself is the click listener, so root clicks go through FlexibleViewHolder to the
         * adapter.
         */
        constructor(binding: RadioEntryViewBinding, view: View, adapter: FlexibleAdapter<*>) : this(view, adapter) {
            itemBinding = binding
            itemBinding.root.setOnClickListener(this)
            itemBinding.headlineNow.text = view.context.getLabel(Label.txt_now_on)
            itemBinding.headlineNext.text = view.context.getLabel(Label.txt_program_next)
        }

        fun bindData(
            nowEntry: ProgramEntry.Epg?,
            nextEntry: ProgramEntry.Epg?,
            channel: ChannelData?,
            enabled: Boolean,
            listSize: Int,
            position: Int
        ) {
            // Disabled rows stay visible but are dimmed to 30% opacity.
            itemBinding.cellbackground.alpha = if (enabled) 1.0f else 0.3f
            itemBinding.entryNow = nowEntry
            itemBinding.entryNext = nextEntry
            itemBinding.channel = channel

            // The numeric channel number is used first, then the sorter, then the adapter
            // position. For example, number "12" gives 12, while a non-numeric number with a null
            // sorter falls back to the row position.
            val sortPosition = channel?.number?.toIntOrNull() ?: channel?.sorter ?: position

            itemBinding.channelName.text = Util.formatSorterWithLeadingZeros(listSize, sortPosition, 3) + "  " + channel?.displayName

            itemBinding.radioProgramNameNow.text = (nowEntry?.name
                ?: itemBinding.root.context.getLabel(Label.txt_program_no_data))

            itemBinding.radioProgramNameNext.text = (nextEntry?.name
                ?: itemBinding.root.context.getLabel(Label.txt_program_no_data))

            itemBinding.timeNow.text = if (nowEntry != null) nowEntry.startTimeFormatted + " - " + nowEntry.getDurationFormatted() else "-"

            itemBinding.timeNext.text = if (nextEntry != null) nextEntry.startTimeFormatted + " -  " + nextEntry.getDurationFormatted() else "-"

            itemBinding.cellbackground.setCardBackgroundColor(ColorManager.cellBackground())

            // The logo address is the stored base URL followed by the channel logo path chosen for
            // the current cell background color.
            itemBinding.channelTextOrLogo?.logosrc =
                PrefManager.getInstance(itemView.context).getLogoImageUrl() + channel?.getChannelLogo(ColorManager.cellBackground())

            // The colors are set again on every bind because recycled views may carry colors from
            // an earlier row or theme.
            itemBinding.headlineNow.setTextColor(ColorManager.cellBackgroundText())
            itemBinding.headlineNext.setTextColor(ColorManager.cellBackgroundText())
            itemBinding.timeNow.setTextColor(ColorManager.cellBackgroundText())
            itemBinding.timeNext.setTextColor(ColorManager.cellBackgroundText())
            itemBinding.radioProgramNameNow.setTextColor(ColorManager.cellBackgroundText())
            itemBinding.radioProgramNameNext.setTextColor(ColorManager.cellBackgroundText())
            itemBinding.channelName.setTextColor(ColorManager.cellBackgroundText())

            // Forces the pending binding variables to be applied now, so a recycled row does not
            // briefly show the previous row's data.
            itemBinding.executePendingBindings()
        }

        fun getAdapter() = adapter
    }
}
