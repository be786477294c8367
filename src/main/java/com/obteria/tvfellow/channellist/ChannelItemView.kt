/*
 * Wraps one ChannelData as a draggable row in a FlexibleAdapter list. createViewHolder attaches
 * the data binding and registers the drag handle. bindViewHolder passes the channel and position
 * to ViewHolder.bindData, which applies ColorManager colours, sets the number label and loads the
 * logo. Two items with the same ogcn compare equal.
 */
package com.obteria.tvfellow.channellist

import android.content.res.ColorStateList
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.ChannelOrderItemBinding
import com.obteria.tvfellow.utils.GlideApp

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class ChannelItemView(channelData: ChannelData) : AbstractFlexibleItem<ChannelItemView.ViewHolder>() {
    private val TAG = this::class.java.name
    var channelData: ChannelData? = channelData
    init {
        // Drag is allowed only by the handle set in the ViewHolder constructor.
        isDraggable = true
    }
    override fun equals(other : Any?) : Boolean {
        if (other === this)
            return true
        if (other is ChannelItemView)
            return channelData?.ogcn.equals(other.channelData?.ogcn)
        if (other is ChannelData)
            // Equality holds against a ChannelData or another ChannelItemView whose ogcn matches
            // this item's; anything else compares unequal.
            return channelData?.ogcn.equals(other.ogcn)
        return false
    }
    /**
     * Matches equals by hashing only ogcn, so equal items share a hash.
     */
    override fun hashCode(): Int = channelData?.ogcn.hashCode()
    override fun getLayoutRes(): Int {
        return R.layout.channel_order_item
    }
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: ViewHolder?, position: Int, payloads: MutableList<Any?>?) {
        // channelData!! throws if the field was set to null after construction.
        holder?.bindData(channelData!!, position)
    }
    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ViewHolder {
        // Both !! fail if view is null or has no data binding.
        val binding = DataBindingUtil.bind<ChannelOrderItemBinding>(view!!)!!
        return ViewHolder(binding, view, adapter as FlexibleAdapter<*>)
    }
    class ViewHolder(val view: View?, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        private lateinit var itemBinding: ChannelOrderItemBinding
        /**
         * createViewHolder uses this constructor, which fills itemBinding before bindData reads
         * it.
         */
        constructor(binding : ChannelOrderItemBinding, view: View?, adapter: FlexibleAdapter<*>): this(view, adapter) {
            itemBinding = binding
            setDragHandleView(binding.dragHandle)
        }
        fun bindData(channelData: ChannelData, position: Int) {
            itemBinding.channelOrderItemRootLayout.setBackgroundColor(ColorManager.cellBackground())
            itemBinding.channelSorter.setTextColor(ColorManager.cellBackgroundText())
            itemBinding.channelName.setTextColor(ColorManager.cellBackgroundText())
            itemBinding.dragHandle.setTextColor(ColorStateList.valueOf(ColorManager.cellBackgroundText()))
            // Without a channel number, the label is the 1-based position padded to three digits.
            // Position 4 gives "005" and position 1200 gives "1201", since padStart never
            // truncates.
            itemBinding.channelSorter.text = channelData.number ?: (position + 1).toString().padStart(3,'0')
            itemBinding.channel = channelData
            view?.context?.let {
                    // The logo URL is the saved prefix plus a path that getChannelLogo picks from
                    // the cell background colour.
                    context -> GlideApp.with(context).load(PrefManager.getInstance(context).getLogoImageUrl() +
                        channelData.getChannelLogo(ColorManager.cellBackground())).dontAnimate().fitCenter().into(itemBinding.channelLogo)
            }
            // Applies the new channel variable now instead of on the next frame, so a recycled row
            // does not briefly show old data.
            itemBinding.executePendingBindings()
        }
    }
}
