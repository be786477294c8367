/*
 * Wraps a radio channel and its optional EPG program as a streaming item that never auto-starts,
 * has no start position and should be started. accessStream turns loadStream into a Resource
 * stream and records the loaded StreamObject in currentStreamObject. Metadata such as rating,
 * duration and start date comes from program. Identity is channel id plus program start date.
 */
package com.obteria.com.vanek_core.model.streaming

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.utils.toDateTime
import io.reactivex.Single
import org.joda.time.DateTime

class StreamingContentTypeRadio(
    /**
     * Радио, iPtv channel
     */
    val channel: ChannelData,
    /**
     * Radio program
     */
    val program: ProgramEntry.Epg?,
    var live: Boolean,

    override val loadStream: Single<StreamObject>?,
) : StreamingContentType(
    loadStream,
    isAutoStarted = false,
    startPosition = null,
    shouldBeStarted = true,
) {

    private val TAG = javaClass.name

    /**
     * Returns null when loadStream is null. Otherwise a success sets currentStreamObject and an
     * error clears it, before wrapping in Resource.success.
     */
    override fun accessStream(): Single<Resource<StreamObject>>? {
        return loadStream
            ?.doOnError { currentStreamObject = null }
            ?.doOnSuccess { currentStreamObject = it }
            ?.map { Resource.success(it) }
    }

    override val isActualProgram: Boolean = false
    /**
     * Gives -1 when there is no program or it has no rating.
     */
    override val parentalRating: Int
        get() = this.program?.parentalRating ?: -1
    override val isAdult: Boolean
        get() = channel.adult

    /**
     * Scales actualDuration by 1000, so 1800 becomes 1800000. Gives 0 when program or
     * actualDuration is null.
     */
    override val duration: Long
        get() = (program?.actualDuration?.times(1000L)) ?: 0

    override val epgMinDate: DateTime?
        get() = this.program?.actualStartDate?.toDateTime()

    /**
     * Two items on the same channel whose programs are both null count as equal. hashCode uses the
     * same two fields, so equal items hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is StreamingContentTypeRadio &&
                (channel.id == other.channel.id) &&
                (program?.startDate == other.program?.startDate)
    }

    override fun hashCode(): Int = java.util.Objects.hash(channel.id, program?.startDate)

    override val channelData: ChannelData
        get() = channel
}
