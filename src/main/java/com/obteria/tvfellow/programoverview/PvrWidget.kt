/*
 * Shows a widget with a short list of recordings and a footer that gives the total count.
 * PvrWidget supplies the layout, creates the ViewHolder and hands it the shared data stream when
 * binding. The ViewHolder subscribes to that BehaviorSubject of Resource values. On SUCCESS it
 * rebuilds the list and the footer. Subscriptions collect in compositeDisposable, which
 * unbindViewHolder clears, and bindData must run before setSuccessData because it sets the
 * lateinit fields that method reads.
 */
package com.obteria.tvfellow.programoverview

import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obteria.com.vanek_core.R
import com.obteria.com.vanek_core.databinding.WidgetPvr11Binding
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.WidgetColors
import com.obteria.com.vanek_core.model.menu.EPvrType
import com.obteria.com.vanek_core.model.menu.Widget
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.ui.PvrWidgetListItem
import com.obteria.com.vanek_core.ui.PvrWidgetListItem12
import com.obteria.com.vanek_core.ui.widgets.BaseWidget
import com.obteria.com.vanek_core.ui.widgets.BaseWidgetViewHolder
import com.obteria.com.vanek_core.ui.widgets.WidgetLayoutSpec
import com.obteria.com.vanek_core.ui.widgets.WidgetViewData
import com.obteria.com.vanek_core.utils.RecyclerAdapter

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

import timber.log.Timber

class PvrWidget(private val widgetViewData: WidgetViewData) : BaseWidget<PvrWidget.ViewHolder>(widgetViewData) {

    override fun getLayoutRes(): Int {
        return R.layout.widget_pvr_1_1
    }

    /**
     * The `!!` throws if the inflated view has no data binding. The adapter cast throws if the
     * adapter isn't a RecyclerAdapter.
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): FlexibleViewHolder {
        return ViewHolder(DataBindingUtil.bind(view)!!, widgetViewData, view, adapter as RecyclerAdapter<*>)
    }

    /**
     * `data` comes from BaseWidget. Because of the safe cast, holders of any other type are
     * ignored without error.
     */
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: FlexibleViewHolder, position: Int, payloads: List<Any>) {
        (holder as? ViewHolder)?.bindData(widgetViewData, position, data)
    }

    /**
     * Clearing disposes the subscriptions made in bindData, so a recycled holder stops reacting to
     * this widget's stream. `clear` keeps the container usable for the next bindData.
     */
    override fun unbindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: FlexibleViewHolder, position: Int) {
        super.unbindViewHolder(adapter, holder, position)
        (holder as? ViewHolder)?.compositeDisposable?.clear()
    }

    class ViewHolder(private var itemBinding: WidgetPvr11Binding,
                     widgetViewData: WidgetViewData,
                     view: View,
                     adapter: RecyclerAdapter<*>) : BaseWidgetViewHolder(itemBinding.selectorRoot, itemBinding.widgetRoot, widgetViewData, view, adapter) {

        private val colors: WidgetColors
        /**
         * This is public so the outer unbindViewHolder can clear it.
         */
        val compositeDisposable = CompositeDisposable()
        /**
         * These are assigned in bindData and read in setSuccessData, which only runs from inside
         * the bindData subscription.
         */
        private lateinit var widgetLayoutSpec: WidgetLayoutSpec
        private lateinit var widget: Widget

        /**
         * Colors and hidden upper text are applied once per holder creation, not on every bind.
         */
        init {

            colors = widgetViewData.colors
            itemBinding.widgetRoot.setBackgroundColor(colors._backColor)
            itemBinding.widgetBottomTextView.upperText.visibility = View.GONE
            itemBinding.widgetBottomTextView.bottomText.setTextColor(colors._footerForeColor)
        }

        /**
         * A BehaviorSubject replays its latest value, so subscribing here delivers the current
         * state immediately. Errors from the stream itself are only logged.
         */
        override fun bindData(widgetViewData: WidgetViewData, position: Int, data: BehaviorSubject<Resource<*>>) {
            super.bindData(widgetViewData, position, data)
            widget = widgetViewData.widget
            widgetLayoutSpec = widgetViewData.widgetLayoutSpec
            data
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ resource ->
                        when (resource?.status) {
                            Resource.Status.LOADING -> setLoadingState()
                            Resource.Status.SUCCESS -> {
                                // When data is null, the previous list and footer stay on screen.
                                val recordings = resource.data as List<Recording>?
                                if (recordings != null) {
                                    setSuccessData(recordings)
                                }
                            }
                            Resource.Status.ERROR -> setErrorData(resource.throwable)
                            else -> {}
                        }
                    }, { t -> Timber.e(t) })
                    .addTo(compositeDisposable)
        }

        /**
         * The number of items depends on row size, but the footer counts every recording. For
         * example, 10 recordings with rowSize 2 give 6 PvrWidgetListItem12 rows, and any other
         * rowSize gives 5 PvrWidgetListItem rows. In both cases the footer reads "<label>: 10".
         */
        private fun setSuccessData(recordings: List<Recording>) {
            var items: List<AbstractFlexibleItem<*>>
            if (widgetLayoutSpec.rowSize == 2) {
                items = recordings.take(6).map { PvrWidgetListItem12(it) }
            } else {
                items = recordings.take(5).map { PvrWidgetListItem(widgetLayoutSpec, widget, it) }
            }
            // Each success emission replaces the adapter and layout manager rather than updating
            // the existing ones.
            itemBinding.list.adapter = FlexibleAdapter(items)
            itemBinding.list.layoutManager = LinearLayoutManager(itemBinding.root.context)

            // The label is chosen by pvrType, and any other type yields an empty label, so the
            // footer becomes ": 10".
            val recordingLabel =
                    when (widget.pvrType) {
                        EPvrType.SinglePvr -> itemBinding.root.context.getLabel(Label.txt_menu_recordings)
                        EPvrType.SeriesPvr -> itemBinding.root.context.getLabel(Label.txt_menu_series_recordings)
                        EPvrType.Combined -> itemBinding.root.context.getLabel(Label.txt_recordings)
                        else -> ""
                    }
            itemBinding.widgetBottomTextView.bottomText.text = "$recordingLabel: ${recordings.size}"
        }

        private fun setErrorData(throwable: Throwable?) {

        }

        private fun setLoadingState() {

        }
    }
}
