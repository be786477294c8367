/*
 * A list item for a flexible RecyclerView adapter that shows one recorded series: its name, last
 * recording date, episode and unwatched counts, and an image. The adapter calls createViewHolder,
 * which binds the layout and applies the gradients and text colours once per holder. It then calls
 * bindViewHolder, which hands the item's entry and channel to the holder's bindData. bindData
 * fills the text fields and loads the series image if there is one, else the channel logo, else a
 * placeholder drawable that also serves as the error fallback for both URL loads.
 */
package com.obteria.tvfellow.recording

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.recording.RecordingSeries
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.HeaderItem
import com.obteria.tvfellow.databinding.RecordingSeriesEntryViewBinding
import com.obteria.tvfellow.utils.GlideApp
import com.obteria.tvfellow.utils.GlideRequest

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * Sectionable item: the header can be swapped later through setHeader, and channel and entry are
 * public and mutable, so later binds show the new values.
 */
class SeriesRecordingEntryView(recording: RecordingSeries?, var channel: ChannelData?, private var header : HeaderItem?) : AbstractFlexibleItem<SeriesRecordingEntryView.ViewHolder>(),ISectionable<SeriesRecordingEntryView.ViewHolder, HeaderItem> {
    private val TAG = SeriesRecordingEntryView::class.java.name

    var entry : RecordingSeries? = recording

    init {
        // Sets the adapter's swipe flag at construction; the isSwipeable() override below also
        // returns true regardless of that flag.
        isSwipeable = true
    }

    /**
     * Two items match on series name, and on job id only when this item's entry has one. An entry
     * with a null jobId therefore equals any item whose series has the same name, whatever that
     * item's jobId is.
     */
    override fun equals(other: Any?): Boolean {
        if (other is SeriesRecordingEntryView) {
            val inItem: SeriesRecordingEntryView = other
            // Kotlin's nullable equals treats two null names as equal, and a missing entry counts
            // as a null name, so two items without entries are equal.
            return if (this.entry?.name.equals(inItem.entry?.name)) {
                if (this.entry?.jobId != null)
                    this.entry?.jobId == inItem.entry?.jobId
                else
                    true
            } else {
                false
            }
        }
        return false
    }

    /**
     * Built from the name that equals() always compares; a null name and items without an
     * entry hash to 0.
     */
    override fun hashCode(): Int {
        return if (this.entry != null)
            this.entry?.name.hashCode()
        else
            0
    }

    override fun createViewHolder(view: View?,adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ViewHolder {
        // Both force-unwraps throw if the view is null or the layout is not a data-binding layout.
        val viewBinding : RecordingSeriesEntryViewBinding? = DataBindingUtil.bind(view!!)
        return ViewHolder(viewBinding!!, view, adapter as FlexibleAdapter<*>)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,  viewHolder: ViewHolder?,
                                position: Int, payloads: MutableList<Any>?) {
        // Called on every bind, so texts, padding and image requests are rebuilt each time a
        // recycled holder is reused.
        viewHolder?.bindData(entry, channel)
    }

    override fun getHeader(): HeaderItem? {
        return header
    }

    override fun getLayoutRes(): Int {
        return R.layout.recording_series_entry_view
    }

    override fun isSwipeable(): Boolean {
        return true
    }

    override fun setHeader(header: HeaderItem?) {
        this.header = header
    }

    class ViewHolder : FlexibleViewHolder {
        val adapter: FlexibleAdapter<*>  // the parent adapter
        private lateinit var itemBinding : RecordingSeriesEntryViewBinding

        /**
         * Leaves itemBinding unset; bindData reads itemBinding, so a holder built only through
         * this constructor fails on its first bind.
         */
        constructor (view : View?, adapter : FlexibleAdapter<*>)
                : super (view, adapter) {
            this.adapter = adapter
        }

        constructor (binding : RecordingSeriesEntryViewBinding, view: View?, adapter: FlexibleAdapter<*>)
                : this(view, adapter) {
            itemBinding = binding
            // Color.red/green/blue of BLACK are all 0, so these three are black at alpha 220, 90
            // and 0, running from mostly opaque through light to fully transparent.
            val startColor1 = Color.argb(
                220,
                Color.red(Color.BLACK),
                Color.green(Color.BLACK),
                Color.blue(Color.BLACK)
            )
            val startColor2 = Color.argb(
                90,
                Color.red(Color.BLACK),
                Color.green(Color.BLACK),
                Color.blue(Color.BLACK)
            )
            val endColor = Color.argb(
                0,
                Color.red(Color.BLACK),
                Color.green(Color.BLACK),
                Color.blue(Color.BLACK)
            )
            // With BOTTOM_TOP the darkest stop sits at the bottom and fades to transparent at the
            // top, giving the white texts a dark backdrop over the image.
            val gradient : Drawable? = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(startColor1, startColor2, endColor)
            )
            itemBinding.gradientConstraintLayout.background  = gradient
            itemBinding.programOverviewImageBackground.background = ColorDrawable(ColorManager.cellBackground())
            itemBinding.programOverviewTextName.setTextColor(Color.WHITE)
            itemBinding.lastEpisodeDateText.setTextColor(Color.WHITE)
            itemBinding.episodeCountText.setTextColor(Color.WHITE)
            itemBinding.newCountText.setTextColor(Color.WHITE)

            // Diagonal fade from dark at the top-left to transparent at the bottom-right behind
            // the channel logo or name.
            val channelNameTextBackground = GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                intArrayOf(startColor1, endColor)
            )
            itemBinding.channelTextOrLogo.programOverviewLogoLayout.background = channelNameTextBackground
        }

        fun bindData(programEntry: RecordingSeries?, channel: ChannelData?) {
            var context = itemBinding.root.context
            itemBinding.series = programEntry
            // A missing entry or a null name shows the "no data" label instead of an empty field.
            itemBinding.programOverviewTextName.text = programEntry?.name ?: context.getLabel(Label.txt_program_no_data)
            val last_date = programEntry?.lastRecordingDate
            if (last_date != null) {
                val timestamp = last_date.time

                val timeString =  Util.getFormattedDate(context, timestamp, true, false, null)
                if (timeString != null) {
                    itemBinding.lastEpisodeDateText.text = context.getLabel(Label.txt_last_recording) + ": " + timeString
                    itemBinding.lastEpisodeDateText.visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the row's space, so the layout does not
                    // shift between items with and without a date.
                    itemBinding.lastEpisodeDateText.visibility = View.INVISIBLE
                }
            } else {
                itemBinding.lastEpisodeDateText.visibility = View.INVISIBLE
            }
            // A missing count shows "0".
            itemBinding.episodeCountText.text = context.getLabel(Label.txt_episodes) + ":  " + (programEntry?.count?.toString() ?: "0")
            itemBinding.newCountText.text = context.getLabel(Label.txt_new_caption) + ":  " + (programEntry?.unwatchedCount?.toString() ?: "0")
            itemBinding.executePendingBindings()
            var imageUrl: String? = null
            // An empty image name is treated the same as no image, so no URL is built from a bare
            // base path.
            val imageName: String? = if (programEntry != null)
                if (!programEntry?.image.isNullOrEmpty())
                    programEntry?.image
                else
                    null
            else
                null
            // For a screen width of 1080 this yields "?width=1080"; with no width it is empty. It
            // is appended only to the logo URL.
            var ProgramImageWidth = Util.getScreenWidth(context)?.let { "?width=" + it } ?: ""
            if (!imageName.isNullOrEmpty()) {
                imageUrl = PrefManager.getInstance(context).getEpgImageUrl() + imageName
            }
            // use channel logo image if no program image ...
            var channelLogoUrl: String? = null
            if (!channel?.getChannelLogo(true).isNullOrEmpty()) {
                channelLogoUrl = PrefManager.getInstance(itemView.context).getLogoImageUrl() + channel?.getChannelLogo(true)
            }
            // The width query is added only when a logo URL exists, so a channel without a logo
            // leaves channelLogoUrl null.
            channelLogoUrl = if (channelLogoUrl != null) {channelLogoUrl +  ProgramImageWidth} else null

            // The channel text/logo layout gets the logo URL even when the series image is the one
            // loaded below.
            itemBinding.channelTextOrLogo.logosrc = channelLogoUrl


            // Both listeners return false, so Glide still puts the resource into the view itself.
            // On success they hide the progress bar and show the image. On failure the progress
            // bar stays visible unless the error request succeeds, since that request carries this
            // same listener.
            val requestListenerForProgramImage: RequestListener<Drawable?> = object : RequestListener<Drawable?> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable?>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    itemBinding.imageLoadingProgressbar.visibility = View.GONE
                    itemBinding.programOverviewImageBackground.visibility = View.VISIBLE
                    return false
                }
            }
            val requestListenerForChannelLogo: RequestListener<Drawable?> = object : RequestListener<Drawable?> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>,
                                          isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable?>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    itemBinding.imageLoadingProgressbar.visibility = View.GONE
                    itemBinding.programOverviewImageBackground.visibility = View.VISIBLE
                    return false
                }
            }
            // Uses the theme-less getDrawable, hence the suppression.
            @Suppress("DEPRECATION") val drawable = context.resources?.getDrawable(R.drawable.noimage)
            val placeholderRequest: GlideRequest<Drawable> = GlideApp.with(context)
                    .load(drawable)
                    .fitCenter()
                    .listener(requestListenerForProgramImage)
            // The same placeholder request serves as the error fallback for both URL loads and as
            // the direct load when there is no URL.
            val errorImageRequest = placeholderRequest

            // Order of preference: series image, then channel logo, then placeholder.
            if (!imageUrl.isNullOrEmpty()) {
                // Padding must be reset on every branch because a recycled holder may still carry
                // the logo padding from an earlier bind.
                itemBinding.programOverviewImageBackground.setPadding(0, 0, 0, 0)
                val request = GlideApp.with(context)
                        .load(imageUrl)
                        .error(errorImageRequest)
                        .centerInside()
                        .centerCrop()
                        .listener(requestListenerForProgramImage)
                request.into(itemBinding.programOverviewImageBackground)
            } else if (!channelLogoUrl.isNullOrEmpty()) {
                Util.getScreenWidth(context)?.let { width ->
                    val paddingHor = width / 5
                    val paddingVer = paddingHor / 3
                    itemBinding.programOverviewImageBackground.setPadding(paddingHor, paddingVer, paddingHor, paddingVer)
                }
                val errorLogoRequest = GlideApp.with(context).load(channelLogoUrl)
                        .error(errorImageRequest)
                        .fitCenter()
                        .listener(requestListenerForChannelLogo)
                errorLogoRequest.into(itemBinding.programOverviewImageBackground)
            } else {
                itemBinding.programOverviewImageBackground.setPadding(0, 0, 0, 0)
                // Reached when there is neither a series image nor a logo; the placeholder is
                // loaded directly with the program-image listener, so its success also hides the
                // progress bar.
                errorImageRequest.into(itemBinding.programOverviewImageBackground)

            }
        }
    }
}
