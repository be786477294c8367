/*
 * Represents the state with no content, optionally carrying the throwable behind it. It reports no
 * channel, zero duration, rating -1 and no EPG date.
 */
package com.obteria.com.vanek_core.model.streaming

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData

import io.reactivex.Single

import org.joda.time.DateTime

class StreamingContentTypeOff(
    autoStarted: Boolean,
    val throwable: Throwable? = null
) : StreamingContentType(null, isAutoStarted = autoStarted, startPosition = null) {

    /**
     * The base receives a null loader and this final class does not override it, so the result is
     * always null.
     */
    override fun accessStream(): Single<Resource<StreamObject>>? =
        loadStream?.doOnError {
            currentStreamObject = null
        }?.doOnSuccess {
            currentStreamObject = it
        }?.map { Resource.success(it) }

    override val epgMinDate: DateTime? = null
    override val isAdult = false
    override val isActualProgram = false
    override val channelData: ChannelData? get() = null
    override val parentalRating: Int get() = -1
    override val duration: Long get() = 0
    /**
     * All off instances are equal regardless of autoStarted or throwable, and hashCode comes from
     * the class, so equal instances share it.
     */
    override fun equals(other: Any?): Boolean {
        return other is StreamingContentTypeOff
    }

    override fun hashCode(): Int = StreamingContentTypeOff::class.java.hashCode()
}
