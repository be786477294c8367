/*
 * Wraps a PVR recording, an optional channel and the recording to offer next as a streaming item.
 * It forwards the start position and playback flags to the base type. accessStream resolves
 * loadStream, stores the result in currentStreamObject or clears it on error, and emits
 * Resource.success. Rating, adult flag, duration and start date all come from the recording.
 * Identity depends on recording.id alone.
 */
package com.obteria.com.vanek_core.model.streaming

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.utils.toDateTime
import io.reactivex.Single
import org.joda.time.DateTime

class StreamingContentTypeRecording(
    /**
     * PVR запись
     */
    val recording: Recording,
    /**
     * TV, iPtv channel
     */
    val channel: ChannelData?,

    startPosition: Long?,
    override var loadStream: Single<StreamObject>?,
    val nextRecording: Recording?,
    shouldBeStarted: Boolean = true,
    doNotDisturbUserFlow: Boolean = false,
    withOutLoadingPlaylist: Boolean = false,
    isPreloaded: Boolean = false,
    isRetry: Boolean = false,
) : StreamingContentType(
    loadStream,
    isAutoStarted = false,
    startPosition = startPosition,
    shouldBeStarted = shouldBeStarted,
    doNotDisturbUserFlow = doNotDisturbUserFlow,
    withOutLoadingPlaylist = withOutLoadingPlaylist,
    isRetry = isRetry,
    isPreloaded = isPreloaded,
) {

    private val TAG = javaClass.name

    /**
     * Returns null when loadStream is null. Otherwise a success sets currentStreamObject and an
     * error clears it.
     */
    override fun accessStream(): Single<Resource<StreamObject>>? {
        return loadStream
            ?.doOnError { currentStreamObject = null }
            ?.doOnSuccess { currentStreamObject = it }
            ?.map { Resource.success(it) }
    }

    override val isActualProgram: Boolean = false
    /**
     * Gives 0 when the recording has no rating.
     */
    override val parentalRating: Int
        get() = recording.parentalRating ?: 0
    /**
     * Reads recording.channel, not the channel parameter. Gives false when that channel is null.
     */
    override val isAdult: Boolean
        get() = recording.channel?.adult ?: false

    /**
     * A recording with actualDuration 3600 gives 3600000.
     */
    override val duration: Long
        get() = recording.actualDuration * 1000L

    override val epgMinDate: DateTime?
        get() = recording.actualStartDate?.toDateTime()

    /**
     * Mutable and starts false. Nothing in this class reads it or changes it.
     */
    var showNextShowed = false

    /**
     * Channel, start position, nextRecording and flags are ignored, so one recording opened at
     * different positions is the same item.
     */
    override fun equals(other: Any?): Boolean {
        return other is StreamingContentTypeRecording && (recording.id == other.recording.id)
    }

    override fun hashCode(): Int = recording.id.hashCode()

    override val channelData: ChannelData?
        get() = channel
}
