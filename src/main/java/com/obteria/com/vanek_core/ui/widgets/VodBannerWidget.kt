/*
 * Shows a banner in a RecyclerView that rotates movie posters through an ImageSwitcher on a timer.
 * bindViewHolder hands the widget's Resource stream to ViewHolder2.bindData. The base bindData
 * first resets the switcher and picks its animations. On SUCCESS, cycleMoviePoster starts an
 * interval that picks the next unlocked movie and passes its poster URL to showNextImage, which
 * loads it with Glide. The holder's currentMovie is read back through the widget's action lambda,
 * and imageDisposable holds the rotation timer, which is cleared on rebind and unbind.
 */
package com.obteria.com.vanek_core.ui.widgets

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
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obteria.com.vanek_core.R
import com.obteria.com.vanek_core.databinding.VodBannerWidget12Binding
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.menu.EWidgetAnimation
import com.obteria.com.vanek_core.model.menu.Widget
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.getUrl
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

class VodBannerWidget(private val widgetViewData: WidgetViewData) : BaseWidget<VodBannerWidget.ViewHolder2>(widgetViewData) {

    /**
     * Set on bind and nulled on unbind; it reads the holder's currentShownMovie at call time, so
     * callers see the poster shown at that moment rather than one captured at bind.
     */
    private var action: (() -> Any?)? = null

    /**
     * Null when no holder is bound or no poster has been shown yet.
     */
    fun getCurrentShownMovie() = action?.invoke() as? Movie

    override fun getLayoutRes() = if (widgetViewData.widgetLayoutSpec.rowSize == 2) R.layout.vod_banner_widget_1_2 else R.layout.vod_banner_widget_1_2

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): FlexibleViewHolder {
        // Both !! operators throw if the view is null or has no data-binding layout, and the cast
        // throws if the adapter is not a RecyclerAdapter.
        return (if (getLayoutRes() == R.layout.vod_banner_widget_1_2) ViewHolder2(DataBindingUtil.bind(view!!)!!, widgetViewData, view, adapter as RecyclerAdapter<*>) else ViewHolder2(DataBindingUtil.bind(view!!)!!, widgetViewData, view, adapter as RecyclerAdapter<*>))
    }

    /**
     * Only ViewHolder2 holders are bound; any other holder type is ignored.
     */
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: FlexibleViewHolder?, position: Int, payloads: List<Any>?) {
        if (holder is ViewHolder2) {
            holder.bindData(widgetViewData, position, data)
            action = { holder.currentShownMovie }
        }
    }

    override fun unbindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: FlexibleViewHolder?, position: Int) {
        super.unbindViewHolder(adapter, holder, position)
        Timber.e("unbindViewHolder")
        (holder as? VodBannerWidgetViewHolder)?.imageDisposable?.clear()
        action = null
    }

    override fun onViewDetached(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: FlexibleViewHolder?, position: Int) {
        super.onViewDetached(adapter, holder, position)
        Timber.e("onViewDetached")
    }


    /**
     * Passes the binding's root views to the base holder, which does the poster rotation.
     */
    class ViewHolder2(binding: VodBannerWidget12Binding, widgetViewData: WidgetViewData, view: View?, adapter: RecyclerAdapter<*>)
        : VodBannerWidgetViewHolder(binding.selectorRoot, binding.widgetRoot, widgetViewData, view, adapter) {

        private var widget: Widget? = null
        private var itemBinding: VodBannerWidget12Binding = binding

        private val colors = widgetViewData.colors
        private val context: Context = binding.selectorRoot.context


        //region Initialization
        init {
            // The lateinit fields must be assigned before initImageSwitcher runs, or reading them
            // throws.
            imageSwitcher = binding.image
            imageLoadingProgressbar = binding.imageLoadingProgressbar
            initImageSwitcher(imageSwitcher)

            // Colors are applied once, when the holder is created, not on each bind.
            itemBinding.widgetRoot.setBackgroundColor(colors._backColor)
            itemBinding.widgetBottomTextView.upperText.setTextColor(colors._footerForeColor)
            itemBinding.widgetBottomTextView.bottomText.setTextColor(colors._footerForeColor)
        }
        //endregion

        //region DataBinding

        override fun bindData(widgetViewData: WidgetViewData, position: Int, data: BehaviorSubject<Resource<*>>) {
            super.bindData(widgetViewData, position, data)
            widget = widgetViewData.widget
            itemBinding.widgetFooterLayout.widgetFooterRoot.visibility = View.GONE
            // INVISIBLE keeps the bottom text's space in the layout, while GONE removes the footer
            // entirely.
            itemBinding.widgetBottomTextView.bottomText.visibility = View.INVISIBLE

            Timber.e("bindData, contentDataDisposable = data.subscribeOn(AndroidSchedulers.mainThread())")
            // Disposes the previous subscription so a recycled holder stops reacting to an earlier
            // widget's stream; BehaviorSubject replays its latest value on subscribe, so data
            // already loaded starts cycling at once.
            contentDataDisposable?.dispose()
            contentDataDisposable = data
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ resource ->
                        resource?.let {
                            when (resource.status) {
                                Resource.Status.SUCCESS -> {
                                    Timber.e("Resource.Status.SUCCESS = ${(resource.data as List<*>?)?.size}")
                                    (resource.data as List<Movie>?)?.let {
                                        // imageRefreshInterval is read as milliseconds; when it is
                                        // null, posters change every 10000 ms, that is every 10 s.
                                        cycleMoviePoster(it, widgetViewData.widget.imageRefreshInterval?.toLong()
                                                ?: 10000L, context)
                                    }
                                }
                                // ERROR and LOADING are only logged; whatever poster is showing
                                // stays on screen.
                                Resource.Status.ERROR -> {
                                    Timber.e("Resource.Status.ERROR")
                                }
                                Resource.Status.LOADING -> {
                                    Timber.e("Resource.Status.LOADING")
                                }
                            }
                        }
                    }, { error -> Timber.e("houston we have a problem = $error") })
        }


        // endregion

    }

    abstract class VodBannerWidgetViewHolder(selectorRoot: LinearLayout, widgetRoot: ConstraintLayout, widgetViewData: WidgetViewData, view: View?, adapter: RecyclerAdapter<*>)
        : BaseWidgetViewHolder(selectorRoot, widgetRoot, widgetViewData, view, adapter) {

        /**
         * Owned by the subclass bindData, which disposes it before each new subscription.
         */
        var contentDataDisposable: Disposable? = null

        lateinit var imageSwitcher: ImageSwitcher
        lateinit var imageLoadingProgressbar: ProgressBar
        /**
         * Must be cleared, never disposed, because a disposed CompositeDisposable would
         * immediately dispose each timer added to it later.
         */
        var imageDisposable = CompositeDisposable()
        private var isFirstImage = true

        /**
         * Updated on every tick of the poster timer, before the image finishes loading.
         */
        private var currentMovie: Movie? = null
        val currentShownMovie
            get() = currentMovie


        //region Initialization

        private fun getFactory(context: Context, scaleType: ImageView.ScaleType) = ViewSwitcher.ViewFactory {
            // ImageSwitcher calls the factory twice, once for each of its two child views; each
            // view fills its parent.
            val view = ImageView(context)

            view.scaleType = scaleType

            view.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT)

            view
        }

        // endregion

        //region DataBinding
        protected fun initImageSwitcher(imageSwitcher: ImageSwitcher) {
            // Set the ViewFactory of the ImageSwitcher that will create
            // ImageView object when asked
            val context = imageSwitcher.context
            // setFactory adds the two child views, so it may only run on an empty switcher;
            // showNextImage removes all views before calling it again.
            imageSwitcher.setFactory(getFactory(context, ImageView.ScaleType.CENTER_CROP))
            // Hidden until the first image or error drawable arrives in showNextImage.
            imageSwitcher.visibility = View.INVISIBLE
            // Declare the animations and initialize them
            imageSwitcher.inAnimation = AnimationUtils.loadAnimation(imageSwitcher.context, android.R.anim.fade_in)
            imageSwitcher.outAnimation = AnimationUtils.loadAnimation(imageSwitcher.context, android.R.anim.fade_out)
            // The first image then appears without the in-animation; only later switches animate.
            imageSwitcher.setAnimateFirstView(false)
        }

        override fun bindData(widgetViewData: WidgetViewData, position: Int, data: BehaviorSubject<Resource<*>>) {
            super.bindData(widgetViewData, position, data)

            // Stops the old timer so a recycled holder does not keep rotating the previous
            // widget's posters.
            imageDisposable.clear()

            imageSwitcher.visibility = View.INVISIBLE
            // reset() hides both child views and makes the switcher treat the next image as the
            // first one.
            imageSwitcher.reset()
            imageSwitcher.setAnimateFirstView(false)
            // Unknown animation values fall back to the same fade used for FadeInOut.
            when (widgetViewData.widget.animation) {
                EWidgetAnimation.FadeInOut -> {
                    imageSwitcher.inAnimation = AnimationUtils.loadAnimation(imageSwitcher.context, android.R.anim.fade_in)
                    imageSwitcher.outAnimation = AnimationUtils.loadAnimation(imageSwitcher.context, android.R.anim.fade_out)
                }
                EWidgetAnimation.RightToLeft -> {
                    imageSwitcher.inAnimation = AnimationUtils.loadAnimation(imageSwitcher.context, R.anim.slide_in_from_right)
                    imageSwitcher.outAnimation = AnimationUtils.loadAnimation(imageSwitcher.context, R.anim.slide_out_to_left)
                }
                EWidgetAnimation.BottomToTop -> {
                    imageSwitcher.inAnimation = AnimationUtils.loadAnimation(imageSwitcher.context, R.anim.slide_in_top)
                    imageSwitcher.outAnimation = AnimationUtils.loadAnimation(imageSwitcher.context, R.anim.slide_out_bottom)
                }
                else -> {
                    imageSwitcher.inAnimation = AnimationUtils.loadAnimation(imageSwitcher.context, android.R.anim.fade_in)
                    imageSwitcher.outAnimation = AnimationUtils.loadAnimation(imageSwitcher.context, android.R.anim.fade_out)
                }
            }
        }

        /**
         * The interval's initial delay of 0 shows the first poster immediately. Locked movies are
         * filtered on each tick. With no unlocked movies, getOrNull returns null and the tick does
         * nothing.
         */
        protected fun cycleMoviePoster(movies: List<Movie>, interval: Long, context: Context) {
            var counter = 0
            // Replaces any running timer, so only one rotation runs per holder.
            imageDisposable.clear()
            // observeOn delivers every tick on the main thread, which the ImageSwitcher calls
            // require.
            Observable.interval(0, interval, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A holder without an adapter position stops its own timer.
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            imageDisposable.clear()
                            return@subscribe
                        }
                        val visibleMovies = movies.filterNot { it.parentalControlLocked }
                        val movie = visibleMovies.getOrNull(counter)
                        movie?.let {
                            currentMovie = it
                            movie.poster?.getUrl(context)?.let { url -> showNextImage(url) }
                            // With three unlocked movies, counter goes 0, 1, 2, then back to 0
                            // because 2 equals lastIndex.
                            if (counter >= visibleMovies.lastIndex) counter = 0 else counter++
                        }
                    }, { error -> Timber.e(error) })
                    .addTo(imageDisposable)
        }

        /**
         * A non-empty URL is loaded with a width=412 query appended. An empty URL clears the
         * switcher, rebuilds its two views and hides it without loading anything.
         */
        protected fun showNextImage(imageUrl: String) {
            var url = if (imageUrl.isNotEmpty()) {
                "$imageUrl?width=412"
            } else {
                imageSwitcher.removeAllViews()
                // The factory is set again because removeAllViews left the switcher without the
                // two child views it switches between.
                imageSwitcher.setFactory(getFactory(imageSwitcher.context, ImageView.ScaleType.CENTER_CROP))
                imageSwitcher.visibility = View.GONE
                ""
            }

            if (url.isNotEmpty()) {
                // Glide ties the request to selectorRoot's lifecycle. Skipping the memory cache
                // forces each load from disk or network, and a failed load brings the error
                // drawable into onLoadFailed.
                Glide.with(selectorRoot)
                        .load(url)
                        .skipMemoryCache(true)
                        .error(R.drawable.nestak_no_image)
                        .into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                // setImageDrawable draws into the next view and then swaps the two
                                // views, so both views get the crop scale type.
                                imageSwitcher.currentView.let { (it as? ImageView)?.scaleType = ImageView.ScaleType.CENTER_CROP }
                                imageSwitcher.nextView.let { (it as? ImageView)?.scaleType = ImageView.ScaleType.CENTER_CROP }
                                imageSwitcher.setImageDrawable(resource)

                                imageSwitcher.visibility = View.VISIBLE
                                // The progress bar is hidden once any result arrives, whether an
                                // image or an error drawable.
                                imageLoadingProgressbar.visibility = View.INVISIBLE
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                // The error drawable is centered without cropping, unlike real
                                // posters.
                                imageSwitcher.currentView.let { (it as? ImageView)?.scaleType = ImageView.ScaleType.CENTER_INSIDE }
                                imageSwitcher.nextView.let { (it as? ImageView)?.scaleType = ImageView.ScaleType.CENTER_INSIDE }
                                imageSwitcher.setImageDrawable(errorDrawable)

                                imageSwitcher.visibility = View.VISIBLE
                                imageLoadingProgressbar.visibility = View.INVISIBLE
                            }
                        })
            }
        }


        // endregion

    }


}
