/*
 * Shows channels as logo-or-text cells in a RecyclerView and marks exactly one selected cell with
 * an indicator. ListAdapter diffs submitted lists by ogcn identity and by full equality. A tap on
 * a cell calls selectItem, which publishes the position, stores it, and redraws the old and new
 * cells so only the selected one shows the indicator.
 */
package com.obteria.tvfellow.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.ChannelLogoOrTextWithIndicatorBinding
import io.reactivex.subjects.BehaviorSubject

class ChannelLogoItemAdapter : ListAdapter<ChannelData, ChannelLogoItemAdapter.ChannelLogoItemWithIndicatorViewHolder>(
    ChannelDataDiffCallback()
) {
    /**
     * A value of -1 means nothing is selected yet, so no bound position matches it.
     */
    var selectedItemPos: Int = -1
    var lastSelectedItemPos = -1 // Used for removing indicator view

    /**
     * New subscribers get the latest selected position on subscribing; the subject has no value
     * until the first selectItem call.
     */
    val selectedItemPosSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelLogoItemWithIndicatorViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.channel_logo_or_text_with_indicator, parent, false)

        val binding = DataBindingUtil.bind<ChannelLogoOrTextWithIndicatorBinding>(view)
        return ChannelLogoItemWithIndicatorViewHolder(binding!!,view)
    }

    override fun onBindViewHolder(holder: ChannelLogoItemWithIndicatorViewHolder, position: Int) {
        val channelData = getItem(position)
        holder.bindData(channelData,position)
    }

    fun selectItem(position: Int) {
        // Subscribers are notified before selectedItemPos changes, so during the callback the
        // field still holds the old position.
        selectedItemPosSubject.onNext(position)

        selectedItemPos = position

        // On the first selection there is no old cell to clear. For example, selecting 2 and then
        // 5 notifies 2 on the first call, then 2 (hiding its indicator) and 5 on the second.
        if (lastSelectedItemPos == -1) {
            lastSelectedItemPos = position
        } else {
            notifyItemChanged(lastSelectedItemPos)
            lastSelectedItemPos = selectedItemPos
        }

        notifyItemChanged(selectedItemPos)
    }

    class ChannelDataDiffCallback : DiffUtil.ItemCallback<ChannelData>() {
        override fun areItemsTheSame(oldItem: ChannelData, newItem: ChannelData): Boolean {
            // A channel with the same ogcn is treated as the same item, so an edited channel is
            // rebound in place rather than removed and reinserted.
            return oldItem.ogcn == newItem.ogcn
        }

        override fun areContentsTheSame(oldItem: ChannelData, newItem: ChannelData): Boolean {
            return oldItem == newItem
        }
    }

    inner class ChannelLogoItemWithIndicatorViewHolder(view: View) : RecyclerView.ViewHolder(view)
    {
        private lateinit var itemBinding: ChannelLogoOrTextWithIndicatorBinding

        constructor(binding: ChannelLogoOrTextWithIndicatorBinding, view: View) : this(view) {
            itemBinding = binding
            itemBinding.root.setOnClickListener {
                // The position is read at tap time rather than bind time, so it reflects moves
                // made after binding.
                selectItem(bindingAdapterPosition)
            }
        }

        fun bindData(channelData: ChannelData,position: Int){
            val context = itemBinding.root.context

            itemBinding.selectedIndicator.setBackgroundColor(ColorManager.primaryText(true))

            itemBinding.channeltext = channelData.displayName

            val logoimg = PrefManager.getInstance(context).getLogoImageUrl()
            val channellogo = channelData.getChannelLogo(ColorManager.primary())
            // The logo URL is the stored base, the channel's logo path and a width query; a null
            // logo gives an empty source.
            itemBinding.logosrc = channellogo?.let { logoimg + it + "?width=" + Util.logoWidth } ?: ""

            // Both states are set on every bind because recycled holders keep their previous
            // visibility.
            if (position != selectedItemPos) {
                itemBinding.selectedIndicator.visibility = View.INVISIBLE
            } else {
                itemBinding.selectedIndicator.visibility = View.VISIBLE
            }
            itemBinding.executePendingBindings()
        }
    }
}
