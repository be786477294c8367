/*
 * Renders a picture widget in a FlexibleAdapter list, choosing one of two data-bound layouts from
 * the widget's row size and creating the matching view holder. Both holders extend
 * PictureWidgetViewHolder, which prepares an ImageSwitcher and, on each bind, clears the old image
 * and then loads a single image once or starts an interval that cycles through image URLs. Images
 * come through Glide from a base URL held in PrefManager and fade in and out. Unbinding clears the
 * CompositeDisposable and disposes imageDisposable so a recycled holder stops switching images.
 * The holders differ only in how an empty caption hides the footer.
 */
package com.obteria.tvfellow.programoverview

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ViewSwitcher

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obteria.com.vanek_core.R
import com.obteria.com.vanek_core.databinding.WidgetPicture11Binding
import com.obteria.com.vanek_core.databinding.WidgetPicture12Binding
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.menu.Widget
import com.obteria.com.vanek_core.ui.widgets.BaseWidget
import com.obteria.com.vanek_core.ui.widgets.BaseWidgetViewHolder
import com.obteria.com.vanek_core.ui.widgets.WidgetViewData
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.RecyclerAdapter

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Picture widget that shows the widget's images in an [android.widget.ImageSwitcher],
 * cycling through them by interval when there is more than one.
 * If there is only one image, this image will only be loaded once.
 */
class VodWidget(private val widgetViewData: WidgetViewData): BaseWidget<VodWidget.ViewHolder>(widgetViewData) {

    /**
     * Row size 1 maps to widget_picture_1_1 and 2 to widget_picture_1_2; any other value, such as
     * 3, falls back to widget_picture_1_1.
     */
    override fun getLayoutRes(): Int {
        return when (widgetViewData.widgetLayoutSpec.rowSize) {
            1 -> R.layout.widget_picture_1_1
            2 -> R.layout.widget_picture_1_2
            else -> R.layout.widget_picture_1_1
        }
    }

    override fun createViewHolder(view: View?,
            adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): FlexibleViewHolder {

        // The holder type is chosen from getLayoutRes, so the two must stay in step, and each view
        // is bound with the binding class of that same layout. The non-null asserts throw if the
        // view is null or binding fails, and the cast throws if the adapter is not a
        // RecyclerAdapter.
        return when (getLayoutRes()) {
            R.layout.widget_picture_1_1 -> {
                val itemBinding: WidgetPicture11Binding? = DataBindingUtil.bind(view!!)
                ViewHolder(itemBinding!!, widgetViewData, view,
                        adapter as RecyclerAdapter<*>)
            }
            R.layout.widget_picture_1_2 -> {
                val itemBinding: WidgetPicture12Binding? = DataBindingUtil.bind(view!!)
                ViewHolder2(itemBinding!!, widgetViewData, view, adapter as RecyclerAdapter<*>)
            }
            else -> {
                val itemBinding: WidgetPicture11Binding? = DataBindingUtil.bind(view!!)
                ViewHolder(itemBinding!!, widgetViewData, view,
                        adapter as RecyclerAdapter<*>)
            }
        }
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
                                holder: FlexibleViewHolder?, position: Int, payloads: MutableList<Any>?) {

        // Holders of any other type are left unbound.
        when (holder) {
            is ViewHolder -> holder.bindData(widgetViewData, position, data)
            is ViewHolder2 -> holder.bindData(widgetViewData, position, data)
        }
    }

    override fun unbindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
            holder: FlexibleViewHolder?, position: Int) {
        // The two disposal steps after super are skipped when the holder is not a
        // PictureWidgetViewHolder.
        super.unbindViewHolder(adapter, holder, position)
        // Clear instead of dispose, so the holder can add subscriptions again when rebound.
        (holder as? PictureWidgetViewHolder)?.compositeDisposable?.clear()
        (holder as? PictureWidgetViewHolder)?.imageDisposable?.dispose()
    }

    /**
     * Subclasses must assign imageSwitcher and imageLoadingProgressbar in their init blocks before
     * bindData runs, because both are lateinit and throw if read unassigned.
     */
    abstract class PictureWidgetViewHolder(selectorRoot: LinearLayout, widgetRoot: ConstraintLayout,
                                      widgetViewData: WidgetViewData, view: View?,
                                      adapter: RecyclerAdapter<*>):
            BaseWidgetViewHolder(selectorRoot, widgetRoot, widgetViewData, view, adapter) {

        lateinit var imageSwitcher: ImageSwitcher
        lateinit var imageLoadingProgressbar: ProgressBar
        /**
         * Set to false by the first Glide result and never reset on rebind, so only the first
         * image this holder ever shows gets the extra fade-in.
         */
        private var isFirstImage = true
        /**
         * Holds the current interval subscription so a new bind or list can dispose it; the same
         * subscription is also added to compositeDisposable.
         */
        var imageDisposable: Disposable? = null
        val compositeDisposable = CompositeDisposable()

        /**
         * The switcher calls this factory to create its ImageViews, and each one fills the parent
         * using the given scale type.
         */
        private fun getFactory(context: Context, scaleType: ImageView.ScaleType): ViewSwitcher.ViewFactory {
            return ViewSwitcher.ViewFactory {
                val imageView = ImageView(context)
                imageView.scaleType = scaleType
                imageView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT)
                imageView
            }
        }

        protected fun initImageSwitcher(imageSwitcher: ImageSwitcher) {
            val context = imageSwitcher.context
            imageSwitcher.setFactory(getFactory(context, ImageView.ScaleType.CENTER_CROP))
            // Starts invisible and becomes visible only when a Glide load finishes.
            imageSwitcher.visibility = View.INVISIBLE
            imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(imageSwitcher.context, android.R.anim.fade_in))
            imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(imageSwitcher.context, android.R.anim.fade_out))
            imageSwitcher.setAnimateFirstView(false)
        }

        override fun bindData(widgetViewData: WidgetViewData, position: Int, data: BehaviorSubject<Resource<*>>) {
            super.bindData(widgetViewData, position, data)

            // First, clear old images.
            imageSwitcher.setImageDrawable(null as Drawable?)
            imageDisposable?.dispose() // Dispose old image disposable.

            widgetViewData.widget.apply {

                // A null or empty image list returns here, leaving the switcher with the drawable
                // cleared above.
                if (images.isNullOrEmpty()) {
                    return@apply
                }

                if (images!!.size > 1) {
                    // The interval is in milliseconds and defaults to 10000 when
                    // imageRefreshInterval is null, so a value of 5000 switches images every five
                    // seconds.
                    showImageList(images!!, imageRefreshInterval?.toLong()?: 10000)
                } else if (images!!.size == 1) {
                    // A single image is loaded once, with no interval running.
                    showNextImage(images!!.first())
                }
            }
        }

        private fun showImageList(imageUrlList: List<String>, interval: Long) {
            var counter = 0
            Timber.e ("showImageList")

            // Dispose the previous interval subscription.
            imageDisposable?.dispose()

            // The initial delay of 0 makes the first image appear at once. The counter is captured
            // by the lambda and keeps its value between ticks: with three URLs the ticks show
            // indexes 0, 1, 2, then 0 again.
            imageDisposable = Observable
                    .interval(0, interval, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                Timber.e("showImageList, interval, position = $adapterPosition")
                // Show the current image, then move on and wrap around after the last one.
                imageUrlList.getOrNull(counter)?.let { imageUrl ->
                    showNextImage(imageUrl)
                    if (counter >= imageUrlList.lastIndex) {
                        counter = 0
                    } else {
                        counter++
                    }
                }
            }, { e ->
                Timber.e(e)
            }).addTo(compositeDisposable)
        }

        /**
         * A non-empty path is appended to the base image URL from PrefManager, with a width query
         * added, and loaded through Glide into the switcher.
         */
        private fun showNextImage(imageUrl: String) {
            // An empty URL hides the image switcher instead of loading anything.
            val url: String

            if (imageUrl.isNotEmpty()) {
                url = "${PrefManager.getInstance(selectorRoot.context).getLocalImageUrl()}$imageUrl?width=412"
            } else {
                // ViewSwitcher holds at most two children, so the old views are removed before
                // setFactory adds a new pair. GONE then collapses the switcher's space.
                imageSwitcher.removeAllViews()

                val context = imageSwitcher.context
                imageSwitcher.setFactory(getFactory(context, ImageView.ScaleType.CENTER_CROP))
                imageSwitcher.visibility = View.GONE
                url = ""
            }

            if (url.isNotEmpty()) {
                // The request is tied to selectorRoot's lifecycle, and DiskCacheStrategy.DATA
                // caches the downloaded source data on disk.
                Glide.with(selectorRoot)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(object: SimpleTarget<Drawable>() {

                            // Setting the drawable runs the fade in and fade out animations set in
                            // initImageSwitcher. The progress bar is hidden only once an image has
                            // actually arrived.
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {

                                imageSwitcher.apply {
                                    // On the first image only, an extra fade-in is set on the
                                    // switcher view itself.
                                    if (isFirstImage) {
                                        animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
                                        isFirstImage = false
                                    }

                                    setImageDrawable(resource)
                                    visibility = View.VISIBLE
                                    this@PictureWidgetViewHolder.imageLoadingProgressbar.visibility = View.INVISIBLE
                                }

                            }
                        })
            }
        }
    }

    /**
     * Holder for the widget_picture_1_1 layout. Its init block assigns both lateinit fields from
     * the binding before initImageSwitcher uses them.
     */
    class ViewHolder(private val itemBinding: WidgetPicture11Binding,
                     widgetViewData: WidgetViewData, view: View?, adapter: RecyclerAdapter<*>):
            PictureWidgetViewHolder(itemBinding.selectorRoot, itemBinding.widgetRoot,
                    widgetViewData, view, adapter) {

        /**
         * Keeps the most recently bound widget, replaced on each bind.
         */
        private lateinit var widget: Widget

        init {
            imageSwitcher = itemBinding.image
            imageLoadingProgressbar = itemBinding.imageLoadingProgressbar
            initImageSwitcher(imageSwitcher)
        }

        override fun bindData(widgetViewData: WidgetViewData, position: Int, data: BehaviorSubject<Resource<*>>) {
            super.bindData(widgetViewData, position, data)

            widget = widgetViewData.widget

            // A null or empty caption sets the footer to GONE, so the footer takes up no space in
            // this layout.
            if (widget.caption.isNullOrEmpty()) {
                itemBinding.widgetFooterLayout.widgetFooterRoot.visibility = View.GONE
            } else {
                itemBinding.widgetFooterLayout.widgetFooterRoot.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Holder for the widget_picture_1_2 layout. It is set up the same way as ViewHolder, using its
     * own binding class.
     */
    class ViewHolder2(private val itemBinding: WidgetPicture12Binding,
                      widgetViewData: WidgetViewData, view: View?, adapter: RecyclerAdapter<*>):
            PictureWidgetViewHolder(itemBinding.selectorRoot, itemBinding.widgetRoot,
                    widgetViewData, view, adapter) {

        private lateinit var widget: Widget

        init {
            imageSwitcher = itemBinding.image
            imageLoadingProgressbar = itemBinding.imageLoadingProgressbar
            initImageSwitcher(imageSwitcher)
        }

        override fun bindData(widgetViewData: WidgetViewData, position: Int, data: BehaviorSubject<Resource<*>>) {
            super.bindData(widgetViewData, position, data)

            widget = widgetViewData.widget

            // Here an empty caption uses INVISIBLE, so the footer keeps its space in the layout
            // while its content stays hidden.
            if (widget.caption.isNullOrEmpty()) {
                itemBinding.widgetFooterLayout.widgetFooterRoot.visibility = View.INVISIBLE
            } else {
                itemBinding.widgetFooterLayout.widgetFooterRoot.visibility = View.VISIBLE
            }
        }
    }

}
