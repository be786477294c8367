/*
 * Shows one picture or a rotating set of pictures in a recycler list tile, loading each image with
 * Glide into an ImageSwitcher. getLayoutRes picks a layout from the row size, and createViewHolder
 * makes the same choice to build the matching binding and holder. bindViewHolder forwards to the
 * shared PictureWidgetViewHolder.bindData, which resets the switcher, picks its transition and
 * then shows a single image, starts an Rx interval rotation or shows a fallback. Each holder keeps
 * its own rotation disposable, disposable composite and pending Glide target, and unbindViewHolder
 * tears the rotation down. Subclasses must assign imageSwitcher and imageLoadingProgressbar in
 * their init before anything else touches them.
 */
package com.obteria.com.vanek_core.ui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ViewSwitcher.ViewFactory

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

class VodPictureWidget(private val widgetViewData: WidgetViewData) : BaseWidget<VodPictureWidget.ViewHolder>(widgetViewData) {

    /**
     * A rowSize of 1 gives widget_picture_1_1 and 2 gives widget_picture_1_2; any other value,
     * such as 3, falls back to the 1_1 layout.
     */
    override fun getLayoutRes(): Int {
        return when (widgetViewData.widgetLayoutSpec.rowSize) {
            1 -> R.layout.widget_picture_1_1
            2 -> R.layout.widget_picture_1_2
            else -> R.layout.widget_picture_1_1
        }
    }

    /**
     * This repeats the getLayoutRes choice so the binding class matches the inflated layout. The
     * !! throws if the view carries no data binding, and the cast throws if the adapter is not a
     * RecyclerAdapter.
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): FlexibleViewHolder {
        return when (getLayoutRes()) {
            R.layout.widget_picture_1_1 -> {
                val binding = DataBindingUtil.bind<WidgetPicture11Binding>(view)!!
                ViewHolder(binding, widgetViewData, view, adapter as RecyclerAdapter<*>)
            }
            R.layout.widget_picture_1_2 -> {
                val binding = DataBindingUtil.bind<WidgetPicture12Binding>(view)!!
                ViewHolder2(binding, widgetViewData, view, adapter as RecyclerAdapter<*>)
            }
            else -> {
                val binding = DataBindingUtil.bind<WidgetPicture11Binding>(view)!!
                ViewHolder(binding, widgetViewData, view, adapter as RecyclerAdapter<*>)
            }
        }
    }

    /**
     * Both holder types get the widget's shared data subject; any other holder type is left
     * unbound.
     */
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: FlexibleViewHolder, position: Int, payloads: List<Any?>?) {
        when (holder) {
            is ViewHolder -> holder.bindData(widgetViewData, position, data)
            is ViewHolder2 -> holder.bindData(widgetViewData, position, data)
        }
    }

    override fun onViewAttached(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: FlexibleViewHolder?, position: Int) {
        super.onViewAttached(adapter, holder, position)
    }

    /**
     * Disposes the rotation and clears the composite when the holder is unbound, so no interval
     * keeps calling into a recycled view.
     */
    override fun unbindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: FlexibleViewHolder?, position: Int) {
        super.unbindViewHolder(adapter, holder, position)
        Timber.e("unbindViewHolder")
        (holder as? PictureWidgetViewHolder)?.let {
            // clear() disposes the running interval but leaves the composite usable, so a later
            // bind can add a new rotation to it.
            it.compositeDisposable.clear()
            it.imageDisposable?.dispose()
        }
    }

    override fun onViewDetached(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: FlexibleViewHolder?, position: Int) {
        super.onViewDetached(adapter, holder, position)
        Timber.e("onViewDetached")
    }

    /**
     * Base holder for both picture layouts; it owns the image loading and rotation logic, and
     * subclasses only supply views and the caption footer.
     */
    abstract class PictureWidgetViewHolder(
            selectorRoot: LinearLayout,
            widgetRoot: ConstraintLayout,
            widgetViewData: WidgetViewData,
            view: View,
            adapter: RecyclerAdapter<*>
    ) : BaseWidgetViewHolder(selectorRoot, widgetRoot, widgetViewData, view, adapter) {

        /**
         * Points at the current rotation subscription, which is also added to compositeDisposable;
         * disposing it here stops only that rotation.
         */
        var imageDisposable: Disposable? = null
        val compositeDisposable = CompositeDisposable()
        /**
         * Lateinit, so any read before a subclass init assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var imageSwitcher: ImageSwitcher
        lateinit var imageLoadingProgressbar: ProgressBar

        private var isFirstImage = true
        /**
         * Remembers the last Glide target so a rebind can cancel a load still in flight for the
         * previous item.
         */
        private var imageTarget: SimpleTarget<Drawable>? = null

        /**
         * ImageSwitcher calls this factory to create its child views; each child fills the
         * switcher and uses the given scale type.
         */
        private fun getFactory(context: Context, scaleType: ScaleType): ViewFactory {
            return ViewFactory {
                val view = ImageView(context)
                view.scaleType = scaleType
                view.layoutParams = FrameLayout.LayoutParams(
                        MATCH_PARENT,
                        MATCH_PARENT)
                view
            }
        }

        /**
         * Called once from each subclass init: the switcher starts hidden until the first image is
         * ready, and the first image appears without animation.
         */
        protected fun initImageSwitcher(imageSwitcher: ImageSwitcher) {
            val context = imageSwitcher.context
            imageSwitcher.setFactory(getFactory(context, ScaleType.CENTER_CROP))
            imageSwitcher.visibility = View.INVISIBLE
            imageSwitcher.inAnimation = AnimationUtils.loadAnimation(imageSwitcher.context,
                    android.R.anim.fade_in)
            imageSwitcher.outAnimation = AnimationUtils.loadAnimation(imageSwitcher.context,
                    android.R.anim.fade_out)
            imageSwitcher.setAnimateFirstView(false)
        }

        /**
         * The previous rotation and pending load are cancelled before the switcher is reset, so
         * callbacks for the old item cannot draw into the recycled view.
         */
        override fun bindData(widgetViewData: WidgetViewData, position: Int, data: BehaviorSubject<Resource<*>>) {
            super.bindData(widgetViewData, position, data)
            imageDisposable?.dispose()
            imageTarget?.let { Glide.with(selectorRoot).clear(it) }
            imageSwitcher.visibility = View.INVISIBLE
            imageSwitcher.reset()
            imageSwitcher.setAnimateFirstView(false)
            // RightToLeft and BottomToTop slide the images; any other value, including null,
            // cross-fades.
            when (widgetViewData.widget.animation) {
                EWidgetAnimation.RightToLeft -> {
                    imageSwitcher.inAnimation = AnimationUtils.loadAnimation(imageSwitcher.context,
                            R.anim.slide_in_from_right)
                    imageSwitcher.outAnimation = AnimationUtils.loadAnimation(imageSwitcher.context,
                            R.anim.slide_out_to_left)
                }
                EWidgetAnimation.BottomToTop -> {
                    imageSwitcher.inAnimation = AnimationUtils.loadAnimation(imageSwitcher.context,
                            R.anim.slide_in_top)
                    imageSwitcher.outAnimation = AnimationUtils.loadAnimation(imageSwitcher.context,
                            R.anim.slide_out_bottom)
                }
                else -> {
                    imageSwitcher.inAnimation = AnimationUtils.loadAnimation(imageSwitcher.context,
                            android.R.anim.fade_in)
                    imageSwitcher.outAnimation = AnimationUtils.loadAnimation(imageSwitcher.context,
                            android.R.anim.fade_out)
                }
            }
            // For OpenChannel actions, a subject with no value, or data that is not ChannelData,
            // shows the action's notAvailableImage or the "nestak_no_image" name. Otherwise two or
            // more images rotate, and one or zero images show the first entry or that same name.
            if (widgetViewData.widget.action?.type == ActionType.OpenChannel) {
                val channelData = data.value?.data as? ChannelData
                if (!data.hasValue() || channelData == null) {
                    showNextImage(widgetViewData.widget.action?.notAvailableImage ?: "nestak_no_image")
                } else if ((widgetViewData.widget.images?.size ?: 0) > 1) {
                    widgetViewData.widget.images?.let {
                        // A missing refresh interval defaults to 10_000 ms, so each image stays
                        // for ten seconds.
                        showImageList(it, widgetViewData.widget.imageRefreshInterval?.toLong()
                                ?: 10_000)
                    } ?: showNextImage("nestak_no_image")
                } else {
                    showNextImage(widgetViewData.widget.images?.getOrNull(0) ?: "nestak_no_image")
                }
            } else {
                // Without OpenChannel, a null or empty image list loads nothing, and the switcher
                // stays INVISIBLE from the reset above.
                widgetViewData.widget.images?.let {
                    if (it.size > 1) {
                        showImageList(it, widgetViewData.widget.imageRefreshInterval?.toLong()
                                ?: 10_000)
                    }
                    else if (it.size == 1) {
                        showNextImage(it.first())
                    }
                }
            }
        }

        /**
         * The interval emits at once (initial delay 0) and then every interval ms, so the first
         * image appears without waiting a full period.
         */
        private fun showImageList(imageUrlList: List<String>, interval: Long) {
            var counter = 0
            imageDisposable?.dispose()
            imageDisposable = Observable.interval(0, interval, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A position of -1 means the holder no longer shows an adapter item, so
                        // the rotation disposes itself rather than loading into a detached view.
                        if (adapterPosition == -1) {
                            imageDisposable?.dispose()
                            return@subscribe
                        }
                        imageUrlList.getOrNull(counter)?.let {
                            showNextImage(it)
                            // With three images the counter runs 0, 1, 2; after index 2
                            // (lastIndex) it wraps to 0, so it always stays within 0..lastIndex.
                            counter = if (counter >= imageUrlList.lastIndex) 0 else counter + 1
                        }
                    }, {
                        Timber.e(it)
                    }).addTo(compositeDisposable)
        }

        /**
         * A non-empty name is appended to the local image base URL from PrefManager with no
         * separator, and the query "?width=412" is added. An empty name hides the switcher with
         * GONE and loads nothing.
         */
        protected fun showNextImage(imageUrl: String) {
            val url =
                    if (imageUrl.isNotEmpty()) PrefManager.getInstance(selectorRoot.context).getLocalImageUrl() +""+ imageUrl + "?width=412"
                    else run {
                        // removeAllViews drops both children, and setFactory then adds fresh
                        // CENTER_CROP children so later images have views to switch between.
                        imageSwitcher.removeAllViews()
                        val context = imageSwitcher.context
                        imageSwitcher.setFactory(getFactory(context, ScaleType.CENTER_CROP))
                        imageSwitcher.visibility = View.GONE
                        ""
                    }
            if (url.isNotEmpty()) {
                // skipMemoryCache(true) makes every rotation tick load again from the disk cache
                // or network. The error drawable set here is what onLoadFailed receives.
                imageTarget = Glide.with(selectorRoot)
                        .load(url)
                        .skipMemoryCache(true)
                        .error(R.drawable.nestak_no_image)
                        .into(object : SimpleTarget<Drawable>() {
                            // setImageDrawable puts the image into the next child and switches to
                            // it, which runs the in and out animations.
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                imageSwitcher.setImageDrawable(resource)
                                imageSwitcher.visibility = View.VISIBLE
                                imageLoadingProgressbar.visibility = View.INVISIBLE
                            }

                            // Both children switch to CENTER_INSIDE so the whole error drawable is
                            // visible. They keep that scale type for later images until the
                            // factory recreates them.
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
     * Holder for the widget_picture_1_1 layout.
     */
    class ViewHolder(
            private val itemBinding: WidgetPicture11Binding,
            widgetViewData: WidgetViewData,
            view: View,
            adapter: RecyclerAdapter<*>
    ) : PictureWidgetViewHolder(
            itemBinding.selectorRoot,
            itemBinding.widgetRoot,
            widgetViewData,
            view,
            adapter
    ) {

        private var widget: Widget? = null
        private val colors = widgetViewData.colors

        /**
         * The lateinit fields must be assigned before initImageSwitcher, which reads
         * imageSwitcher. The upper footer text is always hidden in this layout.
         */
        init {
            imageSwitcher = itemBinding.image
            imageLoadingProgressbar = itemBinding.imageLoadingProgressbar

            initImageSwitcher(imageSwitcher)

            itemBinding.widgetRoot.setBackgroundColor(colors._backColor)
            itemBinding.widgetBottomTextView.upperText.setTextColor(colors._footerForeColor)
            itemBinding.widgetBottomTextView.bottomText.setTextColor(colors._footerForeColor)
            itemBinding.widgetBottomTextView.upperText.visibility = View.INVISIBLE
        }

        /**
         * super loads the images first; an empty or null caption then hides the footer root with
         * GONE and the bottom text with INVISIBLE.
         */
        override fun bindData(widgetViewData: WidgetViewData, position: Int, data: BehaviorSubject<Resource<*>>) {
            super.bindData(widgetViewData, position, data)
            widget = widgetViewData.widget
            if (widget?.caption.isNullOrEmpty()) {
                itemBinding.widgetFooterLayout.widgetFooterRoot.visibility = View.GONE
                itemBinding.widgetBottomTextView.bottomText.visibility = View.INVISIBLE
            } else {
                itemBinding.widgetFooterLayout.widgetFooterRoot.visibility = View.VISIBLE
                itemBinding.widgetBottomTextView.bottomText.visibility = View.VISIBLE
                itemBinding.widgetBottomTextView.bottomText.text = widget?.caption
            }
        }
    }

    /**
     * Holder for the widget_picture_1_2 layout; unlike ViewHolder, it leaves the upper footer
     * text's visibility as the layout sets it.
     */
    class ViewHolder2(
            private val itemBinding: WidgetPicture12Binding,
            widgetViewData: WidgetViewData,
            view: View,
            adapter: RecyclerAdapter<*>
    ) : PictureWidgetViewHolder(
            itemBinding.selectorRoot,
            itemBinding.widgetRoot,
            widgetViewData,
            view,
            adapter
    ) {

        private var widget: Widget? = null
        private val colors = widgetViewData.colors

        init {
            imageSwitcher = itemBinding.image
            imageLoadingProgressbar = itemBinding.imageLoadingProgressbar

            initImageSwitcher(imageSwitcher)

            itemBinding.widgetRoot.setBackgroundColor(colors._backColor)
            itemBinding.widgetBottomTextView.upperText.setTextColor(colors._footerForeColor)
            itemBinding.widgetBottomTextView.bottomText.setTextColor(colors._footerForeColor)
        }

        /**
         * Same caption rule as ViewHolder: an empty or null caption hides the footer, and a
         * caption shows it with that text.
         */
        override fun bindData(widgetViewData: WidgetViewData, position: Int, data: BehaviorSubject<Resource<*>>) {
            super.bindData(widgetViewData, position, data)
            widget = widgetViewData.widget
            if (widget?.caption.isNullOrEmpty()) {
                itemBinding.widgetFooterLayout.widgetFooterRoot.visibility = View.GONE
                itemBinding.widgetBottomTextView.bottomText.visibility = View.INVISIBLE
            } else {
                itemBinding.widgetFooterLayout.widgetFooterRoot.visibility = View.VISIBLE
                itemBinding.widgetBottomTextView.bottomText.visibility = View.VISIBLE
                itemBinding.widgetBottomTextView.bottomText.text = widget?.caption
            }
        }
    }
}
