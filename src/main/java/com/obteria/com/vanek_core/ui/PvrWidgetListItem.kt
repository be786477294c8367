/*
 * Adapts one Recording to a FlexibleAdapter row inside a widget. The widget's row and column size
 * pick one of three layouts, and createViewHolder builds the matching holder for that layout. Each
 * holder reads the widget colors from PrefManager once, when it is built. bindData then fills the
 * texts and the new-indicator on every bind. Two items count as the same row when their recordings
 * share a name and start date.
 */
package com.obteria.com.vanek_core.ui

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.obteria.com.vanek_core.R
import com.obteria.com.vanek_core.databinding.PvrWidgetListItem12Binding
import com.obteria.com.vanek_core.databinding.PvrWidgetListItem22Binding
import com.obteria.com.vanek_core.databinding.PvrWidgetListItemBinding
import com.obteria.com.vanek_core.model.WidgetColors
import com.obteria.com.vanek_core.model.menu.Widget
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.ui.widgets.WidgetLayoutSpec
import com.obteria.com.vanek_core.utils.PrefManager

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class PvrWidgetListItem(val widgetLayoutSpec: WidgetLayoutSpec, val widget: Widget, entry: Recording)
    : AbstractFlexibleItem<RecyclerView.ViewHolder>() {
    private val TAG = javaClass.name

    /**
     * Nullable, but bindViewHolder dereferences it with !!, so it must be non-null whenever the
     * item is bound.
     */
    var entry: Recording? = entry

    /**
     * Only the recording's name and start date are compared; widgetLayoutSpec and widget are
     * ignored. Two null names count as equal, but a null entry or null start date on this side
     * makes the result false. Example: same name with different start dates gives false.
     */
    override fun equals(other: Any?): Boolean {
        if(other is PvrWidgetListItem) {
            return entry?.name.equals(other.entry?.name) && entry?.startDate?.equals(other.entry?.startDate)?:false
        }
        return false
    }

    /**
     * Built from the same two fields as equals, and a null field hashes to 0, so equal items
     * always get equal hashes.
     */
    override fun hashCode(): Int {
        return (entry?.name.hashCode() xor entry?.startDate.hashCode())
    }

    /**
     * A rowSize of 2 with columnSize 2 gives the 2_2 layout, and rowSize 2 with any other
     * columnSize gives 1_2; every other rowSize, 1 included, gives the single-row layout. Example:
     * rowSize 2 and columnSize 3 give 1_2.
     */
    override fun getLayoutRes(): Int {
        when(widgetLayoutSpec.rowSize) {
            1 -> {
                return R.layout.pvr_widget_list_item
            }
            2 -> {
                return when(widgetLayoutSpec.columnSize) {
                    2 -> R.layout.pvr_widget_list_item_2_2
                    else -> R.layout.pvr_widget_list_item_1_2
                }
            }
            else -> {
                return R.layout.pvr_widget_list_item
            }
        }
    }

    /**
     * Switches on the result of getLayoutRes, so the holder type always matches the inflated
     * layout; the else branch serves 2_2. A null view, a null adapter or a failed bind throws.
     */
    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): RecyclerView.ViewHolder {

        return when(layoutRes) {
            R.layout.pvr_widget_list_item -> {
                ViewHolder(DataBindingUtil.bind<PvrWidgetListItemBinding>(view!!)!!, view, adapter!!)
            }
            R.layout.pvr_widget_list_item_1_2 -> {
                ViewHolder12(DataBindingUtil.bind<PvrWidgetListItem12Binding>(view!!)!!, view, adapter!!)
            }
            else -> {
                ViewHolder22(DataBindingUtil.bind<PvrWidgetListItem22Binding>(view!!)!!, view, adapter!!)
            }
        }
    }

    /**
     * Each holder type is dispatched to its own bindData. A holder of any other type is left
     * untouched, and payloads are not read.
     */
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: RecyclerView.ViewHolder?, position: Int, payloads: MutableList<Any>?) {
        if (holder is ViewHolder) holder.bindData(entry!!, position)
        else if (holder is ViewHolder12) holder.bindData(entry!!, position)
        else if (holder is ViewHolder22) holder.bindData(entry!!, position)
    }

    /**
     * Holder for the single-row layout. Colors are applied once here in the secondary constructor,
     * after the primary one runs, so a color change only takes effect on newly created holders.
     */
    class ViewHolder(view: View?, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        constructor(binding: PvrWidgetListItemBinding, view: View?, adapter: FlexibleAdapter<*>) : this(view, adapter) {
            itemBinding = binding
            colors = PrefManager.getInstance(view?.context!!).getExtendedColors().widget
            binding.isNewIndicator.colorFilter = PorterDuffColorFilter(colors._primaryAccentForeColor, PorterDuff.Mode.SRC_IN)
            binding.nameText.setTextColor(colors._contentForeColor)
            binding.seriesText.setTextColor(colors._contentForeColor)

            binding.separatorLine.setBackgroundColor(colors._separatorLineColor)
        }

        /**
         * Assigned only by the secondary constructor; a holder built through the primary
         * constructor alone would throw on bindData.
         */
        private lateinit var itemBinding: PvrWidgetListItemBinding
        private lateinit var colors: WidgetColors

        fun bindData(recording: Recording, position: Int) {
            // The background is reset on every bind because holders are recycled between
            // recordings.
            itemBinding.root.setBackgroundColor(Color.TRANSPARENT)

            // INVISIBLE keeps the indicator's space, so the text does not shift between new and
            // old recordings.
            itemBinding.isNewIndicator.visibility = if (recording.isNew) View.VISIBLE else View.INVISIBLE
            itemBinding.nameText.text = recording.name
            // A leading space is added to the series text. A null result becomes an empty string,
            // so a recycled holder never keeps the previous recording's text.
            itemBinding.seriesText.text = recording.getSeriesText(itemView.context, true)?.let { " ".plus(it) } ?: ""

        }
    }

    /**
     * Holder for the 1_2 layout. It adds a sub-name line and does not color a separator line.
     */
    class ViewHolder12(view: View?, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        constructor(binding: PvrWidgetListItem12Binding, view: View?, adapter: FlexibleAdapter<*>) : this(view, adapter) {
            itemBinding = binding
            colors = PrefManager.getInstance(view?.context!!).getExtendedColors().widget
            binding.isNewIndicator.colorFilter = PorterDuffColorFilter(colors._primaryAccentForeColor, PorterDuff.Mode.SRC_IN)
            binding.nameText.setTextColor(colors._contentForeColor)
            binding.subNameText.setTextColor(colors._contentForeColor)
            binding.seriesText.setTextColor(colors._contentForeColor)
        }

        private lateinit var itemBinding: PvrWidgetListItem12Binding
        private lateinit var colors: WidgetColors

        fun bindData(recording: Recording, position: Int) {
            itemBinding.root.setBackgroundColor(Color.TRANSPARENT)

            itemBinding.isNewIndicator.visibility = if (recording.isNew) View.VISIBLE else View.INVISIBLE

            itemBinding.nameText.text = recording.name
            itemBinding.subNameText.text = recording.subname
            // Set without the leading space used by the single-row holder; a null result leaves
            // the TextView empty.
            itemBinding.seriesText.text = recording.getSeriesText(itemView.context, true)

        }

    }

    /**
     * Holder for the 2_2 layout. It repeats ViewHolder12's coloring and binding against its own
     * binding class.
     */
    class ViewHolder22(view: View?, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        constructor(binding: PvrWidgetListItem22Binding, view: View?, adapter: FlexibleAdapter<*>) : this(view, adapter) {
            itemBinding = binding
            colors = PrefManager.getInstance(view?.context!!).getExtendedColors().widget
            binding.isNewIndicator.colorFilter = PorterDuffColorFilter(colors._primaryAccentForeColor, PorterDuff.Mode.SRC_IN)
            binding.nameText.setTextColor(colors._contentForeColor)
            binding.subNameText.setTextColor(colors._contentForeColor)
            binding.seriesText.setTextColor(colors._contentForeColor)
        }

        private lateinit var itemBinding: PvrWidgetListItem22Binding
        private lateinit var colors: WidgetColors

        fun bindData(recording: Recording, position: Int) {
            itemBinding.root.setBackgroundColor(Color.TRANSPARENT)

            itemBinding.isNewIndicator.visibility = if (recording.isNew) View.VISIBLE else View.INVISIBLE

            itemBinding.nameText.text = recording.name
            itemBinding.subNameText.text = recording.subname
            itemBinding.seriesText.text = recording.getSeriesText(itemView.context, true)

        }


    }

}
