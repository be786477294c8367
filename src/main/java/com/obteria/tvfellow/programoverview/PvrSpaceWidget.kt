/*
 * Shows how much recording space is free, used and scheduled as a recycler widget item, with a
 * footer giving total hours. The widget supplies the layout and creates a ViewHolder, which
 * applies colors and fixed labels once when it is built. On each bind, the holder subscribes to
 * the widget's BehaviorSubject of Resource and fills its views when a SUCCESS carries a
 * RecordingSpace. Subscriptions are held in the holder's CompositeDisposable and cleared in
 * unbindViewHolder, so every bind needs a matching unbind or a recycled holder keeps extra
 * subscriptions.
 */
package com.obteria.tvfellow.programoverview

import android.content.res.ColorStateList
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.R
import com.obteria.com.vanek_core.databinding.WidgetPvrSpace11Binding
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.WidgetColors
import com.obteria.com.vanek_core.model.menu.Widget
import com.obteria.com.vanek_core.model.recording.RecordingSpace
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.Localization
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.ui.widgets.BaseWidget
import com.obteria.com.vanek_core.ui.widgets.BaseWidgetViewHolder
import com.obteria.com.vanek_core.ui.widgets.WidgetViewData
import com.obteria.com.vanek_core.utils.RecyclerAdapter
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class PvrSpaceWidget(private val widgetViewData: WidgetViewData) :
        BaseWidget<PvrSpaceWidget.ViewHolder>(widgetViewData) {

    override fun getLayoutRes(): Int {
        return R.layout.widget_pvr_space_1_1
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): FlexibleViewHolder {
        // Both non-null assertions throw if the view is null or the layout has no data binding,
        // and the cast throws unless the adapter is a RecyclerAdapter.
        return ViewHolder(DataBindingUtil.bind(view!!)!!, widgetViewData, view, adapter as RecyclerAdapter<*>)
    }

    /**
     * The safe cast quietly skips a holder of any other type, so no subscription is made for it.
     */
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
                                holder: FlexibleViewHolder?, position: Int, payloads: List<Any>?) {
        (holder as? ViewHolder)?.bindData(widgetViewData, position, data)
    }

    override fun unbindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: FlexibleViewHolder?, position: Int) {
        // clear disposes the subscriptions made in bindData, so a recycled holder stops updating
        // from its old data, but it leaves the container usable for the next bind, which dispose
        // would not.
        super.unbindViewHolder(adapter, holder, position)
        (holder as? ViewHolder)?.compositeDisposable?.clear()
    }

    class ViewHolder(binding: WidgetPvrSpace11Binding, widgetViewData: WidgetViewData,
                     view: View?, adapter: RecyclerAdapter<*>)
        : BaseWidgetViewHolder(binding.selectorRoot, binding.widgetRoot, widgetViewData, view, adapter) {
        private var itemBinding = binding
        private val colors: WidgetColors = widgetViewData.colors
        /**
         * Public so the widget's unbindViewHolder can clear it; one container per holder, reused
         * across binds.
         */
        val compositeDisposable = CompositeDisposable()
        private var widget: Widget? = null

        init {
            // Runs once per holder, not on each bind, so these colors stay fixed while the holder
            // is recycled.
            itemBinding.pvrProgressFree.progressTintList = ColorStateList.valueOf(colors._progressbarBackColor)
            itemBinding.pvrProgressUsed.progressTintList = ColorStateList.valueOf(colors._progressbarProgressBackColor)
            // These three bars are stacked: the free bar is the full track, the planned bar covers
            // used plus scheduled space, and the used bar is drawn over it.
            itemBinding.pvrProrgessPlaned.progressTintList = ColorStateList.valueOf(colors._pvrSpacePieChartScheduledColor)

            itemBinding.widgetRoot.setBackgroundColor(colors._backColor)
            itemBinding.widgetBottomTextView.upperText.setTextColor(colors._footerForeColor)
            itemBinding.widgetBottomTextView.bottomText.setTextColor(colors._footerForeColor)
            itemBinding.freeLabel.setTextColor(colors._contentForeColor)
            itemBinding.freeValue.setTextColor(colors._contentForeColor)
            itemBinding.scheduledLabel.setTextColor(colors._contentForeColor)
            itemBinding.scheduledValue.setTextColor(colors._contentForeColor)


            itemBinding.freeLabel.text = Localization.get(Label.txt_free) + ":"
            itemBinding.scheduledLabel.text = Localization.get(Label.txt_pvr_space_scheduled, "")
        }

        override fun bindData(widgetViewData: WidgetViewData, position: Int, data: BehaviorSubject<Resource<*>>) {
            super.bindData(widgetViewData, position, data)
            widget = widgetViewData.widget

            // A BehaviorSubject replays its latest value, so the current state is drawn as soon as
            // the holder binds. Any exception thrown inside the success lambda goes to the error
            // consumer, which logs it, and the subscription ends.
            val disposable = data.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( { resource: Resource<*>? ->
                    if (resource != null) {
                        // A null resource is ignored, and statuses other than these three change
                        // nothing.
                        when (resource.status) {
                            Resource.Status.LOADING -> {
                                Timber.e("Position = $position, LOADING")
                                setLoadingState()
                            }
                            Resource.Status.SUCCESS -> {
                                // If data is not a RecordingSpace, this cast throws and the
                                // subscription ends as described above; null data on SUCCESS
                                // leaves the views unchanged.
                                val spaceData = resource.data as RecordingSpace?
                                spaceData?.let {
                                    setSuccessData(spaceData)
                                    Timber.e("Position = $position, SUCCESS")
                                }
                            }
                            Resource.Status.ERROR -> {
                                setErrorData(resource.throwable)
                                Timber.e("Position = $position, ERROR")
                            }
                            else -> {}
                        }
                    }
                }, { error: Throwable -> Timber.e(error) })

            // Collected so unbindViewHolder can stop it; each bindData adds one more subscription
            // to the container.
            disposable.addTo(compositeDisposable)

        }

        fun setErrorData(throwable: Throwable?) {}

        fun setSuccessData(space: RecordingSpace) {
            itemBinding.freeValue.text = itemBinding.root.context.getLabel(Label.txt_recordings) + ": " + space.totalCount
            itemBinding.freeValue.text = space.freeSpaceText

            // Both branches set visibility and vertical bias explicitly, because a recycled holder
            // may still show the layout from an earlier bind. With no scheduled space the free
            // label is centered (bias 0.5); otherwise it sits at the top of its constraints (bias
            // 0.0) to leave room for the scheduled row.
            if (space.scheduled == 0) {
                itemBinding.scheduledLabel.visibility = View.GONE
                itemBinding.scheduledValue.visibility = View.GONE
                // Without a scheduled row, the free label is centered vertically
                val params = itemBinding.freeLabel.layoutParams
                val layoutParams = (params as? ConstraintLayout.LayoutParams)
                if (layoutParams != null) {
                    layoutParams.verticalBias = 0.5f
                    // Assigning the layout params back makes the view lay out again with the new
                    // bias.
                    itemBinding.freeLabel.layoutParams = layoutParams
                }
            } else {
                itemBinding.scheduledLabel.visibility = View.VISIBLE
                itemBinding.scheduledValue.visibility = View.VISIBLE
                itemBinding.scheduledValue.text = space.scheduledSpaceText
                val params = itemBinding.freeLabel.layoutParams
                val layoutParams = (params as? ConstraintLayout.LayoutParams)
                if (layoutParams != null) {
                    layoutParams.verticalBias = 0.0f
                    itemBinding.freeLabel.layoutParams = layoutParams
                }
            }

            // The scheduled bar is drawn behind the used bar, so it covers used plus scheduled space
            val realScheduled = space.usedSpaceInPercent + space.scheduledSpaceInPercent
            // Example: used 40 and scheduled 15 give a planned bar of 55 under a used bar of 40,
            // so the visible band from 40 to 55 is scheduled space. A sum above the bar's maximum
            // is capped by ProgressBar.
            itemBinding.pvrProrgessPlaned.progress = realScheduled
            itemBinding.pvrProgressUsed.progress = space.usedSpaceInPercent

            itemBinding.widgetBottomTextView.upperText.text = itemView.resources.getLabel(Label.txt_pvr_space_total_hours, space.getTotalSpaceText(true))
            itemBinding.widgetBottomTextView.bottomText.text = itemView.resources.getLabel(Label.txt_my_pvr_consumption)

        }

        fun setLoadingState() {

        }
    }
}
