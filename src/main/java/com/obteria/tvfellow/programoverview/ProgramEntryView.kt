/*
 * Represents one program row in a FlexibleAdapter list, pairing a program entry with its channel,
 * an optional section header and display flags. The adapter calls createViewHolder to bind the
 * constraint layout, then bindViewHolder, which passes the entry's Epg data and the stored flags
 * to ViewHolder.bindData. The ViewHolder sets fixed styling once, when it is constructed:
 * gradients, colors and a larger touch area for the context button. Row content is set again on
 * every bind. Program images load through Glide, falling back from the program image to the
 * channel logo and then to a bundled placeholder.
 */
package com.obteria.tvfellow.programoverview

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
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
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.HeaderItem
import com.obteria.tvfellow.databinding.ProgramEntryViewConstraintBinding
import com.obteria.tvfellow.utils.GlideApp

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFilterable
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * Swipe is enabled in the base constructor. Items with the same channel id, program name and start
 * date count as one item in the adapter, and filtering looks only at the channel display name.
 */
class ProgramEntryView: AbstractFlexibleItem<ProgramEntryView.ViewHolder>, IFilterable<String>, ISectionable<ProgramEntryView.ViewHolder, HeaderItem> {

    private val TAG = ProgramEntryView::class.java.name


    /**
     * Both display flags default to true and change only through the longer constructor.
     */
    private var showChannelLogo = true
    private var showContextButton = true
    var entry: ProgramEntry? = null
    var channel: ChannelData? = null
    private var header: HeaderItem? = null
    /**
     * Both constructors set this, because the longer one delegates to the four-argument one.
     */
    private lateinit var deviceType: DeviceType
    private var showDate = false


    /**
     * Delegation runs first, so entry, channel, header and deviceType are set and swipe is enabled
     * before the flags replace their defaults. deviceType comes after the defaulted showDate, so a
     * caller that omits showDate must pass deviceType by name.
     */
    constructor(entry: ProgramEntry?, channel: ChannelData?, header: HeaderItem?, showChannelLogo: Boolean, showContextButton: Boolean,showDate : Boolean = false, deviceType: DeviceType):
            this(entry,channel,header,deviceType)
    {
        this.showChannelLogo = showChannelLogo
        this.showContextButton = showContextButton
        this.showDate = showDate
    }
    constructor(entry: ProgramEntry?, channel: ChannelData?, header: HeaderItem?, deviceType: DeviceType){
        this.entry = entry
        this.channel = channel
        this.header = header
        this.deviceType = deviceType

        // Enable Swipe here
        setSwipeable(true)
    }

    /**
     * Two items are equal when they have the same channel id, the same program name
     * and the same (non-null) start date.
     *
     * @param other the reference object with which to compare.
     * @return `true` if this object is the same as the other
     * argument; `false` otherwise.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ProgramEntryView) {
            // When this entry has no start date, the safe call yields null and `== true` turns it
            // into false, so the items are unequal. Ids and names compare with ==, so two nulls
            // count as a match.
            return channel?.id == other.channel?.id && entry?.epg?.name == other.entry?.epg?.name && entry?.epg?.startDate?.equals(other.entry?.epg?.startDate) == true
        }
        return false
    }

    /**
     * Combines the channel id, the program name and the start date,
     * using only the parts that are available.
     *
     * @return a hash code value for this object.
     */
    override fun hashCode(): Int {

        if( entry != null  && channel != null)
            // Kotlin's hashCode on a null value returns 0, so a missing id, name or start
            // date adds nothing to the xor.
            return channel?.id.hashCode() xor entry!!.epg?.name.hashCode() xor  entry?.epg?.startDate.hashCode()
        else if(channel != null)
            // With no entry, only the channel's systemName feeds the hash.
            return channel?.systemName.hashCode()
        else if(entry != null)
            return entry!!.epg?.name.hashCode() xor  entry?.epg?.startDate.hashCode()
        // With neither entry nor channel, every such item hashes to 0.
        return 0

    }

    override fun getHeader(): HeaderItem? {
        return header
    }

    override fun setHeader(header: HeaderItem?) {
        this.header = header
    }

    override fun isSwipeable(): Boolean {
        return true
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): ViewHolder {
        // bind returns null for a view that was not inflated from a data-binding layout, and the
        // !! then throws.
        val itemBinding: ProgramEntryViewConstraintBinding = DataBindingUtil.bind(view)!!
        return ViewHolder(itemBinding,view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: ViewHolder?, position: Int, payloads: MutableList<Any>?) {
        // Payloads are ignored, so every bind is a full rebind. A null holder is skipped.
        holder?.bindData(entry?.epg,channel,showChannelLogo,showContextButton,showDate, deviceType)
    }

    override fun getLayoutRes(): Int {
        return R.layout.program_entry_view_constraint
    }

    override fun filter(constraint: String?): Boolean {
        // Matches only when both the constraint and the channel display name are non-empty, and
        // the match ignores case. A null or empty constraint matches nothing, and the program name
        // is never searched.
        return !constraint.isNullOrEmpty() && !channel?.displayName.isNullOrEmpty() && channel?.displayName!!.contains(constraint,true)
    }

    class ViewHolder : FlexibleViewHolder {

        val adapter: FlexibleAdapter<*>

        private lateinit var itemBinding : ProgramEntryViewConstraintBinding
        /**
         * Default constructor.
         */
        constructor(view: View, adapter: FlexibleAdapter<*>) : super(view, adapter) {
            this.adapter = adapter
        }

        /**
         * This is the constructor createViewHolder uses. bindData relies on itemBinding, and only
         * this constructor sets it.
         */
        constructor(binding: ProgramEntryViewConstraintBinding,view: View, adapter: FlexibleAdapter<*>):this(view,adapter) {

            itemBinding = binding
            itemBinding.cellbackground.setCardBackgroundColor(ColorManager.cellBackground())

            // increase the touch area for the program contexbutton
            val holder = this
            val parent = itemBinding.programOverviewContextButton.parent as View
            // Posting defers the work until the parent has laid out, so getHitRect returns the
            // button's real bounds instead of an empty rectangle.
            parent.post {
                val delegateArea = Rect()
                // The hit rectangle is in the parent's coordinates, which is why the delegate is
                // installed on the parent.
                holder.itemBinding.programOverviewContextButton.getHitRect(delegateArea)

                // Extend touch area of the contextbutton to an invisible +- 10 pixel size square.
                delegateArea.top -= 10
                delegateArea.bottom += 10
                delegateArea.left -= 10
                delegateArea.right += 10

                // A view holds only one TouchDelegate, so this replaces any delegate the parent
                // already had.
                parent.touchDelegate = TouchDelegate(delegateArea, holder.itemBinding.programOverviewContextButton)
            }

            itemBinding.programOverviewContextButton.setOnClickListener(this)
            itemBinding.progressDuration.progressTintMode = PorterDuff.Mode.SRC_IN
            itemBinding.progressDuration.progressTintList = ColorStateList.valueOf(ColorManager.accent());

            // All three colors are black, with alpha 220, 90 and 0, so the overlay fades from
            // nearly opaque to fully transparent.
            var startColor = Color.argb( 220, Color.red(Color.BLACK),Color.green(Color.BLACK),Color.blue(Color.BLACK))
            var centerColor = Color.argb( 90, Color.red(Color.BLACK),Color.green(Color.BLACK),Color.blue(Color.BLACK))
            var endColor = Color.argb( 0, Color.red(Color.BLACK),Color.green(Color.BLACK),Color.blue(Color.BLACK))

            var gradient = GradientDrawable()
            // BOTTOM_TOP puts the first color at the bottom, so the darkest part sits behind the
            // white name, time and duration text.
            gradient.orientation = GradientDrawable.Orientation.BOTTOM_TOP
            gradient.colors = intArrayOf(startColor,centerColor, endColor)

            itemBinding.gradientConstraintLayout.background = gradient

            itemBinding.programOverviewImageBackground.background = ColorDrawable(ColorManager.cellBackground())

            itemBinding.programOverviewTextName.setTextColor(Color.WHITE)
            itemBinding.time.setTextColor(Color.WHITE)
            itemBinding.duration.setTextColor(Color.WHITE)

            // for  the background of the logo/text
            gradient = GradientDrawable()
            gradient.orientation = GradientDrawable.Orientation.TL_BR
            // The logo background fades from dark at the top-left to transparent at the
            // bottom-right.
            gradient.colors = intArrayOf(startColor, endColor)
            itemBinding.channelTextOrLogo?.programOverviewLogoLayout?.background = gradient


        }
        fun bindData(programEntry: ProgramEntry.Epg?, channel: ChannelData?, showChannelLogo: Boolean, showContextButton: Boolean, showDate: Boolean, deviceType: DeviceType) {

            // gray out programs which are not watchable currently


            val context  = itemBinding.root.context
            // A program counts as watchable if live viewing, instant restart or time shift is
            // allowed for this channel and device type. Otherwise the whole row is drawn at half
            // opacity.
            var isWatchable = Util.isWatchingLiveAllowed(channel,programEntry,deviceType, context) || Util.isInstantRestartAllowed(channel,programEntry, deviceType, context) || Util.isWatchingTimeShiftAllowed(channel, programEntry,deviceType, context)
            itemBinding.root.alpha = if (isWatchable) 1.0F  else 0.5F

            itemBinding.imageLoadingProgressbar.indeterminateDrawable.setColorFilter(ColorManager.accent(), android.graphics.PorterDuff.Mode.SRC_IN)
            itemBinding.programOverviewContextButton.visibility = if(showContextButton) View.VISIBLE else View.GONE
            // bind the data
            itemBinding.programEntry = programEntry
            itemBinding.channel = channel
            itemBinding.isChannelLogoVisible = showChannelLogo
            itemBinding.timeWithDate = showDate
            itemBinding.cardview.setCardBackgroundColor(ColorManager.pvrColor())
            itemBinding.pvrIndicatorTextView.setTextColor(ColorManager.pvrColorText())
            // Only RecordingType.Single gets the single-recording label. Any other value,
            // including a null entry, gets the series label.
            itemBinding.pvrIndicatorTextView.text = context.getLabel(if (programEntry?.recordingType == ProgramEntry.Epg.RecordingType.Single) Label.txt_pvr_label_recording else Label.txt_pvr_label_series_recording)

            itemBinding.programOverviewTextName.text = programEntry?.name ?: context.getLabel(Label.txt_program_no_data)
            // The spinner is shown again on each bind, and only the shared listener's
            // onResourceReady hides it.
            itemBinding.imageLoadingProgressbar.visibility = View.VISIBLE


            val context1 = itemBinding.root.context
            // A null or empty image name both give "". For example, image "x.jpg" becomes the EPG
            // image prefix followed by "x.jpg".
            val epgImageUrl = programEntry?.image?.let { if(it.isNotEmpty() ) PrefManager.getInstance(context1).getEpgImageUrl() + it else "" } ?: ""
            // Empty when there is no channel or no logo; otherwise the logo prefix, the logo and a
            // width query.
            var logoUrl = channel?.getChannelLogo(true)?.let { PrefManager.getInstance(itemView.context).getLogoImageUrl() + it + "?width=${Util.logoWidth}" } ?: ""

            itemBinding.channelTextOrLogo.logosrc = logoUrl
            itemBinding.channelTextOrLogo.programOverviewTextChannel .setTextColor(Color.WHITE)
            itemBinding.channelTextOrLogo.programOverviewTextChannel.maxLines = 2

            // Applies the bound variables now instead of on the next frame.
            itemBinding.executePendingBindings()

            // Returning false from both callbacks leaves Glide's default handling in place, so the
            // resource is still set on the target and error requests still run. A successful load
            // hides the spinner and shows the image view.
            val listener  = object: RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {

                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    itemBinding.imageLoadingProgressbar.visibility = View.GONE
                    itemBinding.programOverviewImageBackground.visibility = View.VISIBLE
                    return false
                }
            }

            val noImage = context1.resources.getDrawable( R.drawable.noimage)
            if (epgImageUrl.isNotEmpty()) {
                // don't resize the image if it has small size
                var query = ""
                // Before layout the width is 0, and a width of 1 gives 0 after division, so the
                // image is requested without a width query. Only a view at least 2 pixels wide
                // gets the query.
                if (itemBinding.programOverviewImageBackground.width/ 2 > 0)
                        query = "?width=${Util.epgImageWidth}"
                // Views are recycled, so padding left by the logo branch must be cleared here.
                itemBinding.programOverviewImageBackground.setPadding(0,0,0,0)
                // The program image is center-cropped. If it fails, the channel logo loads with
                // centerInside, and if that fails too, the placeholder loads with fitCenter.
                var request = GlideApp.with(context1)
                        .load(epgImageUrl+ query)
                        .error(
                                GlideApp.with(context1).load(logoUrl)
                                        .error(
                                                GlideApp.with(context1).load(noImage).fitCenter().listener(listener)
                                        )
                                        .centerInside()
                        )
                        .centerCrop()
                        .listener(listener)
                request.into(itemBinding.programOverviewImageBackground)
            }
            else if (logoUrl.isNotEmpty()) {
                // A null screen width leaves the padding as it was.
                val deviceWidth = Util.getScreenWidth(context1)
                if (deviceWidth != null) {
                    // This inner value shadows the outer one. For a 1080-pixel screen the side
                    // padding is 216 and the top and bottom padding is 72, which shrinks the logo
                    // inside the frame.
                    val deviceWidth = deviceWidth / 5
                    val deviceHeight = deviceWidth / 3
                    itemBinding.programOverviewImageBackground?.setPadding(deviceWidth, deviceHeight, deviceWidth, deviceHeight);
                }
                var request = GlideApp.with(context1)
                        .load(logoUrl)
                        .error(
                                GlideApp.with(context1).load(noImage).fitCenter().listener(listener)
                        )
                        .centerInside()
                        .listener(listener)
                request.into(itemBinding.programOverviewImageBackground)
            }
            else
            {
                // Clears any padding left from an earlier bind before showing the placeholder.
                itemBinding.programOverviewImageBackground.setPadding(0,0,0,0)
                var request = GlideApp.with(context1)
                        .load(noImage)
                        .fitCenter()
                        .listener(listener)
                request.into(itemBinding.programOverviewImageBackground)
            }

        }
    }
}
