/*
 * Shows a bookmark tile in a FlexibleAdapter list that rotates through pictures of bookmarked
 * items. BookmarkWidget supplies the layout and creates and binds a ViewHolder. The holder
 * subscribes to the widget's BehaviorSubject of Resource values. When the latest value holds
 * multiroom events or a watchlist, a timer counted in seconds picks the next item that has images.
 * That pick starts a faster timer, counted in milliseconds, which loads those images one by one
 * through Glide into an ImageSwitcher. The holder owns three CompositeDisposables for the data,
 * item and image cycles; each start clears its own one first, and unbinding clears all three so no
 * timer outlives the row.
 */
package com.obteria.com.vanek_core.ui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout.LayoutParams
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import android.widget.ProgressBar
import android.widget.ViewSwitcher.ViewFactory

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obteria.com.vanek_core.R
import com.obteria.com.vanek_core.databinding.WidgetBookmarkBinding
import com.obteria.com.vanek_core.infrastructure.UtilService
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.menu.Widget
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.RecyclerAdapter
import com.obteria.com.vanek_core.utils.toImageProxies

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * List item for one bookmark widget; the same widgetViewData configures every holder it binds.
 */
class BookmarkWidget(private val widgetViewData: WidgetViewData): BaseWidget<BaseWidgetViewHolder>(widgetViewData)
{
    override fun getLayoutRes(): Int
    {
        return R.layout.widget_bookmark;
    }

    /**
     * Only holders made by createViewHolder receive data; any other holder type is left untouched.
     */
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
                                holder: FlexibleViewHolder, position: Int, payloads: MutableList<Any>?)
    {
        if(holder is ViewHolder)
        {
            holder.bindData(widgetViewData, position, data);
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): FlexibleViewHolder
    {
        // The layout must be a data-binding layout, otherwise bind returns null and the !! throws.
        val itemBinding = DataBindingUtil.bind<WidgetBookmarkBinding>(view)!!
        // The adapter must be a RecyclerAdapter; any other FlexibleAdapter makes this cast throw.
        return ViewHolder(itemBinding, widgetViewData, view,
            adapter as RecyclerAdapter<*>
        )
    }

    /**
     * Clears the data subscription and both timers so a recycled row stops reacting to this
     * widget's data and stops swapping images.
     */
    override fun unbindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
                                  holder: FlexibleViewHolder?, position: Int)
    {
        super.unbindViewHolder(adapter, holder, position)
        Timber.e("unbindViewHolder");
        if(holder is ViewHolder) {
            holder.dataDisposable.clear();
        };
        if(holder is ViewHolder) {
            holder.assetCycleDisposable.clear();
        };
        if(holder is ViewHolder) {
            holder.imageCycleDisposable.clear();
        };

    }

    /**
     * Holder whose state lives in three disposables; bindData starts the chain data, then item
     * cycle, then image cycle, and each stage clears its own previous run.
     */
    class ViewHolder(private val itemBinding: WidgetBookmarkBinding, widgetViewData: WidgetViewData,
                     view: View, adapter: RecyclerAdapter<*>):
        BaseWidgetViewHolder(itemBinding.selectorRoot, itemBinding.widgetRoot, widgetViewData, view, adapter)
    {


        /**
         * Spinner shown until the first Glide callback; both callbacks in showNextImage hide it.
         */
        lateinit var imageLoadingProgressbar: ProgressBar
        lateinit var imageSwitcher: ImageSwitcher

        /**
         * Colors come from the widget config once per holder; upperText is only made invisible and
         * is not set anywhere in this class.
         */
        init
        {
            itemBinding.widgetRoot.setBackgroundColor(widgetViewData.colors._backColor);
            itemBinding.widgetBottomTextView.upperText.setTextColor(widgetViewData.colors._footerForeColor);
            itemBinding.widgetBottomTextView.bottomText.setTextColor(widgetViewData.colors._footerForeColor);
            itemBinding.widgetBottomTextView.upperText.visibility = View.INVISIBLE;
            imageSwitcher = itemBinding.imageSwitcher;
            initImageSwitcher(this.imageSwitcher);
            imageLoadingProgressbar = itemBinding.imageLoadingProgressbar
        }

        var dataDisposable = CompositeDisposable();

        /**
         * Sets the footer, then subscribes to the data; only MultiroomEvents and Watchlist
         * payloads start the image cycles, and other payload types are ignored.
         */
        override fun bindData(widgetViewData: WidgetViewData, position: Int, data: BehaviorSubject<Resource<*>>)
        {
            super.bindData(widgetViewData, position, data)
            val widget = widgetViewData.widget;
            // The widget's own caption wins; the action caption is the fallback.
            val caption = widget.caption ?: widget.action?.caption;
            // With no caption the footer is GONE, freeing its space, while bottomText is only
            // INVISIBLE and so keeps its layout slot.
            if (caption.isNullOrEmpty())
            {
                itemBinding?.widgetFooterLayout?.widgetFooterRoot?.visibility = View.GONE
                itemBinding?.widgetBottomTextView?.bottomText?.visibility = View.INVISIBLE
            }
            else
            {
                itemBinding?.widgetFooterLayout?.widgetFooterRoot?.visibility = View.VISIBLE
                itemBinding?.widgetBottomTextView?.bottomText?.visibility = View.VISIBLE
                itemBinding?.widgetBottomTextView?.bottomText?.text = caption;
            }

            // Rebinding must drop the previous subscription, or an old subject would keep driving
            // this recycled holder.
            dataDisposable.clear();
            // A BehaviorSubject replays its latest value, so a fresh subscription gets the current
            // resource at once. The handler runs on the io scheduler, while the timers it starts
            // deliver on the main thread, where the views are touched.
            data
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when(val resourceData = it.data)
                    {
                        is UtilService.MultiroomEvents ->
                        {
                            bindMultiroomData(resourceData, widgetViewData.widgetLayoutSpec, widget)
                        }
                        is UtilService.Watchlist ->
                        {
                            bindWatchlistData(resourceData, widgetViewData.widgetLayoutSpec, widget)
                        }
                    }
                },{
                     Timber.e(it.localizedMessage);
                })
                .addTo(dataDisposable);
        }

        /**
         * Both cycle disposables are public so unbindViewHolder can clear them.
         */
        var assetCycleDisposable = CompositeDisposable();
        var imageCycleDisposable = CompositeDisposable();
        /**
         * Every assetCycleInterval seconds (100 if unset, first tick at once) it shows the images
         * of the next event that has any, or the no-data image when none has.
         */
        private fun bindMultiroomData(multiroomEvents: UtilService.MultiroomEvents?, widgetLayoutSpec: WidgetLayoutSpec, widget: Widget)
        {
            // Kept across ticks by the closure, so each tick resumes where the last one stopped.
            var assetIndex = 0;
            assetCycleDisposable.clear();
            Observable
                .interval(0, widget.assetCycleInterval?.toLong() ?: 100, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    multiroomEvents?.let{
                        var found = false;
                        // At most one full pass. For example, with size 3 and assetIndex 0: item 0
                        // has no images, so assetIndex becomes 1; item 1 has images and is shown;
                        // then the step below moves assetIndex to 2 for the next tick.
                        for (index in 0 until it.size())
                        {
                            val item = it.getItem(assetIndex)
                            val images = item?.let { it1 -> getImages(it1, widgetLayoutSpec) }
                            if(images.isNullOrEmpty())
                            {
                                // Wraps to 0 after the last item, so the pass can start anywhere
                                // and still visit each item once.
                                assetIndex = if(assetIndex < it.size() - 1) assetIndex + 1 else 0;
                            }
                            else
                            {
                                // Replaces any running image cycle with this item's images, one
                                // every imageRefreshInterval ms (500 if unset).
                                showImageList(images, widget.imageRefreshInterval?.toLong() ?: 500);
                                found = true;
                                break;
                            }
                        }
                        // show the no-data image if no event has images
                        if(!found)
                        {
                            // With columnSize 2 and rowSize 1 the fallback name ends in
                            // "_2x1.png"; it is resolved against the local image base URL.
                            val noDataImage = widget.noDataImage ?: "bookmark_widget_no_data_${widget.bookmarkSource?.lowercase()}_${widgetLayoutSpec.columnSize}x${widgetLayoutSpec.rowSize}.png";
                            showNextImage("${PrefManager.getInstance(itemView.context).getLocalImageUrl()}${noDataImage}");
                            // Clearing the item cycle from inside its own callback stops the
                            // timer, so the no-data image stays until the next bind. An empty list
                            // also lands here, since the loop never runs.
                            assetCycleDisposable.clear();
                            imageCycleDisposable.clear();
                        }

                        // Moves past the item just shown; for size 0 or 1 it stays 0.
                        assetIndex = if(assetIndex < it.size() - 1) assetIndex + 1 else 0;
                    }
                },{
                    Timber.e("bindMultiroomData => ${it.localizedMessage}");
                })
                .addTo(assetCycleDisposable);
        }

        /**
         * Same rotation as bindMultiroomData, applied to watchlist items.
         */
        private fun bindWatchlistData(watchlist: UtilService.Watchlist?, widgetLayoutSpec: WidgetLayoutSpec, widget: Widget)
        {
            var assetIndex = 0;
            assetCycleDisposable.clear();
            Observable
                .interval(0, widget.assetCycleInterval?.toLong() ?: 100, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    watchlist?.let{
                        var found = false;
                        for (index in 0 until it.size())
                        {
                            val item = it.getItem(assetIndex)
                            val images = item?.let { it1 -> getImages(it1, widgetLayoutSpec) }
                            if(images.isNullOrEmpty())
                            {
                                assetIndex = if(assetIndex < it.size() - 1) assetIndex + 1 else 0;
                            }
                            else
                            {
                                showImageList(images, widget.imageRefreshInterval?.toLong() ?: 500);
                                found = true;
                                break;
                            }
                        }
                        // show the no-data image if no item has images
                        if(!found)
                        {
                            val noDataImage = widget.noDataImage ?: "bookmark_widget_no_data_${widget.bookmarkSource?.lowercase()}_${widgetLayoutSpec.columnSize}x${widgetLayoutSpec.rowSize}.png";
                            showNextImage("${PrefManager.getInstance(itemView.context).getLocalImageUrl()}${noDataImage}");
                            assetCycleDisposable.clear();
                            imageCycleDisposable.clear();
                        }

                        assetIndex = if(assetIndex < it.size() - 1) assetIndex + 1 else 0;
                    }
                },{
                    Timber.e("bindWatchlistData => ${it.localizedMessage}");
                })
                .addTo(assetCycleDisposable);
        }

    /**
     * Picks the images for one item by its runtime type; any unknown type yields an empty list,
     * which the callers skip.
     */
    internal fun getImages(item:Any, widgetLayoutSpec: WidgetLayoutSpec):List<ImageProxy>
        {
            if (item is ProgramEntry)
            {
                // Program entries and recordings both map their EPG detail image list with the
                // "epg" tag.
                return item.epg.details?.imageList?.toImageProxies("epg") ?: emptyList()
            }
            else if (item is Recording)
            {
                val images = item.details?.imageList?.toImageProxies("epg") ?: emptyList();
                Timber.e("Recording images = ${images.size}");
                return images;
            }
            else if (item is Movie)
            {
                // A one-column, two-row tile is tall, so a single poster is preferred, then
                // stills, then the landscape poster.
                if( widgetLayoutSpec.rowSize == 2 && widgetLayoutSpec.columnSize == 1)
                {
                    return (item.poster?.let{ listOf(it)} ?: item.stills) ?: (item.landscapePoster?.let{ listOf(it)} ?: emptyList())
                }
                else
                {
                    // Any other tile size uses stills first and falls back to the landscape
                    // poster.
                    return item.stills ?: (item.landscapePoster?.let{ listOf(it)} ?: emptyList())
                }
            }
            else if (item is Episode)
            {
                if( widgetLayoutSpec.rowSize == 2 && widgetLayoutSpec.columnSize == 1)
                {
                    return (item.poster?.let{ listOf(it)} ?: item.stills) ?: (item.landscapePoster?.let{ listOf(it)} ?: emptyList())
                }
                else
                {
                    return item.stills ?: (item.landscapePoster?.let{ listOf(it)} ?: emptyList())
                }

            }
            else
                {
                    return emptyList()
                }
        }

        /**
         * ImageSwitcher calls the factory for each child it needs; each child is an ImageView
         * filling the switcher with the given scale type.
         */
        private fun getFactory(context: Context, scaleType: ScaleType): ViewFactory {
            return ViewFactory {
                val imageView = ImageView(context)
                imageView.scaleType = scaleType
                imageView.layoutParams = LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                imageView
            }
        }

        /**
         * The switcher starts hidden and only becomes visible once Glide delivers a drawable or an
         * error drawable.
         */
        protected fun initImageSwitcher(imageSwitcher: ImageSwitcher) {
            val factory = getFactory(
                imageSwitcher.getContext(),
                ScaleType.CENTER_CROP
            )
            imageSwitcher.setFactory(factory)
            imageSwitcher.setVisibility(View.INVISIBLE)
            imageSwitcher.setInAnimation(
                AnimationUtils.loadAnimation(
                    imageSwitcher.getContext(), android.R.anim.fade_in
                )
            )
            imageSwitcher.setOutAnimation(
                AnimationUtils.loadAnimation(
                    imageSwitcher.getContext(), android.R.anim.fade_out
                )
            )
            // The first image appears without the fade; later swaps fade out the old view and fade
            // in the new one.
            imageSwitcher.setAnimateFirstView(false)
        }

        /**
         * Cycles through the list every interval ms, starting at once. For 3 images the counter
         * runs 0, 1, 2, 0 and so on; a single image is simply reloaded on every tick.
         */
        internal fun showImageList(imageProxies: List<ImageProxy>, interval: Long)
        {
            var counter = 0;
            imageCycleDisposable.clear();
            Observable.interval(0, interval, TimeUnit.MILLISECONDS)
             .subscribeOn(AndroidSchedulers.mainThread())
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(
                {
                    // -1 means the holder is no longer bound to an adapter position, so the cycle
                    // stops itself.
                    if (adapterPosition == -1)
                    {
                        imageCycleDisposable.clear();
                        return@subscribe
                    }

                    // getOrNull keeps an empty list from throwing; nothing is shown and the
                    // counter stays at 0.
                    val imageProxy: ImageProxy? = imageProxies.getOrNull(counter)
                    imageProxy?.let {image ->
                        showNextImage(PrefManager.getInstance(itemView.context).getImageProxyUrl(image));

                        counter = if (counter >= imageProxies.lastIndex) 0 else counter+1;
                    }
                },{
                    Timber.e(it);
                }
             )
            .addTo(imageCycleDisposable);

        }

        /**
         * Loads one URL into the switcher; an empty URL instead resets the switcher and shows the
         * built-in no-image drawable.
         */
        internal fun showNextImage(imageUrl: String)
        {
            // A non-empty URL always gets the width=412 query added to it.
            val url = if ((imageUrl.length) > 0) {
                "${imageUrl}?width=412";
            } else {
                // Removing the children and setting the factory again rebuilds both ImageViews
                // with CENTER_CROP, discarding any scale type changed by an earlier failed load.
                imageSwitcher.removeAllViews();
                val factory = getFactory(
                    imageSwitcher.context,
                    ScaleType.CENTER_CROP
                )
                imageSwitcher.setFactory(factory)
                imageSwitcher.visibility = View.GONE
                "";
            }

            if ((url).isEmpty())
            {
                imageSwitcher.setImageResource(R.drawable.nestak_no_image)
            }
            else
                {
                        // skipMemoryCache forces each tick to fetch again rather than reuse the
                        // in-memory copy, and the error drawable is handed to onLoadFailed.
                        Glide
                        .with(itemBinding.root)
                        .load(url)
                        .skipMemoryCache(true)
                        .error(R.drawable.nestak_no_image)
                        .into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(
                                resource: Drawable, transition: Transition<in Drawable>?
                            ) {
                                with(imageSwitcher)
                                {
                                    // setImageDrawable puts the drawable into the hidden child and
                                    // switches to it, which plays the fade animations.
                                    setImageDrawable(resource)
                                    visibility = View.VISIBLE
                                }
                                imageLoadingProgressbar.visibility = View.INVISIBLE
                            }

                            // Both children switch to CENTER_INSIDE so the whole error drawable is
                            // shown rather than cropped.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                with(imageSwitcher)
                                {
                                    if (currentView is android.widget.ImageView) {
                                        (currentView as android.widget.ImageView).scaleType =
                                            ScaleType.CENTER_INSIDE
                                    }
                                    if (nextView is android.widget.ImageView) {
                                        (nextView as android.widget.ImageView).scaleType =
                                            ScaleType.CENTER_INSIDE
                                    }
                                    setImageDrawable(errorDrawable)
                                    visibility = View.VISIBLE
                                }
                                imageLoadingProgressbar.visibility = View.INVISIBLE
                            }
                        })
                }
        }
    }
}
