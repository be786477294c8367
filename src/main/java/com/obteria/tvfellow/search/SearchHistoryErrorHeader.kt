/*
 * Shows an error message as a FlexibleAdapter list item. It inflates the setting_header_item
 * layout, creates a HeaderFooterViewHolder for it and writes errorText into the holder's
 * description when bound. Equality and hash code depend only on errorText, so two headers with the
 * same text count as the same item.
 */
package com.obteria.tvfellow.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obteria.tvfellow.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class SearchHistoryErrorHeader(
    val errorText: String
): AbstractFlexibleItem<HeaderFooterViewHolder>() {

    override fun getLayoutRes(): Int {
        return R.layout.setting_header_item
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): HeaderFooterViewHolder {
        return HeaderFooterViewHolder(view, adapter as FlexibleAdapter<*>)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: HeaderFooterViewHolder?, position: Int, payloads: MutableList<Any?>?) {
        // A null holder or a null description makes binding a no-op.
        holder?.description?.text = errorText
    }

    override fun equals(other: Any?): Boolean {
        if(other is SearchHistoryErrorHeader) {
            return other.errorText == errorText
        }
        return false
    }

    override fun hashCode(): Int {
        return errorText.hashCode()
    }

}
