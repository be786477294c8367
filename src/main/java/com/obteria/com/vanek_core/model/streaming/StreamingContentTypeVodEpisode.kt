/*
 * Wraps one series episode as playable content. The stream, start position and the playlist,
 * preload and retry flags all go to the StreamingContentType base. Live-TV properties are fixed to
 * neutral values, and accessStream keeps the base's currentStreamObject in step with the stream's
 * outcome. Identity comes from the series, season and episode numbers, so instances behave
 * consistently as set members or map keys.
 */
package com.obteria.com.vanek_core.model.streaming

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.MovieAudioDescription
import com.obteria.com.vanek_core.model.movie.MovieProduct

import io.reactivex.Single

import org.joda.time.DateTime

class StreamingContentTypeVodEpisode(val episode: Episode, val product: MovieProduct,
                                     val audioDescription: MovieAudioDescription,
                                     _startPosition: Long?, stream: Single<StreamObject>?,
                                     withOutLoadingPlaylist: Boolean = false,
                                     shouldBeStarted: Boolean = true, doNotDisturbUserFlow: Boolean = false,
                                     isPreloaded: Boolean = false,
                                     isRetry: Boolean = false,
                                     val encryptionLevel: String)
    : StreamingContentType(stream, false, shouldBeStarted = shouldBeStarted, doNotDisturbUserFlow = doNotDisturbUserFlow,
        startPosition = _startPosition, isRetry = isRetry,
        withOutLoadingPlaylist = withOutLoadingPlaylist, isPreloaded = isPreloaded
) {
    /**
     * Starts false and is changed only by callers. It is left out of equals and hashCode.
     */
    var showNextShowed: Boolean = false

    /**
     * Duration is widened to Long before the multiplication, so it cannot overflow Int; 2700
     * becomes 2700000.
     */
    override val duration: Long = episode.duration.toLong() * 1000
    override val loadStream: Single<StreamObject>? = stream

    override val isActualProgram: Boolean = false
    override val channelData: ChannelData? = null
    override val isAdult: Boolean = false
    override val epgMinDate: DateTime? = null
    override val parentalRating: Int = -1

    /**
     * Same flow as the other VOD types: null without a stream, currentStreamObject cleared on
     * error and set on success, and the value wrapped in a success Resource.
     */
    override fun accessStream(): Single<Resource<StreamObject>>? {

        return loadStream
            ?.doOnError {
                currentStreamObject = null
            }
            ?.doOnSuccess {
                currentStreamObject = it
            }
            ?.map { Resource.success(it) }
    }

    /**
     * Product, audio description and encryption level are ignored, so the same episode bought
     * through different products compares equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is StreamingContentTypeVodEpisode) return false
        return this.episode.seriesId == other.episode.seriesId &&
                this.episode.seasonNumber == other.episode.seasonNumber &&
                this.episode.episodeNumber == other.episode.episodeNumber
    }

    /**
     * Hashes exactly the three fields equals compares, so equal episodes always share a hash.
     */
    override fun hashCode(): Int = java.util.Objects.hash(episode.seriesId, episode.seasonNumber, episode.episodeNumber)
}
