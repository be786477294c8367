/*
 * Shows one streaming quality as a selectable row in a FlexibleAdapter list, using the
 * setting_entry_item layout. createViewHolder binds the layout, and the ViewHolder applies the
 * ColorManager colours and the icon font once. bindViewHolder then writes the quality's localized
 * name and the selection mark into that holder on every bind. Item identity depends only on the
 * quality's value.
 */
package com.obteria.tvfellow.settings

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.SettingEntryItemBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class StreamingSettingQualityEntryView(
    val streamingSettingQuality: StreamingSettingQuality,
    val isSelected: Boolean
) : AbstractFlexibleItem<StreamingSettingQualityEntryView.ViewHolder>() {

    /**
     * Two rows with the same quality value are equal even when only one is selected; hashCode
     * below hashes the same value, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean =
        other is StreamingSettingQualityEntryView && this.streamingSettingQuality.value == other.streamingSettingQuality.value

    override fun hashCode(): Int = streamingSettingQuality.value.hashCode()

    override fun getLayoutRes() = R.layout.setting_entry_item

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): ViewHolder {
        // Throws if the view is null or its layout was not inflated for data binding, because both
        // results are forced non-null.
        val binding: SettingEntryItemBinding = DataBindingUtil.bind(view!!)!!
        return ViewHolder(binding, view, adapter as FlexibleAdapter<*>)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        holder?.let {
            it.bindData(streamingSettingQuality, isSelected, position)
        }
    }

    class ViewHolder(
        val view: View?, adapter: FlexibleAdapter<*>
    ) : FlexibleViewHolder(view, adapter) {

        private lateinit var itemBinding: SettingEntryItemBinding

        /**
         * Only this constructor sets itemBinding, so a holder built through the primary
         * constructor alone would throw on its first bindData call.
         */
        constructor(
            binding: SettingEntryItemBinding, view: View?, adapter: FlexibleAdapter<*>
        ) : this(view, adapter) {
            itemBinding = binding

            binding.settingEntryName.setTextColor(ColorManager.cellBackgroundText())
            binding.textValue.setTextColor(ColorManager.cellBackgroundText())
            binding.settingEntryRoot.setBackgroundColor(ColorManager.cellBackground())

            binding.textValue.textSize = 20f
            binding.textValue.typeface = ResourcesCompat.getFont(view?.context!!, R.font.fa_solid)!!

        }

        fun bindData(
            streamingSettingQuality: StreamingSettingQuality,
            isSelected: Boolean,
            position: Int
        ) {
            val context = itemBinding.root.context
            itemBinding.settingEntryName.text =
                streamingSettingQuality.mapToString(context)
            // The text is cleared to an empty string when the row is not selected, so a recycled
            // holder does not keep an earlier row's mark. The mark is a glyph drawn with the
            // fa_solid typeface set in the constructor.
            itemBinding.textValue.text =
                if (isSelected) {
                    "\uf00c"
                } else ""
        }
    }
}
