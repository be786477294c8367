/*
 * Represents one row of the tunneling-mode setting list as a FlexibleAdapter item. The adapter
 * calls createViewHolder, which binds the inflated layout and styles it once with ColorManager
 * colours. It then calls bindViewHolder, which writes the entry text and a check glyph for the
 * selected row.
 */
package com.obteria.tvfellow.settings.tunneling

import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.SettingEntryItemBinding

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class SettingTunnelingModeEntryView(val entryText: String, val value: Boolean, val isSelected: Boolean) :
    AbstractFlexibleItem<SettingTunnelingModeEntryView.ViewHolder>() {

    /**
     * Identity rests only on value, so two entries with the same Boolean are equal and hash alike,
     * whatever their text or selection state.
     */
    override fun equals(other: Any?): Boolean {
        return other is SettingTunnelingModeEntryView && value == other.value
    }

    override fun hashCode(): Int = value.hashCode()

    override fun getLayoutRes(): Int = R.layout.setting_entry_item

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): ViewHolder {
        // The view must be non-null and inflated from the data-binding layout, otherwise the
        // non-null assertions throw.
        val binding: SettingEntryItemBinding = DataBindingUtil.bind<SettingEntryItemBinding>(view!!)!!
        return ViewHolder(binding, view, adapter as FlexibleAdapter<*>)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        holder?.bindData(entryText, isSelected, position)
    }

    class ViewHolder(val view: View?, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        /**
         * Set only by the secondary constructor; bindData needs it, so a holder built through the
         * primary constructor alone would fail there.
         */
        private lateinit var itemBinding: SettingEntryItemBinding

        constructor(binding: SettingEntryItemBinding, view: View?, adapter: FlexibleAdapter<*>) : this(view, adapter) {
            itemBinding = binding

            val colorManager = ColorManager
            binding.settingEntryName.setTextColor(colorManager.cellBackgroundText())
            binding.textValue.setTextColor(colorManager.cellBackgroundText())
            binding.settingEntryRoot.setBackgroundColor(colorManager.cellBackground())
            binding.textValue.textSize = 20f
            // Font Awesome glyphs are rendered in the value column
            binding.textValue.typeface =
                ResourcesCompat.getFont(view?.context!!, R.font.fa_solid)!!
        }

        fun bindData(entryText: String, isSelected: Boolean, position: Int) {
            itemBinding.settingEntryName.text = entryText
            // Only the selected entry shows the glyph; clearing the text for the others keeps a
            // recycled row from showing a stale mark.
            itemBinding.textValue.text = if (isSelected) "\uf00c" else ""
        }
    }
}
