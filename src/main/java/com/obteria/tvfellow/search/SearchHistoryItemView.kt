/*
 * Shows one search history entry as a list row. The item wraps a SearchService.HistoryItem, and
 * createViewHolder binds the row layout through data binding. bindViewHolder passes the entry to
 * the ViewHolder, which applies colors, click handling and the bound item. Row identity follows
 * the entry's value, not the wrapper instance.
 */
package com.obteria.tvfellow.search

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.infrastructure.SearchService
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.SearchHistoryItemBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class SearchHistoryItemView(historyItem: SearchService.HistoryItem) : AbstractFlexibleItem<SearchHistoryItemView.ViewHolder>() {

    private val TAG = javaClass.name

    var historyItem: SearchService.HistoryItem? = historyItem;

    /**
     * Two rows are equal when their entries' values are equal, so two entries with the same value
     * count as the same row.
     */
    override fun equals(other: Any?): Boolean {
        if (other is SearchHistoryItemView) {
            return this.historyItem?.value == other.historyItem?.value;
        } else {
            return false
        }
    }

    /**
     * Kotlin's hashCode on a nullable value gives 0 when the entry or its value is null, which
     * matches equals for two null values.
     */
    override fun hashCode(): Int {
        return historyItem?.value.hashCode()
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ViewHolder {
        val binding = DataBindingUtil.bind<SearchHistoryItemBinding>(view!!)
        return SearchHistoryItemView.ViewHolder(binding!!, view, adapter as FlexibleAdapter<*>)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: ViewHolder?, position: Int, payloads: MutableList<Any>?) {
        holder?.bindData(historyItem!!, position);
    }

    override fun getLayoutRes(): Int {
        return R.layout.search_history_item
    }

    class ViewHolder : FlexibleViewHolder {

        lateinit private var itemBinding: SearchHistoryItemBinding

        val view: View?;

        /**
         * Runs the view constructor first and then stores the binding; a holder built only with
         * the two-argument constructor has no itemBinding, and bindData would throw.
         */
        constructor(binding: SearchHistoryItemBinding, view: View?, adapter: FlexibleAdapter<*>) : this(view, adapter) {
            this.itemBinding = binding
        }

        constructor(view: View?, adapter: FlexibleAdapter<*>) : super(view, adapter) {
            this.view = view;
        }

        fun bindData(historyItem: SearchService.HistoryItem, position: Int) {
            // Clicks on the root and on the delete button both go to this holder's onClick.
            itemBinding.root.setOnClickListener(this);
            itemBinding.rootLayout.setBackgroundColor(ColorManager.cellBackground());
            itemBinding.channelName.setTextColor(ColorManager.windowBackgroundText());
            itemBinding.deleteButton.setTextColor(ColorManager.windowBackgroundText());
            itemBinding.deleteButton.setOnClickListener(this);

            itemBinding.item = historyItem;
            // Applies the bound item now instead of at the next frame, so a recycled row shows the
            // new entry before it is drawn.
            itemBinding.executePendingBindings();
        }

    }
}
