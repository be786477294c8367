/*
 * Supplies the footer row of the search history list, showing the localized delete-history label
 * in the window text color on the setting header layout.
 */
package com.obteria.tvfellow.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class SearchHistoryFooter : AbstractFlexibleItem<HeaderFooterViewHolder>() {

    /**
     * Every SearchHistoryFooter equals every other one, and hashCode is the class's hash, so the
     * adapter treats all instances as one item.
     */
    override fun equals(other: Any?): Boolean {
        return other is SearchHistoryFooter
    }

    override fun hashCode(): Int {
        return SearchHistoryFooter::class.java.hashCode()
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): HeaderFooterViewHolder {
        return HeaderFooterViewHolder(view, adapter as FlexibleAdapter<*>)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: HeaderFooterViewHolder?, position: Int, payloads: MutableList<Any>?) {
        // Falls back to an empty string when the holder, its view or the context is null.
        holder?.description?.text = holder?.itemView?.context?.getLabel(Label.txt_search_delete_history) ?: ""
        holder?.description?.setTextColor(ColorManager.windowBackgroundText())
    }

    override fun getLayoutRes(): Int {
        return R.layout.setting_header_item
    }

}
