/*
 * A swipeable, sectionable FlexibleAdapter item that shows one channel's program and marks it when
 * it matches what is currently streaming. Binding or attaching a row disposes any earlier
 * subscription and subscribes to the shared BehaviorSubject of streaming content. Each TV emission
 * rebinds the holder with an on-air flag. The same Disposable is stored on both the item and the
 * holder, so detaching the view stops updates. ViewHolder.bindData dims rows and loads an image,
 * falling back from the epg image to the channel logo and then to a placeholder.
 */
package com.obteria.tvfellow.programoverview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.HeaderItem
import com.obteria.tvfellow.databinding.PlayerProgramRowViewBinding
import com.obteria.tvfellow.utils.GlideApp

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFilterable
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.viewholders.FlexibleViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import java.util.Date

import timber.log.Timber

class PlayerProgramRowView(
    var entry: ProgramEntry?,
    var channel: ChannelData?,
    var deviceType: DeviceType = DeviceType.MobileOtt,
    private var header: HeaderItem?,
    val streamContentSubject: BehaviorSubject<StreamingContentType>

) : AbstractFlexibleItem<PlayerProgramRowView.ViewHolder>(), IFilterable<String>,
    ISectionable<PlayerProgramRowView.ViewHolder, HeaderItem> {

    override fun getHeader(): HeaderItem? = header

    override fun setHeader(header: HeaderItem?) {
        this.header = header
    }

    private val TAG = javaClass.name

    /**
     * The item's current stream subscription; subscribeToStream replaces it and also copies it to
     * the holder, so either reference can dispose it.
     */
    private var disposable: Disposable? = null

    init {
        setSwipeable(true)
    }

    /**
     * Returns true if other object is PlayerProgramRowView and if channel ids,
     * epg names and start dates are equal. Returns false if this start date is missing.
     */
    override fun equals(other: Any?): Boolean {
        // Channel ids match when both are null. The names are compared with Kotlin's nullable
        // String.equals, which treats two null names as equal. A missing start date on this row
        // gives false even if the other row's date is also missing.
        if (
            other is PlayerProgramRowView
            && channel?.id == other.channel?.id
        )
            return entry?.epg?.name.equals(other.entry?.epg?.name)
                    && (entry?.epg?.startDate?.equals(other.entry?.epg?.startDate) ?: false)
        else
            return false
    }

    /**
     * Overrides default hashCode method and if both of properties are not null
     * the xor between channel id, epg name and start date is returned, the fields equals compares.
     *
     * @return Either combined hashcode, hashcode of channel system name or
     * combined hashcode of epg name and start date.
     */
    override fun hashCode() =
        if (entry != null && channel != null) {
            // With both entry and channel present but no epg, the hash is 0; otherwise it XORs the
            // same three fields that equals compares.
            entry?.epg?.let {
                channel?.id.hashCode().xor(it.name.hashCode()).xor(entry?.epg?.startDate.hashCode())
            } ?: 0
        } else if (channel != null) {
            // Reached only when entry is null, and equals then always returns false, so this hash
            // never has to agree with an equal item.
            channel?.systemName.hashCode()
        } else {
            // A null hashCode() in Kotlin is 0, so with no channel this combines only the epg name
            // and start date, and gives 0 when the entry is null.
            entry?.epg?.name.hashCode().xor(entry?.epg?.startDate.hashCode())
        }

    /**
     * Returns true if filter string is contained within channel display name.
     */
    override fun filter(constraint: String?): Boolean =
        !(constraint.isNullOrEmpty() || channel?.displayName.isNullOrEmpty())
                && channel?.displayName?.contains(constraint!!, true)!!

    /**
     * Method for creating view holder bundle with data binding library.
     */
    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): ViewHolder {

        // bind returns null when the view is not the root of a data binding layout, and the
        // assertion then throws, as it does for a null view.
        val binding: PlayerProgramRowViewBinding = DataBindingUtil.bind(view!!)!!

        return ViewHolder(binding, view, adapter as FlexibleAdapter<*>)
    }

    override fun getLayoutRes(): Int {
        return R.layout.player_program_row_view
    }

    override fun isSwipeable(): Boolean = true

    /**
     * Bind view holder with item.
     */
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder?,
        position: Int,
        payloads: MutableList<Any?>?
    ) {
        // Position and payloads are ignored, and views are filled only from stream emissions. A
        // BehaviorSubject replays its latest value to new subscribers, so the row is drawn at once
        // if a value exists; otherwise it stays blank until the first emission.
        subscribeToStream(holder)
    }

    private fun subscribeToStream(holder: ViewHolder?) {
        // Disposes both this item's last subscription and the one a recycled holder still carries
        // from another item. Otherwise an older item's stream could redraw this holder with the
        // wrong program.
        disposable?.dispose()
        holder?.disposable?.dispose()
        // Both schedulers are the main thread, so bindData touches views on the UI thread.
        disposable = streamContentSubject
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { streamContent ->
                    if (streamContent is StreamingContentTypeTv) {
                        // A sub-channel also counts. If the stream is on channel 5 whose parent is
                        // 3, and this row is channel 3 with the same start date, the row is on
                        // air. Two null start dates also compare equal here.
                        val isProgramOnAir = (streamContent.channel.id == channel?.id
                                || streamContent.channel.parentChannel?.id == channel?.id)
                                && streamContent.program?.startDate == entry?.epg?.startDate

                        holder?.bindData(entry?.epg, channel, deviceType, isProgramOnAir)
                    }
                },
                { e -> Timber.e(e.localizedMessage) }
            )
        holder?.disposable = disposable
    }

    override fun onViewAttached(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder?,
        position: Int
    ) {
        super.onViewAttached(adapter, holder, position)
        // Resubscribes because onViewDetached disposed the subscription.
        subscribeToStream(holder)
    }

    override fun onViewDetached(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder?,
        position: Int
    ) {
        super.onViewDetached(adapter, holder, position)
        // This is the same Disposable held in the item's field when subscribeToStream set it.
        holder?.disposable?.dispose()
    }

    /**
     * View holder used in adapter.
     */
    class ViewHolder : FlexibleViewHolder {
        /**
         * Set only by the binding constructor; a holder built with the (view, adapter) constructor
         * would throw in bindData when the property is read.
         */
        private lateinit var itemBinding: PlayerProgramRowViewBinding
        val adapter: FlexibleAdapter<*>
        var disposable: Disposable? = null

        constructor(view: View?, adapter: FlexibleAdapter<*>) : super(view, adapter) {
            this.adapter = adapter
        }

        constructor(
            binding: PlayerProgramRowViewBinding,
            view: View?,
            adapter: FlexibleAdapter<*>
        ) : this(view, adapter) {

            this.itemBinding = binding

            // Fixed white-on-transparent styling is applied once per holder, not on every bind.
            this.itemBinding.programOverviewImageBackground.background =
                ColorDrawable(Color.TRANSPARENT)
            this.itemBinding.programOverviewTextName.setTextColor(Color.WHITE)
            this.itemBinding.time.setTextColor(Color.WHITE)
            this.itemBinding.duration.setTextColor(Color.WHITE)

            this.itemBinding.currentPlayingChannelIndicator.setTextColor(Color.WHITE)
        }

        /**
         * Binds program and channel data to the views.
         * @param programEntry Program entry containing data for program.
         * @param channel Channel that has this program.
         * @param deviceType Device type.
         * @param isPlaying Whether this program is the one currently being watched.
         */
        fun bindData(
            programEntry: ProgramEntry.Epg?,
            channel: ChannelData?,
            deviceType: DeviceType,
            isPlaying: Boolean
        ) {

            val context: Context = itemBinding.root.context

            with(itemBinding.root) {
                // Opacity is 1f only when timeshift is allowed and the start date is null or not
                // in the future. A future program, or one where timeshift is not allowed, gets
                // 0.3f.
                alpha = if (Util.isWatchingTimeShiftAllowed(
                        channel,
                        programEntry,
                        deviceType,
                        itemView.context
                    )
                ) {
                    if (programEntry?.startDate != null && programEntry.startDate!!.after(Date())) {
                        0.3f
                    } else {
                        1f
                    }
                } else {
                    0.3f
                }
            }

            // selected program is the program being watched
            itemBinding.selectedView.visibility = if (isPlaying) View.VISIBLE else View.GONE

            // Sets the layout's binding variables for its own expressions.
            itemBinding.programEntry = programEntry
            itemBinding.channel = channel

            if (isPlaying) {
                itemBinding.currentPlayingChannelIndicator.visibility = View.VISIBLE
            } else {
                itemBinding.currentPlayingChannelIndicator.visibility = View.GONE
            }

            itemBinding.programOverviewTextName.text =
                programEntry?.name ?: context.getLabel(Label.txt_program_no_data)

            val prefManager = PrefManager.getInstance(context)
            // Concatenation turns a null image into the text "null", but this URL is loaded only
            // in the branch where the image is non-empty.
            val epgLinkUrl = prefManager.getEpgImageUrl() + programEntry?.image

            // Likewise, logoUrl is loaded only when the epg image is present or the logo is
            // non-empty.
            val logoUrl = PrefManager.getInstance(itemView.context).getLogoImageUrl() +
                    channel?.getChannelLogo(true)
            val errorImage = context.resources.getDrawable(R.drawable.noimage)
            // The placeholder drawable is both the thing loaded and its own error image, so this
            // request is the final fallback of every chain.
            val requestBuilder = GlideApp.with(context)
                .load(errorImage)
                .error(errorImage)
                .fitCenter()

            // Prefer the epg image, then the channel logo, then the placeholder image
            if (programEntry?.image != null && programEntry.image!!.isNotEmpty()) {

                // No padding, so the program image fills the view with centerCrop.
                itemBinding.programOverviewImageBackground.setPadding(0, 0, 0, 0)

                // A failed epg image falls back to the channel logo with centerInside, and a
                // failed logo falls back to the placeholder.
                val glide = GlideApp.with(context)
                    .load(epgLinkUrl)
                    .error(
                        GlideApp.with(context)
                            .load(logoUrl)
                            .error(requestBuilder)
                            .centerInside()
                    )
                    .centerCrop()

                glide.into(itemBinding.programOverviewImageBackground)

            } else if (channel?.getChannelLogo(true) != null
                && channel.getChannelLogo(true)!!.isNotEmpty()
            ) {

                // The logo is inset with padding and fitted whole, unlike a program image.
                itemBinding.programOverviewImageBackground.setPadding(30, 10, 30, 10)

                val glide = GlideApp.with(context)
                    .load(logoUrl)
                    .error(requestBuilder)
                    .fitCenter()

                glide.into(itemBinding.programOverviewImageBackground)

            } else {
                itemBinding.programOverviewImageBackground.setPadding(0, 0, 0, 0)
                // With no image and no logo, only the placeholder is shown.
                requestBuilder.into(itemBinding.programOverviewImageBackground)
            }


        }


    }
}
