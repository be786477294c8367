/*
 * Turns one series episode into a FlexibleAdapter list row that can sit under a section header.
 * The adapter first calls createViewHolder to bind the row layout, then calls bindViewHolder.
 * bindViewHolder works out whether this episode is the one now streaming and passes that flag to
 * the holder. The holder fills in the title, a season and episode label and a background image.
 * For the image it tries the first still, then the landscape poster, then a bundled placeholder.
 */
package com.obteria.tvfellow.player

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.getUrl
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.HeaderItem
import com.obteria.tvfellow.databinding.PlayerProgramRowViewBinding
import com.obteria.tvfellow.utils.GlideApp
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.viewholders.FlexibleViewHolder
import timber.log.Timber

internal class VodEpisodeEntryView(
    episode: Episode,
    private var deviceType : DeviceType,
    private var header: HeaderItem?,
    private val currentContent: StreamingContentType?,
) : AbstractFlexibleItem<VodEpisodeEntryView.ViewHolder>(), ISectionable<VodEpisodeEntryView.ViewHolder, HeaderItem> {

    var episode: Episode? = episode

    var isCurrentlyPlaying : Boolean = false

    // Compares against an Episode, or another entry's episode, by its series, episode and season
    // numbers.
    override fun equals(other: Any?): Boolean {
        // An entry is unwrapped to its episode, and any other object passes through unchanged, so
        // an object that is neither an entry nor an Episode ends up returning false.
        val otherEpisode = if (other is VodEpisodeEntryView) other.episode else other
        // A null on both sides gives null == null, so two entries without episodes are equal; a
        // null on only one side is unequal.
        if (otherEpisode == null || otherEpisode is Episode) {
            val identifier = episode?.let { Triple(it.seriesId, it.episodeNumber, it.seasonNumber) }
            return identifier == otherEpisode?.let { Triple(it.seriesId, it.episodeNumber, it.seasonNumber) }
        }
        return false
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>?>?
    ): ViewHolder {
        // Both assertions throw if the view is null or is not bound to the row layout.
        val binding = DataBindingUtil.bind<PlayerProgramRowViewBinding>(view!!)!!
        return ViewHolder(binding,view, adapter as FlexibleAdapter<*>)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>?>,
        holder: ViewHolder?,
        position: Int,
        payloads: MutableList<Any?>?
    ) {
        // Only the titles are compared, so every row whose title matches the streaming episode is
        // highlighted; when nothing or non-episode content is playing, no row is.
        val isCurrent = if (currentContent is StreamingContentTypeVodEpisode) {
            currentContent.episode.title == episode?.title
        } else {
            false
        }
        // A null holder means nothing is bound.
        holder?.bindData(episode,deviceType , isCurrent,position)
    }

    override fun getHeader(): HeaderItem? {
        return this.header
    }

    override fun getLayoutRes(): Int {
        return R.layout.player_program_row_view
    }

    override fun setHeader(header: HeaderItem?) {
        this.header = header
    }

    class ViewHolder(
        view: View?,
        adapter: FlexibleAdapter<*>
    ) : FlexibleViewHolder(view, adapter) {

        private lateinit var itemBinding: PlayerProgramRowViewBinding

        /**
         * createViewHolder uses this constructor, and it is the only one that sets itemBinding, so
         * bindData on a holder built any other way would hit an uninitialised lateinit.
         */
        constructor(binding: PlayerProgramRowViewBinding, view: View?, adapter: FlexibleAdapter<*>) : this(
            view = view,
            adapter = adapter
        ) {
            itemBinding = binding
            // The white text colours are set once when the holder is created, not on every bind.
            itemBinding.currentPlayingChannelIndicator.setTextColor(ColorStateList.valueOf(Color.WHITE))
            itemBinding.programOverviewTextName.setTextColor(Color.WHITE)
        }

        fun bindData(episode: Episode?, deviceType: DeviceType, isCurrentlyPlaying: Boolean, position: Int) {
            val context = itemBinding.root.context
            // Without stills the url is null, so the image load starts straight on its error
            // chain.
            val url = episode?.stills?.firstOrNull()?.getUrl(context)
            val imageProxy = episode?.landscapePoster
            val landscapePosterUrl = imageProxy?.getUrl(context)
            val posterReplacement: RequestBuilder<Drawable> = GlideApp
                .with(context)
                .load(context.resources.getDrawable(R.drawable.noimage))
                .error(Timber.e("loading image failed!"))
                .fitCenter()

            itemBinding.run {
                selectedView.visibility = if (isCurrentlyPlaying) View.VISIBLE else View.GONE
                // INVISIBLE keeps the indicator's space, so the text does not shift between
                // playing and non-playing rows, while selectedView is removed from the layout
                // entirely.
                currentPlayingChannelIndicator.visibility = if (isCurrentlyPlaying) View.VISIBLE else View.INVISIBLE
                programOverviewTextName.text = episode?.title
                duration.visibility = View.GONE
                // Season 2, episode 5 is shown as "S2 E5".
                time.text = "S${episode?.seasonNumber} E${episode?.episodeNumber}"

                // Each fallback runs only if the one before fails: the still is centre-cropped,
                // the landscape poster is centred inside, and the placeholder is fit-centred.
                GlideApp.with(context)
                    .load(url)
                    .error(
                        GlideApp.with(context)
                            .load(landscapePosterUrl)
                            .error(posterReplacement)
                            .centerInside())
                    .centerCrop()
                    .into(programOverviewImageBackground)
                // Applies the binding changes at once, so a recycled row does not show the
                // previous episode's values for a frame.
                executePendingBindings()
            }
        }

    }

}
