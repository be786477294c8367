/*
 * Shows one FSK level as a settings row with its name and a check character when the level is
 * selected. Fixed styling (colors, text size and the fa_solid font) is applied once, when the
 * ViewHolder is created. bindData only updates the name and the selection mark on each bind. Rows
 * are identified by the level's id.
 */
package com.obteria.tvfellow.settings

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.model.settings.FskLevel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.SettingEntryItemBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class FskLevelEntryView (val fskLevel: FskLevel) : AbstractFlexibleItem<FskLevelEntryView.ViewHolder>() {

    /**
     * Equality and hashCode use only fskLevel.id, so a level with the same id but a changed
     * selection counts as the same item.
     */
    override fun equals(other: Any?): Boolean {
        return other is FskLevelEntryView && fskLevel.id == other.fskLevel.id
    }

    override fun hashCode(): Int {
        return fskLevel.id.hashCode()
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ViewHolder {
        val binding = DataBindingUtil.bind<SettingEntryItemBinding>(view!!)
        return ViewHolder(binding!!, view, adapter as FlexibleAdapter<*>)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: ViewHolder?, position: Int, payloads: MutableList<Any>?) {
        holder?.bindData(fskLevel, position);
    }

    override fun getLayoutRes(): Int {
        return R.layout.setting_entry_item
    }

    class ViewHolder : FlexibleViewHolder {

        lateinit private var itemBinding: SettingEntryItemBinding

        val view: View?;

        constructor(binding: SettingEntryItemBinding, view: View?, adapter: FlexibleAdapter<*>) : this(view, adapter) {
            this.itemBinding = binding

            // Styling is set here and not in bindData because it does not depend on the level, so
            // recycled holders keep it.
            itemBinding.settingEntryName.setTextColor(ColorManager.cellBackgroundText());
            itemBinding.textValue.setTextColor(ColorManager.cellBackgroundText());
            itemBinding.settingEntryRoot.setBackgroundColor(ColorManager.cellBackground());
            // The float overload takes scaled pixels, so this sets 20sp.
            itemBinding.textValue.setTextSize(20f);
            // Needs a non-null view context and a font that loads; either !! throws otherwise.
            itemBinding.textValue.setTypeface(ResourcesCompat.getFont(view?.context!!, R.font.fa_solid)!!)
        }

        constructor(view: View?, adapter: FlexibleAdapter<*>) : super(view, adapter) {
            this.view = view;
        }

        fun bindData(fskLevel: FskLevel, position: Int) {
            itemBinding.settingEntryName.text = fskLevel.name
            // An unselected level clears the text, so a recycled row does not keep an earlier
            // mark.
            itemBinding.textValue.text = if (fskLevel.selected) "\uF00C" else ""
        }

    }
}
