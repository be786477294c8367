/*
 * Shows a picture tile in a FlexibleAdapter-driven RecyclerView. It picks one of two layouts from
 * the widget's row size, builds the matching view holder, and forwards each bind to that holder.
 * Both holders share PictureWidgetViewHolder, which sets up an ImageSwitcher, picks the switch
 * animation, and then either loads one image with Glide or cycles through a list on an Rx interval
 * timer. The holder owns the timer subscription and the pending Glide target. Each bind cancels
 * the previous ones before starting new work, and unbindViewHolder cancels them when the row is
 * recycled.
 */
package com.obteria.tvfellow.programoverview

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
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
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obteria.com.vanek_core.R
import com.obteria.com.vanek_core.databinding.WidgetPicture11Binding
import com.obteria.com.vanek_core.databinding.WidgetPicture12Binding
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.menu.ActionType
import com.obteria.com.vanek_core.model.menu.EWidgetAnimation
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

class PictureWidget(private val widgetViewData: WidgetViewData)
    : BaseWidget<PictureWidget.ViewHolder>(widgetViewData) {

    /**
     * Maps rowSize to a layout: 1 gives 1_1 and 2 gives 1_2. Any other value, such as 0 or 3,
     * falls back to 1_1.
     */
    override fun getLayoutRes(): Int {
        return when (widgetViewData.widgetLayoutSpec.rowSize) {
            1 -> R.layout.widget_picture_1_1
            2 -> R.layout.widget_picture_1_2
            else -> R.layout.widget_picture_1_1
        }
    }

    /**
     * The binding class each holder expects must match the inflated layout, or the cast of the
     * bind result fails. The `!!` calls throw if the view is null or carries no data binding, and
     * the adapter cast throws unless the adapter is a RecyclerAdapter.
     */
    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): FlexibleViewHolder  {
        return when (layoutRes) {
            R.layout.widget_picture_1_1 -> ViewHolder(
                    DataBindingUtil.bind(view!!)!!,
                    widgetViewData,
                    view,
                    adapter as RecyclerAdapter<*>
            )
            R.layout.widget_picture_1_2 -> ViewHolder2(
                    DataBindingUtil.bind(view!!)!!,
                    widgetViewData,
                    view,
                    adapter as RecyclerAdapter<*>
            )
            else -> ViewHolder(
                    DataBindingUtil.bind(view!!)!!,
                    widgetViewData,
                    view,
                    adapter as RecyclerAdapter<*>
            )
        }
    }

    /**
     * Holders of any type other than ViewHolder or ViewHolder2 are left unbound.
     */
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: FlexibleViewHolder?, position: Int, payloads: MutableList<Any>?) {
        when (holder) {
            is ViewHolder -> holder.bindData(widgetViewData, position, data)
            is ViewHolder2 -> holder.bindData(widgetViewData, position, data)
        }
    }

    override fun onViewAttached(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: FlexibleViewHolder?, position: Int) {
        super.onViewAttached(adapter, holder, position)
    }

    /**
     * clear() disposes every subscription in the container but keeps it usable for the next bind.
     * The timer is also disposed directly, even though it was already added to the container.
     */
    override fun unbindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: FlexibleViewHolder?, position: Int) {
        super.unbindViewHolder(adapter, holder, position)
        Timber.e("unbindViewHolder")
        (holder as? PictureWidgetViewHolder)?.compositeDisposable?.clear()
        (holder as? PictureWidgetViewHolder)?.imageDisposable?.dispose()
    }

    override fun onViewDetached(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: FlexibleViewHolder?, position: Int) {
        super.onViewDetached(adapter, holder, position)
        Timber.e("onViewDetached")

    }

    /**
     * Base holder for both picture layouts. Subclasses must assign imageSwitcher and
     * imageLoadingProgressbar in their init blocks before any bindData call, because both are
     * lateinit.
     */
    abstract class PictureWidgetViewHolder(
            selectorRoot: LinearLayout,
            widgetRoot: ConstraintLayout,
            widgetViewData: WidgetViewData,
            view: View?,
            adapter: RecyclerAdapter<*>
    ) : BaseWidgetViewHolder(selectorRoot, widgetRoot, widgetViewData, view, adapter) {
        public lateinit var imageSwitcher: ImageSwitcher
        lateinit var imageLoadingProgressbar: ProgressBar
        /**
         * The running image-cycling timer, if any. It is also added to compositeDisposable, so
         * either handle can stop it.
         */
        var imageDisposable: Disposable? = null
        val compositeDisposable = CompositeDisposable()
        private var isFirstImage = true
        /**
         * The Glide target of the latest load. It is kept so the next bind can cancel a load still
         * in flight, which would otherwise put an old image into the reused view.
         */
        private var imageTarget: SimpleTarget<Drawable>? = null

        /**
         * ImageSwitcher calls the factory for each child view it needs. Every child is an
         * ImageView that fills its parent with the given scale type.
         */
        private fun getFactory(context: Context, scaleType: ImageView.ScaleType): ViewSwitcher.ViewFactory {
            return ViewSwitcher.ViewFactory {
                val myView = ImageView(context)
                myView.scaleType = scaleType
                myView.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                myView
            }
        }

        /**
         * The switcher starts invisible and only becomes visible once a load succeeds or fails.
         * With setAnimateFirstView(false), the first image appears without the in-animation.
         */
        protected fun initImageSwitcher(imageSwitcher: ImageSwitcher) {
            val context = imageSwitcher.context
            imageSwitcher.setFactory(getFactory(context, ImageView.ScaleType.CENTER_CROP))
            imageSwitcher.visibility = View.INVISIBLE
            imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(imageSwitcher.context, android.R.anim.fade_in))
            imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(imageSwitcher.context, android.R.anim.fade_out))
            imageSwitcher.setAnimateFirstView(false)
        }

        /**
         * Order matters here: the old timer and Glide request are stopped before the view is
         * reset, so no stale tick or load result can touch the new item. Example: with an
         * OpenChannel action, channel data present, three images and no refresh interval, the
         * images rotate every 10000 ms. With the same action but no ChannelData, the action's
         * notAvailableImage is shown, or "nestak_no_image" if that is null.
         */
        override fun bindData(widgetViewData: WidgetViewData, position: Int, data: BehaviorSubject<Resource<*>>) {
            super.bindData(widgetViewData, position, data)
            imageDisposable?.dispose()
            imageTarget?.let { Glide.with(selectorRoot).clear(it) }

            // reset() returns the switcher to a blank state, so the previous item's picture is not
            // left showing while the new one loads.
            this.imageSwitcher.visibility = View.INVISIBLE
            this.imageSwitcher.reset()
            this.imageSwitcher.setAnimateFirstView(false)
            // Only RightToLeft and BottomToTop get slide animations; every other value, including
            // null, uses fade.
            when (widgetViewData.widget.animation) {
                EWidgetAnimation.RightToLeft -> {
                    this.imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(imageSwitcher.context, R.anim.slide_in_from_right))
                    this.imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(imageSwitcher.context, R.anim.slide_out_to_left))
                }
                EWidgetAnimation.BottomToTop -> {
                    this.imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(imageSwitcher.context, R.anim.slide_in_top))
                    this.imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(imageSwitcher.context, R.anim.slide_out_bottom))
                }
                else -> {
                    this.imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(imageSwitcher.context, android.R.anim.fade_in))
                    this.imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(imageSwitcher.context, android.R.anim.fade_out))
                }
            }
            val defaultInterval = 10000L
            // Channel tiles show their configured images only when the data subject holds
            // ChannelData. A subject with no value gives a null value, so channelData is null and
            // the not-available image is chosen.
            if (widgetViewData.widget.action?.type == ActionType.OpenChannel) {
                val channelData = data.value?.data as? ChannelData
                if (data.hasValue() == true && channelData != null) {
                    // The elvis operator binds tighter than `>`, so this reads (size ?: 0) > 1.
                    // Null images count as 0 and fall through to the single-image branch, which
                    // then uses the "nestak_no_image" fallback.
                    if (widgetViewData.widget.images?.size ?: 0 > 1) {
                        val imageList = widgetViewData.widget.images
                        if (imageList != null) {
                            val interval = widgetViewData.widget.imageRefreshInterval?.toLong() ?: defaultInterval
                            showImageList(imageList, interval)
                        } else {
                            showNextImage("nestak_no_image")
                        }
                    } else {
                        showNextImage(widgetViewData.widget.images?.getOrNull(0) ?: "nestak_no_image")
                    }
                } else {
                    showNextImage(widgetViewData.widget.action?.notAvailableImage ?: "nestak_no_image")
                }
            } else {
                // For non-channel tiles, null or empty images start no load, so the switcher stays
                // invisible after the reset above.
                if (widgetViewData.widget.images != null) {
                    if (widgetViewData.widget.images!!.size > 1) {
                        val imageList = widgetViewData.widget.images
                        if (imageList != null) {
                            val interval = widgetViewData.widget.imageRefreshInterval?.toLong() ?: defaultInterval
                            showImageList(imageList, interval)
                        }
                    } else if (widgetViewData.widget.images!!.size == 1) {
                        showNextImage(widgetViewData.widget.images!!.first())
                    }
                }
            }
        }

        /**
         * The counter is local and captured by the subscriber, so each call starts again from the
         * first image. interval(0L, …) emits at once, so the first image appears without waiting a
         * full period. With three URLs, the indices shown are 0, 1, 2, 0, 1, and so on.
         */
        private fun showImageList(imageUrlList: List<String>, interval: Long) {
            // Index of the next image to show; wraps around to the first after the last one
            var counter = 0
            imageDisposable?.dispose()
            // The timer is replaced, not stacked, so only one cycle drives the switcher at a time.
            // observeOn(mainThread) makes the view updates in the subscriber run on the UI thread.
            imageDisposable = Observable.interval(0L, interval, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Once the holder has lost its adapter position, the timer is disposed, so
                        // no later ticks follow. The current tick still runs on.
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            imageDisposable?.dispose()
                        }
                        val imageUrl = imageUrlList.getOrNull(counter)
                        if (imageUrl != null) {
                            showNextImage(imageUrl)
                            if (counter >= imageUrlList.lastIndex)
                                counter = 0
                            else
                                counter++
                        }
                    }, {
                        Timber.e(it)
                    })
                    .addTo(compositeDisposable)
        }

        /**
         * A non-empty name is turned into a path: the stored local image base, then the name, then
         * "?width=412". For the name "logo", the path ends in "logo?width=412". An empty name
         * skips loading: the switcher's children are removed, the factory is installed again so
         * fresh children exist, and the switcher is set to GONE.
         */
        protected fun showNextImage(imageUrl: String) {
            val imagePath = if (imageUrl.isNotEmpty()) {
                PrefManager.getInstance(selectorRoot.context).getLocalImageUrl() + "$imageUrl?width=412"
            } else {
                this.imageSwitcher.removeAllViews()
                val context = this.imageSwitcher.context
                this.imageSwitcher.setFactory(getFactory(context, ImageView.ScaleType.CENTER_CROP))
                this.imageSwitcher.visibility = View.GONE
                ""
            }

            if (imagePath.isNotEmpty()) {
                // Glide.with(selectorRoot) ties the request to the view's host lifecycle.
                // skipMemoryCache(true) makes every load bypass Glide's memory cache, so repeated
                // cycling reloads each image. The returned target is stored so the next bind can
                // clear it.
                imageTarget = Glide.with(selectorRoot).load(imagePath)
                        .skipMemoryCache(true)
                        .error(R.drawable.nestak_no_image)
                        .into(object : SimpleTarget<Drawable>() {
                            // Both children are set to CENTER_CROP because a failed load may have
                            // left one at CENTER_INSIDE. setImageDrawable fills the next view and
                            // switches to it with the current in and out animations.
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                (imageSwitcher.currentView as? ImageView)?.scaleType = ImageView.ScaleType.CENTER_CROP
                                (imageSwitcher.nextView as? ImageView)?.scaleType = ImageView.ScaleType.CENTER_CROP
                                imageSwitcher.setImageDrawable(resource)
                                imageSwitcher.visibility = View.VISIBLE
                                imageLoadingProgressbar.visibility = View.INVISIBLE
                            }

                            // errorDrawable here is the nestak_no_image resource passed to
                            // error(). It is shown with CENTER_INSIDE so the whole placeholder
                            // stays visible rather than being cropped.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                (imageSwitcher.currentView as? ImageView)?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                                (imageSwitcher.nextView as? ImageView)?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                                imageSwitcher.setImageDrawable(errorDrawable)
                                imageSwitcher.visibility = View.VISIBLE
                                imageLoadingProgressbar.visibility = View.INVISIBLE
                            }
                        })
            }
        }
    }

    /**
     * Holder for the 1_1 layout. Its init assigns the lateinit switcher and progress bar before
     * initImageSwitcher runs, then applies the widget colours. The upper footer text is always
     * hidden here.
     */
    class ViewHolder(
            binding: WidgetPicture11Binding,
            widgetViewData: WidgetViewData,
            view: View?,
            adapter: RecyclerAdapter<*>
    ) : PictureWidgetViewHolder(binding.selectorRoot, binding.widgetRoot, widgetViewData, view, adapter) {
        private val itemBinding = binding
        private val colors = widgetViewData.colors
        private lateinit var widget: Widget

        init {
            imageSwitcher = binding.image
            imageLoadingProgressbar = binding.imageLoadingProgressbar
            initImageSwitcher(imageSwitcher)
            itemBinding.widgetRoot.setBackgroundColor(colors._backColor)
            itemBinding.widgetBottomTextView.upperText.setTextColor(colors._footerForeColor)
            itemBinding.widgetBottomTextView.bottomText.setTextColor(colors._footerForeColor)
            itemBinding.widgetBottomTextView.upperText.visibility = View.INVISIBLE
        }

        /**
         * After the base class starts the image work, the footer is shown only for a non-empty
         * caption. With a null or empty caption, the whole footer root is set to GONE so it takes
         * no space.
         */
        override fun bindData(widgetViewData: WidgetViewData, position: Int, data: BehaviorSubject<Resource<*>>) {
            super.bindData(widgetViewData, position, data)
            widget = widgetViewData.widget
            if (!widget.caption.isNullOrEmpty()) {
                itemBinding.widgetFooterLayout.widgetFooterRoot.visibility = View.VISIBLE
                itemBinding.widgetBottomTextView.bottomText.visibility = View.VISIBLE
                itemBinding.widgetBottomTextView.bottomText.text = widget.caption
            } else {
                itemBinding.widgetFooterLayout.widgetFooterRoot.visibility = View.GONE
                itemBinding.widgetBottomTextView.bottomText.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Holder for the 1_2 layout. It matches ViewHolder except that its upper footer text keeps the
     * visibility set by the layout.
     */
    class ViewHolder2(
            binding: WidgetPicture12Binding,
            widgetViewData: WidgetViewData,
            view: View?,
            adapter: RecyclerAdapter<*>
    ) : PictureWidgetViewHolder(binding.selectorRoot, binding.widgetRoot, widgetViewData, view, adapter) {
        private val itemBinding = binding
        private val colors = widgetViewData.colors
        private lateinit var widget: Widget

        init {
            imageSwitcher = binding.image
            imageLoadingProgressbar = binding.imageLoadingProgressbar
            initImageSwitcher(imageSwitcher)
            itemBinding.widgetRoot.setBackgroundColor(colors._backColor)
            itemBinding.widgetBottomTextView.upperText.setTextColor(colors._footerForeColor)
            itemBinding.widgetBottomTextView.bottomText.setTextColor(colors._footerForeColor)
        }

        /**
         * Caption handling is the same as in ViewHolder: a non-empty caption shows the footer and
         * sets the bottom text. Otherwise the footer root is set to GONE.
         */
        override fun bindData(widgetViewData: WidgetViewData, position: Int, data: BehaviorSubject<Resource<*>>) {
            super.bindData(widgetViewData, position, data)
            widget = widgetViewData.widget
            if (!widget.caption.isNullOrEmpty()) {
                itemBinding.widgetFooterLayout.widgetFooterRoot.visibility = View.VISIBLE
                itemBinding.widgetBottomTextView.bottomText.visibility = View.VISIBLE
                itemBinding.widgetBottomTextView.bottomText.text = widget.caption
            } else {
                itemBinding.widgetFooterLayout.widgetFooterRoot.visibility = View.GONE
                itemBinding.widgetBottomTextView.bottomText.visibility = View.INVISIBLE
            }

        }
    }
}
