/*
 * Wraps a downloaded movie as playable content for the shared StreamingContentType base. The
 * caller's stream and start position pass through unchanged, and every live-TV property is fixed
 * to a neutral value.
 */
package com.obteria.com.vanek_core.model.streaming

import androidx.media3.exoplayer.offline.Download

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.MovieAudioDescription

import io.reactivex.Single

import org.joda.time.DateTime

class StreamingContentTypeVodDownload(val movie: Movie, val download: Download, val audioDescription: MovieAudioDescription,
                                      _startPosition: Long?, stream: Single<StreamObject>?,
                                      shouldBeStarted: Boolean = true, doNotDisturbUserFlow: Boolean = false,
                                      isRetry: Boolean = false)
    : StreamingContentType(stream, false, shouldBeStarted = shouldBeStarted, doNotDisturbUserFlow = doNotDisturbUserFlow,
        startPosition = _startPosition, isRetry = isRetry) {

    /**
     * The 1000L literal makes the product a Long, so a duration of 5400 becomes 5400000.
     */
    override val duration: Long = movie.duration * 1000L
    override val loadStream: Single<StreamObject>? = stream

    override val channelData: ChannelData? = null
    override val isAdult: Boolean = false
    override val epgMinDate: DateTime? = null
    override val isActualProgram: Boolean = false
    override val parentalRating: Int = -1

    /**
     * Returns null when no stream was given. Otherwise it clears currentStreamObject on error or
     * stores the emitted object on success, then wraps the value in a success Resource. Errors
     * skip the map and reach the subscriber unwrapped.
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
     * Only the movie id counts, so two wrappers of the same movie are equal whatever their
     * download state or start position.
     */
    override fun equals(other: Any?): Boolean =
            other is StreamingContentTypeVodDownload && this.movie.id == other.movie.id

    override fun hashCode(): Int = movie.id.hashCode()
}
