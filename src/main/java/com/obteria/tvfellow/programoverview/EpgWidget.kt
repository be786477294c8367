/*
 * Renders an electronic program guide tile in one of two layouts, chosen by the widget's row size,
 * inside a FlexibleAdapter list. The widget picks the layout and view holder, and it cancels a
 * holder's subscriptions when the view is unbound or detached. The shared abstract holder
 * subscribes to a BehaviorSubject of Resource values and sends each LOADING, SUCCESS or ERROR
 * state to hooks that each layout implements. Program images go through an ImageSwitcher, which
 * Glide fills either once or from a repeating Rx timer over an image list. Each holder keeps two
 * disposables, one for the data subscription and one for the image cycle, and disposes the old one
 * before it starts a new one.
 */
package com.obteria.tvfellow.programoverview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ViewSwitcher

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obteria.com.vanek_core.R
import com.obteria.com.vanek_core.databinding.WidgetEpg11Binding
import com.obteria.com.vanek_core.databinding.WidgetEpg12Binding
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.WidgetColors
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.menu.EEpgWidgetTime
import com.obteria.com.vanek_core.model.menu.EWidgetAnimation
import com.obteria.com.vanek_core.model.menu.Widget
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.provider.WidgetSettings
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.ui.widgets.BaseWidget
import com.obteria.com.vanek_core.ui.widgets.BaseWidgetViewHolder
import com.obteria.com.vanek_core.ui.widgets.WidgetViewData
import com.obteria.com.vanek_core.utils.toPx
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.RecyclerAdapter
import com.obteria.com.vanek_core.utils.Util

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import jp.wasabeef.glide.transformations.CropTransformation

import timber.log.Timber

/**
 * List item for a program guide widget. It holds the lifecycle that its holders check before every
 * Glide load, so no image is requested unless the host is RESUMED.
 */
class EpgWidget(
    private val widgetViewData: WidgetViewData,
    val lifecycle: Lifecycle
) : BaseWidget<EpgWidget.ViewHolder>(widgetViewData) {

    /**
     * Row size 1 gives the single-row layout and row size 2 the double-row one; any other value
     * falls back to single-row. The view holder type follows from this choice.
     */
    override fun getLayoutRes(): Int = when (widgetViewData.widgetLayoutSpec.rowSize) {
        1 -> R.layout.widget_epg_1_1
        2 -> R.layout.widget_epg_1_2
        else -> R.layout.widget_epg_1_1
    }

    /**
     * Creates the holder class that matches the layout from getLayoutRes. DataBindingUtil.bind is
     * force-unwrapped, so the view has to be inflated from a data-binding layout of that type. The
     * adapter is cast to RecyclerAdapter, so this widget only works inside that adapter.
     */
    override fun createViewHolder(
        view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): FlexibleViewHolder {
        // The else branch is the same as the single-row case, which keeps holder creation
        // consistent with the getLayoutRes fallback.
        return when (layoutRes) {
            R.layout.widget_epg_1_1 -> {
                Timber.e("createViewHolder 1x1")
                ViewHolder(
                    lifecycle,
                    DataBindingUtil.bind<WidgetEpg11Binding>(view)!!,
                    widgetViewData,
                    view,
                    adapter as RecyclerAdapter<*>
                )
            }
            R.layout.widget_epg_1_2 -> {
                Timber.e("createViewHolder 1x2")
                ViewHolder2(
                    lifecycle,
                    DataBindingUtil.bind<WidgetEpg12Binding>(view)!!,
                    widgetViewData,
                    view,
                    adapter as RecyclerAdapter<*>
                )
            }
            else -> {
                ViewHolder(
                    lifecycle,
                    DataBindingUtil.bind<WidgetEpg11Binding>(view)!!,
                    widgetViewData,
                    view,
                    adapter as RecyclerAdapter<*>
                )
            }
        }
    }

    /**
     * Hands the widget's data subject to whichever holder type was created. Each bind disposes the
     * holder's earlier subscriptions before it resubscribes. Holders of any other type are
     * ignored.
     */
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: FlexibleViewHolder,
        position: Int, payloads: MutableList<Any>?
    ) {
        when (holder) {
            is ViewHolder -> {
                holder.bindData(widgetViewData, position, data)
            }
            is ViewHolder2 -> {
                holder.bindData(widgetViewData, position, data)
            }

        }
    }

    /**
     * Cancels the holder's data subscription, its image timer and its composite disposable, so a
     * recycled holder does not keep updating views or loading images for an item it no longer
     * shows.
     */
    override fun unbindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: FlexibleViewHolder,
        position: Int
    ) {
        super.unbindViewHolder(adapter, holder, position)
        (holder as? EpgViewHolder)?.let {
            (it.contentDataDisposable)?.dispose()
            (it.imageDisposable)?.dispose()
            it.compositeDisposable.dispose()
        }
    }

    override fun onViewAttached(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: FlexibleViewHolder,
        position: Int
    ) {
        super.onViewAttached(adapter, holder, position)
        // A holder reattached without a new bind resubscribes to its data and image cycle.
        if ((holder as? EpgViewHolder)?.contentDataDisposable?.isDisposed == true) {
            bindViewHolder(adapter, holder, position, null)
        }
    }

    /**
     * Detaching cancels the same subscriptions as unbinding. The disposed data subscription is the
     * flag onViewAttached checks to decide whether to rebind.
     */
    override fun onViewDetached(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: FlexibleViewHolder,
        position: Int
    ) {
        super.onViewDetached(adapter, holder, position)
        (holder as? EpgViewHolder)?.let {
            (it.contentDataDisposable)?.dispose()
            (it.imageDisposable)?.dispose()
            it.compositeDisposable.dispose()
        }
    }

    /**
     * Base holder for both layouts. It owns the data subscription, the image cycling timer and the
     * ImageSwitcher. Subclasses must assign imageSwitcher in their init block before bindData
     * runs, because bindData and showNextImage use it directly.
     */
    abstract class EpgViewHolder(
        selectorRoot: LinearLayout,
        widgetRoot: ConstraintLayout,
        widgetViewData: WidgetViewData,
        view: View,
        adapter: RecyclerAdapter<*>
    ) : BaseWidgetViewHolder(selectorRoot, widgetRoot, widgetViewData, view, adapter) {
        /**
         * Subscription to the widget's data subject. Each bindData replaces it after disposing the
         * previous one, and the widget reads its disposed state when the view is reattached.
         */
        var contentDataDisposable: Disposable? = null
        /**
         * Either the periodic timer from showImageList or null. It is disposed before each new
         * image cycle, on single-image entries, and when Glide cannot load.
         */
        var imageDisposable: Disposable? = null

        lateinit var imageSwitcher: ImageSwitcher
        val compositeDisposable = CompositeDisposable()
        abstract fun setSuccessData(programEntry: ProgramEntry.Epg?, channel: ChannelData?)

        abstract fun setErrorData(throwable: Throwable?)

        abstract fun setLoadingState()

        /**
         * Builds the views the ImageSwitcher swaps between, each an ImageView that fills its
         * parent through match-parent layout params. showNextImage sets the scale type and padding
         * on these views before each load.
         */
        protected fun getFactory(
            context: Context,
            scaleType: ImageView.ScaleType
        ): ViewSwitcher.ViewFactory {

            return ViewSwitcher.ViewFactory {
                val imageView = ImageView(context)
                imageView.layoutParams = FrameLayout.LayoutParams(-1, -1)

                imageView
            }
        }

        /**
         * Prepares the switcher: hidden until the first image is ready, fade animations by
         * default, and animateFirstView off so the first image appears without a transition.
         * bindData later replaces the animations to match the widget setting.
         */
        protected fun initImageSwitcher(
            imageSwitcher: ImageSwitcher,
            animation: EWidgetAnimation?,
            scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
        ) {

            val context = imageSwitcher.context
            imageSwitcher.setFactory(getFactory(context, ImageView.ScaleType.CENTER_CROP))
            imageSwitcher.visibility = View.INVISIBLE
            imageSwitcher.inAnimation = AnimationUtils.loadAnimation(
                imageSwitcher.context, android.R.anim.fade_in
            )
            imageSwitcher.outAnimation = AnimationUtils.loadAnimation(
                (imageSwitcher.context), android.R.anim.fade_out
            )
            imageSwitcher.animateFirstView = false

        }

        /**
         * Rebinding first cancels the image cycle and resets the switcher, so no image from the
         * previous item can show up. It then cancels the old data subscription, because otherwise
         * two subscriptions would drive the same views.
         */
        override fun bindData(
            widgetViewData: WidgetViewData,
            position: Int,
            data: BehaviorSubject<Resource<*>>
        ) {
            super.bindData(widgetViewData, position, data)
            imageDisposable?.dispose()
            imageSwitcher.visibility = View.INVISIBLE
            imageSwitcher.reset()
            imageSwitcher.animateFirstView = false

            contentDataDisposable?.dispose()
            // Picks the in and out animations from the widget's animation setting. A null or
            // unlisted value falls back to a fade.
            when (widgetViewData.widget.animation) {
                EWidgetAnimation.FadeInOut -> {
                    imageSwitcher.inAnimation = AnimationUtils.loadAnimation(
                        imageSwitcher.context, android.R.anim.fade_in
                    )
                    imageSwitcher.outAnimation = AnimationUtils.loadAnimation(
                        (imageSwitcher.context), android.R.anim.fade_out
                    )
                }
                EWidgetAnimation.RightToLeft -> {
                    imageSwitcher.inAnimation = AnimationUtils.loadAnimation(
                        imageSwitcher.context, R.anim.slide_in_from_right
                    )
                    imageSwitcher.outAnimation = AnimationUtils.loadAnimation(
                        (imageSwitcher.context), R.anim.slide_out_to_left
                    )
                }
                EWidgetAnimation.BottomToTop -> {
                    imageSwitcher.inAnimation = AnimationUtils.loadAnimation(
                        imageSwitcher.context, R.anim.slide_in_top
                    )
                    imageSwitcher.outAnimation = AnimationUtils.loadAnimation(
                        (imageSwitcher.context), R.anim.slide_out_bottom
                    )
                }
                else -> {
                    imageSwitcher.inAnimation = AnimationUtils.loadAnimation(
                        imageSwitcher.context, android.R.anim.fade_in
                    )
                    imageSwitcher.outAnimation = AnimationUtils.loadAnimation(
                        (imageSwitcher.context), android.R.anim.fade_out
                    )
                }
            }

            // A BehaviorSubject replays its latest value on subscribe, so the current state is
            // rendered straight away and later emissions update it. Null resources are skipped.
            contentDataDisposable = data
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ entries ->
                    entries?.let { resource ->
                        when (resource.status) {
                            Resource.Status.LOADING -> setLoadingState()
                            // SUCCESS data is expected to be a Pair of program entry and channel,
                            // both nullable. A null pair is ignored and the views stay as they
                            // were.
                            Resource.Status.SUCCESS -> {
                                (resource.data as Pair<*, *>?)?.let {
                                    setSuccessData(
                                        it.first as ProgramEntry.Epg?,
                                        it.second as ChannelData?
                                    )
                                }
                            }
                            Resource.Status.ERROR -> {
                                setErrorData(resource.throwable)
                            }
                        }
                    }
                }, { Timber.e(it) })
        }

        /**
         * Cycles through imageUrlList, one image every interval milliseconds, starting at once.
         * Each entry is added to the EPG image base URL from preferences. Calling this again
         * cancels the previous cycle first.
         */
        protected fun showImageList(
            imageUrlList: List<String>,
            interval: Long,
            lifecycle: Lifecycle
        ) {
            var counter = 0
            imageDisposable?.dispose()
            imageDisposable = Observable.interval(0L, interval, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A holder with no adapter position is no longer bound to an item, so the
                    // timer is cancelled here. The current tick still runs to the end.
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        imageDisposable?.dispose()
                    }
                    imageUrlList.getOrNull(counter)?.let {
                        showNextImage(
                            PrefManager.getInstance(itemView.context).getEpgImageUrl() + it,
                            lifecycle
                        )
                        // The index wraps after the last entry. For three URLs the shown order is
                        // 0, 1, 2, 0, 1 and so on. An empty list never matches getOrNull, so
                        // nothing is shown.
                        counter = if (counter >= imageUrlList.lastIndex) {
                            0
                        } else {
                            counter.inc()
                        }
                    }
                }, {
                    Timber.e(it)
                })

        }

        /**
         * Sets up both switcher views for the image type and then loads the image with Glide.
         * Channel logos are centered inside the view with 30 px of side padding, and program
         * images are cropped to fill with no padding.
         */
        @SuppressLint("CheckResult")
        protected fun showNextImage(
            imageUrl: String,
            lifecycle: Lifecycle,
            isChannelLogo: Boolean = false
        ) {
            if (isChannelLogo) {
                (imageSwitcher.currentView as? ImageView)?.let {
                    it.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    it.setPadding(30, 0, 30, 0)
                }
                (imageSwitcher.nextView as? ImageView)?.let {
                    it.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    it.setPadding(30, 0, 30, 0)
                }
            } else {
                (imageSwitcher.currentView as? ImageView)?.let {
                    it.scaleType = ImageView.ScaleType.CENTER_CROP
                    it.setPadding(0, 0, 0, 0)
                }
                (imageSwitcher.nextView as? ImageView)?.let {
                    it.scaleType = ImageView.ScaleType.CENTER_CROP
                    it.setPadding(0, 0, 0, 0)
                }
            }
            // A non-empty URL gets a width query parameter of 412. An empty one clears the
            // switcher's views, installs a fresh factory and hides the switcher, so nothing is
            // loaded.
            val url = if (imageUrl.isNotEmpty()) {
                "$imageUrl?width=412"
            } else {
                imageSwitcher.removeAllViews()
                val context = imageSwitcher.context
                imageSwitcher.setFactory(getFactory(context, ImageView.ScaleType.CENTER_CROP))
                imageSwitcher.visibility = View.GONE
                ""
            }
            try {
                if (url.isNotEmpty()) {
                    // Glide is only called when the context can still be used and the lifecycle is
                    // RESUMED. Otherwise the image cycle is cancelled, so a backgrounded screen
                    // stops refreshing images.
                    if (Util.isValidContextForGlide(itemView.context)
                        && lifecycle.currentState == Lifecycle.State.RESUMED
                    ) {
                        // The memory cache is skipped. Logos are fit-centered, and program images
                        // are cropped to the switcher's current size keeping the top edge; for a
                        // 400x200 switcher the bitmap is cut to 400x200 from the top.
                        Glide.with(itemView.context)
                            .load(url)
                            .skipMemoryCache(true)

                            .apply(
                                if (isChannelLogo) RequestOptions.fitCenterTransform() else
                                    RequestOptions.bitmapTransform(
                                        CropTransformation(
                                            imageSwitcher.width,
                                            imageSwitcher.height,
                                            CropTransformation.CropType.TOP
                                        )
                                    )
                            )

                            .into(object : CustomTarget<Drawable>() {
                                override fun onLoadCleared(placeholder: Drawable?) {
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {}

                                // The switcher only becomes visible once an image has loaded, so
                                // the placeholder state stays hidden until then. setImageDrawable
                                // then plays the configured transition.
                                override fun onResourceReady(
                                    resource: Drawable,
                                    transition: Transition<in Drawable>?
                                ) {
                                    imageSwitcher.visibility = View.VISIBLE
                                    imageSwitcher.setImageDrawable(resource)

                                }
                            })


                    } else {
                        imageDisposable?.dispose()
                    }
                }


            } catch (e: Exception) {
                Timber.e(e.localizedMessage)
            }

        }

        /**
         * Builds the caption above the program name from the widget's time type. Now gives a fixed
         * label, Next and Previous put the start time into their labels, and Time formats the
         * start date. A missing entry under Time, or any other type, gives an empty string.
         */
        protected fun getHeaderText(
            context: Context,
            widget: Widget,
            programEntry: ProgramEntry.Epg?
        ) = when (widget.timeType) {
            EEpgWidgetTime.Now -> context.getLabel(Label.txt_now_on)
            EEpgWidgetTime.Next -> context.getLabel(
                Label.txt_soon_on_v2,
                programEntry?.startTimeFormatted
            )
            EEpgWidgetTime.Previous -> context.getLabel(
                Label.txt_previously_on_v2,
                programEntry?.startTimeFormatted
            )
            EEpgWidgetTime.Time -> {
                programEntry?.let {
                    Util.getWidgetFormattedTime(context, it.startDate.time)
                } ?: ""
            }
            else -> {
                ""
            }
        }
    }


    /**
     * Holder for the single-row layout. It shows a header channel logo, a two-line footer caption
     * and either program images, the channel logo or a no-data label.
     */
    class ViewHolder(
        private val lifecycle: Lifecycle,
        binding: WidgetEpg11Binding,
        widgetViewData: WidgetViewData,
        view: View,

        adapter: RecyclerAdapter<*>
    ) : EpgViewHolder(
        binding.selectorRoot,
        binding.widgetRoot,
         widgetViewData, view, adapter
    ) {
        private var itemBinding: WidgetEpg11Binding = binding
        private val colors: WidgetColors = widgetViewData.colors
        private val settings: WidgetSettings = widgetViewData.widgetSettings
        /**
         * Assigned in bindData after the base subscription is set up, and read by setSuccessData
         * when it builds the header caption and the refresh interval.
         */
        private lateinit var widget: Widget

        /**
         * Points the base class at this layout's image view before initImageSwitcher uses it, then
         * applies the footer text color to both caption lines.
         */
        init {
            Timber.e("init")

            imageSwitcher = binding.image

            itemBinding.widgetHeaderLayout.headerChannelLogo.programOverviewLogoLayout.visibility =
                View.VISIBLE
            initImageSwitcher(imageSwitcher, widgetViewData.widget.animation)

            itemBinding.widgetBottomTextView.upperText.setTextColor(colors._footerForeColor)
            itemBinding.widgetBottomTextView.bottomText.setTextColor(colors._footerForeColor)
        }

        /**
         * After the base class resubscribes, this holder stores the widget definition and resets
         * the views to their neutral state.
         */
        override fun bindData(
            widgetViewData: WidgetViewData,
            position: Int,
            data: BehaviorSubject<Resource<*>>
        ) {
            super.bindData(widgetViewData, position, data)
            widget = widgetViewData.widget
            setInitialState()
        }

        /**
         * Tints the indeterminate progress bar with the no-data foreground color and shows it.
         * setInitialState and setSuccessData hide it again.
         */
        override fun setLoadingState() {
            itemBinding.imageLoadingProgressbar.indeterminateDrawable.setColorFilter(
                colors._noDataForeColor,
                PorterDuff.Mode.SRC_IN
            )
            itemBinding.imageLoadingProgressbar.visibility = View.VISIBLE
        }

        /**
         * Errors are only logged, so the views keep whatever state they showed last.
         */
        override fun setErrorData(throwable: Throwable?) {
            Timber.e(throwable)
        }

        /**
         * Resets the views, binds the entry and channel, fills the caption lines, and then chooses
         * how to show the image.
         */
        @SuppressLint("CheckResult")
        override fun setSuccessData(programEntry: ProgramEntry.Epg?, channel: ChannelData?) {
            setInitialState()

            val context = itemBinding.root.context

            itemBinding.programEntry = programEntry
            itemBinding.channel = channel

            val headerText = getHeaderText(context, widget, programEntry)
            itemBinding.widgetBottomTextView.upperText.text = headerText
            itemBinding.widgetBottomTextView.bottomText.text = programEntry?.name

            itemBinding.imageLoadingProgressbar.visibility = View.INVISIBLE
            // A null entry switches to the no-data state. The image branch below then does
            // nothing, because every check on the entry fails.
            programEntry ?: setNoDataState()

            // An empty image list shows one image: the entry's own image, or the channel logo when
            // that is empty. Any non-empty list is cycled at the widget interval, or every 10000
            // ms when none is set. A null list shows no image.
            if (programEntry?.details?.imageList?.isEmpty() == true) {
                imageDisposable?.dispose()
                if (programEntry.image.isNotEmpty()) {
                    showNextImage(
                        PrefManager.getInstance(context).getEpgImageUrl() + programEntry.image,
                        lifecycle
                    )
                } else {
                    showNextImage(
                        PrefManager.getInstance(context).getLogoImageUrl() + channel?.getChannelLogo(
                            settings.invertedChannelLogos ?: true
                        ), lifecycle, true
                    )
                }
            } else {
                programEntry?.details?.imageList?.let {
                    showImageList(
                        it,
                        widget.imageRefreshInterval?.toLong() ?: 10000L,
                        lifecycle
                    )
                }
            }
            // The header logo URL is the logo base URL plus the channel's logo, inverted unless
            // the settings say otherwise. A missing channel or logo gives an empty source.
            itemBinding.widgetHeaderLayout.headerChannelLogo.apply {
                scaleTypeValue = ImageView.ScaleType.FIT_START

                logosrc = channel?.getChannelLogo(
                    settings.invertedChannelLogos ?: true
                )?.let { PrefManager.getInstance(context).getLogoImageUrl() + it } ?: ""
                programOverviewTextChannel.setTextColor(colors._headerForeColor)
                programOverviewTextChannel.maxLines = 1

            }
            // Applies the data-binding variables set above at once instead of on the next frame.
            itemBinding.executePendingBindings()
        }

        /**
         * Replaces the image and caption with the no-data label while keeping the footer visible.
         */
        private fun setNoDataState() {
            imageSwitcher.setImageDrawable(null)
            itemBinding.widgetFooterLayout.widgetFooterRoot.visibility = View.VISIBLE
            itemBinding.widgetBottomTextView.widgetBottomTextRoot.visibility = View.INVISIBLE
            itemBinding.image.visibility = View.INVISIBLE
            itemBinding.noDataText.visibility = View.VISIBLE
            itemBinding.noDataText.text =
                itemBinding.noDataText.resources.getLabel(Label.txt_no_data)
        }

        /**
         * Undoes the loading and no-data states: it hides the progress bar and no-data text, shows
         * the caption again and clears the header logo. It runs on every bind and at the start of
         * every success.
         */
        private fun setInitialState() {
            itemBinding.widgetRoot.setBackgroundColor(colors._backColor)
            itemBinding.imageLoadingProgressbar.visibility = View.INVISIBLE
            itemBinding.widgetHeaderLayout.headerChannelLogo.logosrc = ""
            itemBinding.noDataText.visibility = View.INVISIBLE
            itemBinding.widgetBottomTextView.widgetBottomTextRoot.visibility = View.VISIBLE

        }


    }

    /**
     * Holder for the double-row layout. It adds a description block and an optional tinted alpha
     * mask at the bottom of the image.
     */
    class ViewHolder2(
        private val lifecycle: Lifecycle,
        binding: WidgetEpg12Binding,
        widgetViewData: WidgetViewData,
        view: View,

        adapter: RecyclerAdapter<*>
    ) : EpgViewHolder(
        binding.selectorRoot,
        binding.widgetRoot,
         widgetViewData, view, adapter
    ) {
        private var itemBinding: WidgetEpg12Binding = binding
        private val colors: WidgetColors = widgetViewData.colors
        private val settings: WidgetSettings = widgetViewData.widgetSettings
        private lateinit var widget: Widget

        /**
         * As in the single-row holder, the image switcher is assigned before it is set up. This
         * holder also loads the footer alpha mask unless the settings hide it.
         */
        init {
            val context = selectorRoot.context
            val locImageUrl = PrefManager.getInstance(context).getLocalImageUrl()

            imageSwitcher = itemBinding.image

            itemBinding.widgetHeaderLayout.headerChannelLogo.programOverviewLogoLayout.visibility =
                View.VISIBLE
            initImageSwitcher(imageSwitcher, widgetViewData.widget.animation)

            itemBinding.widgetBottomTextView.upperText.setTextColor(colors._footerForeColor)
            itemBinding.widgetBottomTextView.bottomText.setTextColor(colors._footerForeColor)
            if (!settings.hideBottomAlphamask) {
                val imageView = itemBinding.widgetImageFooterLayout.widgetFooter

                Glide.with(itemView.context)
                    .load("$locImageUrl${settings.footerAlphamask}")
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            // SRC_IN keeps the mask's alpha and replaces its color with the footer
                            // background color, so the mask fades the image into the footer.
                            resource.colorFilter = PorterDuffColorFilter(
                                widgetColors._footerBackColor,
                                PorterDuff.Mode.SRC_IN
                            )
                            imageView.setImageDrawable(resource)
                            // The filler below the mask takes the alpha of the mask's bottom center pixel
                            (resource as? BitmapDrawable)?.let {
                                // The filler below the mask gets the same color, and its alpha
                                // comes from the mask's bottom row; a pixel alpha of 255 gives 1.0
                                // and 128 gives about 0.50, so the two meet without a visible
                                // seam.
                                val pixel =
                                    it.bitmap.getPixel(it.bitmap.width / 2, it.bitmap.height - 1)
                                itemBinding.alphaMaskFiller.background =
                                    ColorDrawable(widgetColors._footerBackColor)
                                itemBinding.alphaMaskFiller.alpha = (Color.alpha(pixel) / 255.0).toFloat()
                                itemBinding.alphaMaskFiller.layoutParams?.let {
                                    // The filler height is itemSpacing plus twice the selection
                                    // border thickness in pixels; with 8 px spacing and a 3 px
                                    // border it is 14 px.
                                    it.height =
                                        itemSpacing + settings._selectionBorderThickness
                                            .toPx * 2
                                    itemBinding.alphaMaskFiller.layoutParams = it
                                }
                            }
                        }
                    })


            }
        }

        /**
         * Stores the widget definition and clears the description, image and alignment once the
         * base class has resubscribed.
         */
        override fun bindData(
            widgetViewData: WidgetViewData,
            position: Int,
            data: BehaviorSubject<Resource<*>>
        ) {
            super.bindData(widgetViewData, position, data)
            widget = widgetViewData.widget
            setInitialState()
        }

        override fun setLoadingState() {
            itemBinding.imageLoadingProgressbar.indeterminateDrawable.setColorFilter(
                colors._noDataForeColor,
                PorterDuff.Mode.SRC_IN
            )
            itemBinding.imageLoadingProgressbar.visibility = View.VISIBLE
        }

        /**
         * Same flow as the single-row holder, plus a description. When the entry is null the
         * no-data text goes into the description block instead.
         */
        @SuppressLint("CheckResult")
        override fun setSuccessData(programEntry: ProgramEntry.Epg?, channel: ChannelData?) {
            setInitialState()

            val context = itemBinding.root.context

            itemBinding.programEntry = programEntry
            itemBinding.channel = channel


            itemBinding.imageLoadingProgressbar.visibility = View.INVISIBLE
            val headerText = getHeaderText(context, widget, programEntry)
            itemBinding.widgetBottomTextView.upperText.text = headerText
            if (programEntry != null) {
                itemBinding.widgetBottomTextView.bottomText.text = programEntry.name
                // The body is the detailed description when there is one, otherwise the short
                // description. Series text and subname go on a line before it, separated by a pipe
                // when both exist; with both present the result is "series|subname" followed by a
                // newline and the body.
                val text = programEntry.details?.description ?: programEntry.shortDescription
                itemBinding.descriptionText.text =
                    if (programEntry.series != null && programEntry.subname != null) programEntry.getSeriesTextForWidget(
                        context
                    ) + "|" + programEntry.subname + "\n" + text
                    else if (programEntry.series != null) programEntry.getSeriesTextForWidget(
                        context
                    ) + "\n" + text
                    else if (programEntry.subname != null
                    ) programEntry.subname + "\n" + text
                    else "" + text
            } else {
                setNoDataState()
            }
            // Image choice is the same as in the single-row holder: one image or the channel logo
            // for an empty list, a timed cycle for a non-empty one.
            if (programEntry?.details?.imageList?.isEmpty() == true) {
                imageDisposable?.dispose()
                if (programEntry.image.isNotEmpty()) {
                    showNextImage(
                        PrefManager.getInstance(context).getEpgImageUrl() + programEntry.image,
                        lifecycle
                    )
                } else {
                    showNextImage(
                        PrefManager.getInstance(context).getLogoImageUrl() + channel?.getChannelLogo(
                            settings.invertedChannelLogos ?: true
                        ), lifecycle, true
                    )
                }
            } else {
                programEntry?.details?.imageList?.let {
                    showImageList(
                        it,
                        widget.imageRefreshInterval?.toLong() ?: 10000L,
                        lifecycle
                    )
                }
            }


            itemBinding.widgetHeaderLayout.headerChannelLogo.apply {
                scaleTypeValue = ImageView.ScaleType.FIT_START

                logosrc = channel?.getChannelLogo(
                    settings.invertedChannelLogos ?: true
                )?.let { PrefManager.getInstance(context).getLogoImageUrl() + it } ?: ""
                programOverviewTextChannel.setTextColor(widgetColors._headerForeColor)
                programOverviewTextChannel.maxLines = 1

            }

            itemBinding.executePendingBindings()
        }

        override fun setErrorData(throwable: Throwable?) {
            Timber.e(throwable)
        }


        /**
         * Hides the image and uses the description block for the centered no-data label.
         * setInitialState restores start alignment on the next bind or success.
         */
        private fun setNoDataState() {
            imageSwitcher.visibility = View.INVISIBLE
            imageSwitcher.setImageDrawable(null)
            itemBinding.descriptionText.visibility = View.VISIBLE
            itemBinding.descriptionText.text =
                itemBinding.descriptionText.resources.getLabel(Label.txt_no_data)
            itemBinding.descriptionText.textAlignment = View.TEXT_ALIGNMENT_CENTER
        }

        /**
         * Resets the views this layout changes, including the description text, its color and its
         * alignment. It runs on every bind and at the start of every success.
         */
        private fun setInitialState() {
            itemBinding.imageLoadingProgressbar.visibility = View.INVISIBLE
            imageSwitcher.visibility = View.INVISIBLE
            imageSwitcher.setImageDrawable(null)
            itemBinding.widgetRoot.setBackgroundColor(colors._backColor)
            itemBinding.descriptionText.setTextColor(colors._contentForeColor)
            itemBinding.widgetHeaderLayout.headerChannelLogo.logosrc = ""

            itemBinding.descriptionText.text = ""

            itemBinding.descriptionText.textAlignment = View.TEXT_ALIGNMENT_VIEW_START

        }


    }
}
