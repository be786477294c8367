/*
 * Turns a recording and its channel into a swipeable, filterable list item with a section header
 * for a FlexibleAdapter, and draws it in a cell. Equality and hashing use the channel id, the name
 * and the start date, so the adapter can tell items apart. createViewHolder binds the layout, and
 * the ViewHolder's secondary constructor applies the fixed styling once: a larger touch area, the
 * gradients and the colours. Each time the row is shown, bindViewHolder passes the item's data and
 * display flags to bindData. bindData fills in the text, dims rows that are too old, picks the
 * badge, and loads an image through a Glide chain that falls back from the EPG image to the
 * channel logo and then to a placeholder.
 */
package com.obteria.tvfellow.recording

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.TouchDelegate
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.HeaderItem
import com.obteria.tvfellow.databinding.RecordingEntryViewBinding
import com.obteria.tvfellow.utils.GlideApp
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFilterable
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.viewholders.FlexibleViewHolder
import java.util.Calendar

/**
 * Cell view used to display a [Recording] entry.
 */

class RecordingEntryView(
    var entry: Recording?,
    var channel: ChannelData?,
    private var header: HeaderItem?) : AbstractFlexibleItem<RecordingEntryView.ViewHolder>(), IFilterable<String>, ISectionable<RecordingEntryView.ViewHolder, HeaderItem> {
    private val TAG = this::class.java.name
    /**
     * Display flags default to logo shown, context button shown and date hidden, and only the
     * secondary constructor changes them.
     */
    private var showChannelLogo: Boolean = true
    private var showContextButton: Boolean = true
    private var showDate: Boolean = false

    init {
        // The item marks itself swipeable here, and isSwipeable below also always returns true.
        setSwipeable(true)
    }

    constructor(
        entry: Recording?,
        channel: ChannelData?,
        header: HeaderItem?,
        showChannelLogo: Boolean,
        showContextButton: Boolean,
        showDate: Boolean = false) : this(entry, channel, header) {
        this.showChannelLogo = showChannelLogo
        this.showContextButton = showContextButton
        this.showDate = showDate
    }

    /**
     * Items are equal only when the channel id, the name, the schedule and the start date all
     * match. Kotlin's nullable equals treats two null names as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is RecordingEntryView) {
            if (channel?.id != other.channel?.id) return false
            if (!entry?.name.equals(other.entry?.name)) return false
            if (entry?.schedule != other.entry?.schedule) return false
            // Start dates must match; two null start dates count as matching.
            if (entry?.startDate != other.entry?.startDate) return false
            return true
        }
        return false
    }

    /**
     * Hashing uses a subset of the fields that equals compares, so equal items always hash alike.
     * It XORs whichever of name, channel id and start date are available, and returns 0 when both
     * entry and channel are null.
     */
    override fun hashCode(): Int {
        if (!(entry == null || channel == null)) {
            return entry!!.name.hashCode() xor channel?.id.hashCode() xor (entry?.startDate.hashCode())
        }
        if (channel != null) return channel?.id.hashCode()
        if (entry != null) {
            return entry!!.name.hashCode() xor entry?.startDate.hashCode()
        }
        return 0
    }


    /**
     * Matches a case-insensitive substring of the channel display name; for example "one" matches
     * "BBC One". An empty or null constraint, or a channel with no display name, never matches.
     */
    override fun filter(constraint: String?): Boolean {
        if (!constraint.isNullOrEmpty() &&
            !channel?.displayName.isNullOrEmpty()) {
            return channel?.displayName!!.contains(constraint!!, true)
        }
        return false
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): ViewHolder {

        // The view must be inflated from a data-binding layout, or bind returns null and the !!
        // throws.
        val binding = DataBindingUtil.bind<RecordingEntryViewBinding>(view)
        return ViewHolder(binding!!, view, adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ViewHolder?, position: Int,
        payloads: MutableList<Any>) {

        // A null holder is skipped. The payloads are ignored, so every bind redraws the whole row.
        holder?.bindData(entry, channel, showChannelLogo, showContextButton, showDate)
    }

    override fun getHeader(): HeaderItem? {
        return header
    }

    override fun setHeader(header: HeaderItem?) {
        this.header = header
    }

    override fun getLayoutRes(): Int {
        return R.layout.recording_entry_view
    }

    override fun isSwipeable(): Boolean {
        return true
    }

    /**
     * The primary constructor leaves itemBinding uninitialised. Only the secondary constructor
     * sets it, so bindData works only on holders built through that one.
     */
    class ViewHolder(
        val view: View?,
        val adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        private lateinit var itemBinding: RecordingEntryViewBinding

        constructor(
            binding: RecordingEntryViewBinding,
            view: View?,
            adapter: FlexibleAdapter<*>) : this(view, adapter) {

            itemBinding = binding

            //Increase peripheral for the button
            val parent = itemBinding.programOverviewContextButton.parent as View
            // This is posted so the button's hit rect is measured after layout. The rect is then
            // grown by 10 px on each side in the parent's coordinates; a 48x48 button becomes
            // 68x68. The parent delegates touches in that rect to the button.
            parent.post {
                val peripheralAreaSize = 10
                val rect = Rect()
                itemBinding.programOverviewContextButton.getHitRect(rect)
                rect.top -= peripheralAreaSize
                rect.bottom += peripheralAreaSize
                rect.left -= peripheralAreaSize
                rect.right += peripheralAreaSize
                parent.touchDelegate =
                    TouchDelegate(rect, itemBinding.programOverviewContextButton)
            }

            // Button clicks go to this FlexibleViewHolder's own click handling.
            itemBinding.programOverviewContextButton.setOnClickListener(this)

            itemBinding.progressDuration.progressTintMode = android.graphics.PorterDuff.Mode.SRC_ATOP
            itemBinding.progressDuration.progressTintList = ColorStateList.valueOf(ColorManager.pvrColor())
            val startGradientColor = Color.BLACK
            // There are three black stops with alpha 220, 90 and 0. With BOTTOM_TOP orientation
            // the cell is darkest at the bottom and clear at the top, which puts a dark band
            // behind the white text.
            val colors = intArrayOf(
                Color.argb(220, Color.red(startGradientColor), Color.green(startGradientColor), Color.blue(startGradientColor)),
                Color.argb(90, Color.red(startGradientColor), Color.green(startGradientColor), Color.blue(startGradientColor)),
                Color.argb(0, Color.red(startGradientColor), Color.green(startGradientColor), Color.blue(startGradientColor))
            )

            val gradient = GradientDrawable()
            gradient.orientation = GradientDrawable.Orientation.BOTTOM_TOP
            gradient.colors = colors
            itemBinding.gradientConstraintLayout.background = gradient
            itemBinding.programOverviewImageBackground.background = ColorDrawable(ColorManager.cellBackground())
            itemBinding.programOverviewTextName.setTextColor(Color.WHITE)
            itemBinding.durationText.setTextColor(Color.WHITE)
            itemBinding.seasonEpisodeText.setTextColor(Color.WHITE)

            //Diagonal gradient for the channel logo within the cell.
            val rightGradient = GradientDrawable()
            rightGradient.orientation = GradientDrawable.Orientation.TL_BR
            // The logo corner goes from the same alpha-220 black at the top-left to transparent at
            // the bottom-right.
            rightGradient.colors = intArrayOf(colors[0], Color.argb(0, Color.red(startGradientColor), Color.green(startGradientColor), Color.blue(startGradientColor)))
            itemBinding.channelTextOrLogo.programOverviewLogoLayout.background = rightGradient
        }

        fun bindData(programEntry: Recording?, channel: ChannelData?, showChannelLogo: Boolean, showContextButton: Boolean, showDate: Boolean) {
            val context: Context = itemBinding.root.context
            val calendar = Calendar.getInstance()
            // Only when the logo is hidden, "now" is moved back by the channel's timeshift
            // duration in seconds, so channel must be non-null here. For example, with 7200 s, a
            // recording that ended more than two hours ago is dimmed to 30%.
            if (!showChannelLogo) {
                calendar.add(Calendar.SECOND, 0 - channel?.timehiftDurationIncludingFallback!!)
                itemBinding.root.alpha = if (programEntry?.endDate?.before(calendar.time) == true)
                    0.3f else
                    1f
            }

            itemBinding.imageLoadingProgressbar.indeterminateDrawable.setColorFilter(
                ColorManager.accent(),
                android.graphics.PorterDuff.Mode.SRC_IN)

            itemBinding.programOverviewContextButton.visibility = if (showContextButton) View.VISIBLE else View.GONE
            //Set all the data to widgets
            itemBinding.programEntry = programEntry
            itemBinding.channel = channel

            //Set visibility for the channel logo and whether the date is shown
            itemBinding.isChannelLogoVisible = showChannelLogo
            itemBinding.timeWithDate = showDate

            // programEntry must be null or a ProgramEntry.Epg, otherwise this cast throws
            // ClassCastException.
            itemBinding.durationText.text = (programEntry as ProgramEntry.Epg?)?.getDurationFormatted()

            // view must be non-null here because of the !! on its context.
            itemBinding.seasonEpisodeText.text = (programEntry as ProgramEntry.Epg?)?.getSeriesText(view?.context!!)
            itemBinding.cardview.setCardBackgroundColor(ColorManager.pvrColor())
            itemBinding.pvrIndicatorTextView.setTextColor(ColorManager.pvrColorText())

            // Padding is reset on every bind because holders are recycled, and the logo branch
            // below may have added padding on an earlier bind.
            itemBinding.programOverviewImageBackground.setPadding(0, 0, 0, 0)
            itemBinding.programOverviewTextName.text = programEntry?.name ?: context.getLabel(Label.txt_program_no_data)
            itemBinding.programOverviewTextSubname.text = programEntry?.subname ?: context.getLabel(Label.txt_program_no_data)

            // A recording with a schedule counts as a series. It hides the duration and season
            // text, and makes the progress bar INVISIBLE so its space in the layout is kept.
            val isSeries = programEntry?.schedule != null
            itemBinding.durationText.visibility = if (isSeries) View.GONE else View.VISIBLE
            itemBinding.seasonEpisodeText.visibility = itemBinding.durationText.visibility
            itemBinding.progressDuration.visibility = if (isSeries) View.INVISIBLE else View.VISIBLE

            // The series label takes priority over the "new" label. When neither applies, the
            // label is empty and the badge card is hidden.
            val pvrLabel = when {
                programEntry?.schedule != null -> itemBinding.root.context.getLabel(Label.txt_pvr_label_series_recording)
                programEntry?.isNew == true -> itemBinding.root.context.getLabel(Label.txt_new_caption)
                else -> ""
            }
            if (pvrLabel.isEmpty()) {
                itemBinding.cardview.visibility = View.GONE
            } else {
                itemBinding.cardview.visibility = View.VISIBLE
                itemBinding.pvrIndicatorText = pvrLabel
            }

            //Possible urls for EPG image and channel logo
            itemBinding.imageLoadingProgressbar.visibility = View.VISIBLE
            // Each URL is the base path from PrefManager plus the relative image or logo name. The
            // value is null when there is no name, and that sends the loader down the fallback
            // path.
            val epgImageUrl = if (!programEntry?.image.isNullOrEmpty()) PrefManager.getInstance(context).getEpgImageUrl() + programEntry?.image else null
            val channelLogoUrl = if (!channel?.getChannelLogo(true).isNullOrEmpty()) PrefManager.getInstance(itemView.context).getLogoImageUrl() + channel?.getChannelLogo(true) else null

            val screenSize = Util.getScreenWidth(context)
            // The screen width is added as a width query on the logo source given to the layout.
            // With no known width, the bare URL is used.
            val queryParams = if (screenSize != null) "?width=$screenSize" else ""
            itemBinding.channelTextOrLogo.logosrc = channelLogoUrl?.plus(queryParams) ?: ""

            // Pending binding values are applied now, so the layout is up to date before Glide
            // starts loading into the image view.
            itemBinding.executePendingBindings()

            // On success the loading spinner is hidden and the image view is shown. Returning
            // false in both callbacks lets Glide set the image itself, or go on to the error
            // request after a failure.
            val listener = object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any,
                                             target: Target<Drawable>?, dataSource: DataSource,
                                             isFirstResource: Boolean): Boolean {
                    itemBinding.imageLoadingProgressbar.visibility = View.GONE
                    itemBinding.programOverviewImageBackground.visibility = View.VISIBLE
                    return false // let Glide set the resource on the target
                }
            }

            // This listener behaves the same and is attached to the logo requests.
            val listenerTemp = object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any,
                                             target: Target<Drawable>?, dataSource: DataSource,
                                             isFirstResource: Boolean): Boolean {
                    itemBinding.imageLoadingProgressbar.visibility = View.GONE
                    itemBinding.programOverviewImageBackground.visibility = View.VISIBLE
                    return false // let Glide set the resource on the target
                }
            }


            val noImageDrawable = context.resources.getDrawable(R.drawable.noimage)
            // This placeholder request is built once. It is reused as the last error fallback and
            // as the direct load when there is no URL, and its listener hides the spinner when it
            // shows.
            val noImageRequest = GlideApp.with(context)
                .load(noImageDrawable)
                .fitCenter()
                .listener(listener)


            // This path is used only when there is no EPG image. The logo is inset by a fifth of
            // the screen width on each side and a third of that vertically; a 1080 px width gives
            // 216 px and 72 px. If the logo fails, the placeholder is shown.
            fun loadLogoOrNoImage() {
                if (!channelLogoUrl.isNullOrEmpty()) {
                    if (Util.getScreenWidth(context) != null) {
                        val horizonatalPadding = Util.getScreenWidth(context)!! / 5
                        val verticalPadding = horizonatalPadding / 3
                        itemBinding.programOverviewImageBackground.setPadding(horizonatalPadding, verticalPadding, horizonatalPadding, verticalPadding)
                    }
                    GlideApp.with(context)
                        .load(channelLogoUrl)
                        .error(noImageRequest)
                        .fitCenter()
                        .listener(listenerTemp)
                        .into(itemBinding.programOverviewImageBackground)
                } else {
                    // With no logo URL, padding is cleared and the placeholder is loaded directly.
                    itemBinding.programOverviewImageBackground.setPadding(0, 0, 0, 0)
                    noImageRequest.into(itemBinding.programOverviewImageBackground)
                }
            }

        
            // The EPG image fills the cell with centerCrop. If it fails, the logo is tried with
            // centerInside and no extra padding, and if that fails too the placeholder is shown.
            if (!epgImageUrl.isNullOrEmpty()) {
                itemBinding.programOverviewImageBackground.setPadding(0, 0, 0, 0)
                GlideApp.with(context)
                    .load(epgImageUrl)
                    .error(
                        GlideApp.with(context).load(channelLogoUrl)
                            .error(noImageRequest)
                            .centerInside()
                            .listener(listenerTemp)
                    )
                    .centerCrop()
                    .listener(listener)
                    .into(itemBinding.programOverviewImageBackground)
            } else {
                loadLogoOrNoImage()
            }
        }

    }
}
