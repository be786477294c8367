/*
 * Wraps one Recording as a FlexibleAdapter list item. The adapter calls createViewHolder to attach
 * the inflated layout's data binding and build a ViewHolder. That holder applies the stored widget
 * colours once, when it is constructed. bindViewHolder then hands the item's recording to
 * bindData, which sets the new-indicator visibility and the three texts. equals and hashCode let
 * the adapter recognise the same recording across updates by its name and start date.
 */
package com.obteria.com.vanek_core.ui

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.obteria.com.vanek_core.R
import com.obteria.com.vanek_core.databinding.PvrWidgetListItem12Binding
import com.obteria.com.vanek_core.model.WidgetColors
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.utils.PrefManager

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class PvrWidgetListItem12(entry: Recording) : AbstractFlexibleItem<PvrWidgetListItem12.ViewHolder>() {
    private val TAG = javaClass.name
    var entry: Recording? = entry

    // equals and hashCode are used to compare the items for notifyItemXyz methods of FlexibleAdapter!
    override fun equals(other: Any?): Boolean {
        if (other is PvrWidgetListItem12) {
            val inItem = other
            // Items are equal only when the names match and both start dates are non-null and
            // equal. If this item's start date is null, the safe call yields null, and null ==
            // true is false, even when the other item's date is null too.
            return this.entry?.name == inItem.entry?.name && this.entry?.startDate?.equals(inItem.entry?.startDate) == true
        }
        return false
    }

    /**
     * Uses only the fields that equals compares, so equal items always produce the same hash.
     */
    override fun hashCode(): Int {
        // Yields 0 when entry is null; otherwise combines name and start date.
        return entry?.let { it.name.hashCode() xor (entry?.startDate?.hashCode() ?: 0) } ?: 0
    }

    override fun getLayoutRes(): Int {
        return R.layout.pvr_widget_list_item_1_2
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): ViewHolder {
        // Both non-null assertions throw if the adapter passes a null view or the view carries no
        // data binding.
        val binding = DataBindingUtil.bind<PvrWidgetListItem12Binding>(view!!)!!
        return ViewHolder(binding, view, adapter as FlexibleAdapter<*>)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        _holder: ViewHolder?,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // entry must be non-null here. Every bind redraws the whole row from entry, whatever the
        // payloads hold.
        _holder?.bindData(entry!!, position)
    }

    class ViewHolder : FlexibleViewHolder {
        /**
         * Assigned only by the binding constructor, so bindData requires that the holder was built
         * through it.
         */
        private lateinit var itemBinding: PvrWidgetListItem12Binding
        /**
         * Stays uninitialised when no extended colours are stored, in which case the views keep
         * their layout defaults.
         */
        private lateinit var colors: WidgetColors

        constructor(view: View?, adapter: FlexibleAdapter<*>) : super(view, adapter) {}

        constructor(binding: PvrWidgetListItem12Binding, view: View?, adapter: FlexibleAdapter<*>) : this(view, adapter) {
            itemBinding = binding
            // Colours are read once per holder, so changes to the stored colours reach only
            // holders created afterwards. SRC_IN tints the indicator's drawn pixels with the
            // accent colour and keeps its shape.
            val extendedColors = PrefManager.getInstance(view?.context!!).getExtendedColors()
            if (extendedColors != null) {
                colors = extendedColors.widget
                itemBinding.isNewIndicator.setColorFilter(
                        PorterDuffColorFilter(
                                colors._primaryAccentForeColor,
                                PorterDuff.Mode.SRC_IN
                        )
                )
                itemBinding.nameText.setTextColor(colors._contentForeColor)
                itemBinding.subNameText.setTextColor(colors._contentForeColor)
                itemBinding.seriesText.setTextColor(colors._contentForeColor)
                itemBinding.separatorLine.setBackgroundColor(colors._separatorLineColor)
            }
        }

        fun bindData(recording: Recording, position: Int) {
            // Clears any background left on a recycled row; 0 is a fully transparent colour.
            itemBinding.root.setBackgroundColor(0)

            // INVISIBLE rather than GONE keeps the indicator's space, so the texts line up the
            // same whether or not a recording is new.
            itemBinding.isNewIndicator.visibility = if (recording.isNew) View.VISIBLE else View.INVISIBLE

            itemBinding.nameText.setText(recording.name)
            itemBinding.subNameText.setText(recording.subname)
            // A null series text becomes empty, so a recycled row never keeps the previous
            // recording's series.
            itemBinding.seriesText.setText(recording.getSeriesText(itemView.context, true) ?: "")
        }
    }
}
