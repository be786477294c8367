/*
 * Supplies a list widget for the flexible adapter that fills its slot with the widget_empty_1_1
 * layout and shows nothing. Creating the view holder binds the given view to that layout's binding
 * and wraps it with the widget data and adapter. Each bind passes the widget data, position and
 * data subject to the holder. The holder hands them to the base holder and then keeps the widget.
 * The backgrounds of both root views are cleared once, when the holder is built.
 */
package com.obteria.tvfellow.programoverview

import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.obteria.com.vanek_core.R
import com.obteria.com.vanek_core.databinding.WidgetEmpty11Binding
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.menu.Widget
import com.obteria.com.vanek_core.ui.widgets.BaseWidget
import com.obteria.com.vanek_core.ui.widgets.BaseWidgetViewHolder
import com.obteria.com.vanek_core.ui.widgets.WidgetViewData
import com.obteria.com.vanek_core.utils.RecyclerAdapter

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

import io.reactivex.subjects.BehaviorSubject

// Widget that fills a slot with transparent, empty content
class EmptyPlaceholderWidget(private val widgetViewData: WidgetViewData) : BaseWidget<EmptyPlaceholderWidget.ViewHolder>(widgetViewData) {
   override fun getLayoutRes(): Int {
      return R.layout.widget_empty_1_1
   }

   override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): FlexibleViewHolder {
      // The view is forced non-null, so a null view throws. The adapter is cast to
      // RecyclerAdapter, so an adapter of any other type throws ClassCastException.
      val binding = DataBindingUtil.bind<WidgetEmpty11Binding>(view!!)
      return ViewHolder(binding!!, widgetViewData, view, adapter as RecyclerAdapter<*>)
   }

   override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, viewHolder: FlexibleViewHolder?, position: Int, payloads: MutableList<Any>?) {
      (viewHolder as ViewHolder).bindData(widgetViewData, position, data)
   }

   /**
    * No instance compares equal to any object, not even to itself.
    */
   override fun equals(other: Any?): Boolean {
      return false
   }

   class ViewHolder(binding: WidgetEmpty11Binding, widgetViewData: WidgetViewData, view: View?, adapter: RecyclerAdapter<*>) :
      BaseWidgetViewHolder(binding.selectorRoot, binding.widgetRoot, widgetViewData, view, adapter) {
      private var widget: Widget? = null
      private var itemBinding: WidgetEmpty11Binding = binding

      init {
         // Placeholder stays fully transparent
         binding.selectorRoot.setBackgroundColor(0)
         itemBinding.widgetRoot.setBackgroundColor(0)
      }

      override fun bindData(widgetViewData: WidgetViewData, position: Int, data: BehaviorSubject<Resource<*>>) {
         super.bindData(widgetViewData, position, data)
         // Stored after the base bind, replacing the widget kept from any earlier bind of this
         // holder.
         widget = widgetViewData.widget
      }
   }
}
