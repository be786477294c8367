/*
 * Wraps a catalog movie and its MovieProduct as playable content. The stream, start position and
 * flags go to StreamingContentType, while live-TV properties are fixed to neutral values.
 * accessStream mirrors the stream's result into currentStreamObject, and equality rests only on
 * the movie id.
 */
package com.obteria.com.vanek_core.model.streaming

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.MovieAudioDescription
import com.obteria.com.vanek_core.model.movie.MovieProduct

import io.reactivex.Single

import org.joda.time.DateTime

class StreamingContentTypeVodMovie(
                                   val movie: Movie, val product: MovieProduct,
                                   val audioDescription: MovieAudioDescription,
                                   _startPosition: Long?, stream: Single<StreamObject>?,
                                   shouldBeStarted: Boolean = true, doNotDisturbUserFlow: Boolean = false,
                                   isRetry: Boolean = false,
                                   val encryptionLevel: String)
    : StreamingContentType(stream, false, shouldBeStarted = shouldBeStarted, doNotDisturbUserFlow = doNotDisturbUserFlow,
        startPosition = _startPosition, isRetry = isRetry) {


    /**
     * The 1000L literal forces Long arithmetic, so 7200 becomes 7200000.
     */
    override val duration: Long = movie.duration * 1000L
    override val loadStream: Single<StreamObject>? = stream

    override val channelData: ChannelData? = null
    override val isAdult: Boolean = false
    override val epgMinDate: DateTime? = null
    override val isActualProgram: Boolean = false
    override val parentalRating: Int = -1

    /**
     * Returns null when no stream exists. Otherwise it records the emitted StreamObject, or clears
     * it on error, before wrapping the value in a success Resource.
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
     * Product, audio description and encryption level do not affect equality.
     */
    override fun equals(other: Any?): Boolean =
        other is StreamingContentTypeVodMovie && this.movie.id == other.movie.id

    override fun hashCode(): Int = movie.id.hashCode()

}
