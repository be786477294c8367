/*
 * Wraps a TV channel, an optional EPG program and the next program as a streaming item. It
 * forwards auto-start, start position and several playback flags to the base type. accessStream
 * resolves loadStream, fills a missing program from the loaded StreamObject and stores that object
 * in currentStreamObject. equals and hashCode read the current channel and program, so their
 * results can change after accessStream fills program or a caller reassigns these vars.
 */
package com.obteria.com.vanek_core.model.streaming

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.utils.toDateTime
import io.reactivex.Single
import org.joda.time.DateTime
import timber.log.Timber
import java.util.Objects

class StreamingContentTypeTv(
    /**
     * TV, iPtv channel
     */
    var channel: ChannelData,
    /**
     * TV, iPtv program
     */
    var program: ProgramEntry.Epg?,
    var live: Boolean,
    override var loadStream: Single<StreamObject>?,
    var nextProgram: ProgramEntry.Epg?,
    autoStarted: Boolean = false,
    startPosition: Long? = null,
    shouldBeStarted: Boolean = true,
    doNotDisturbUserFlow: Boolean = false,
    withOutLoadingPlaylist: Boolean = false,
    isAlreadyProofed: Boolean = false,
    var instantRestart: Boolean = false,
    isRetry: Boolean = false,
    isPreloaded: Boolean = false,
) : StreamingContentType(
    loadStream,
    isAutoStarted = autoStarted,
    startPosition = startPosition,
    shouldBeStarted = shouldBeStarted,
    isAlreadyProofed = isAlreadyProofed,
    doNotDisturbUserFlow = doNotDisturbUserFlow,
    withOutLoadingPlaylist = withOutLoadingPlaylist,
    isRetry = isRetry,
    isPreloaded = isPreloaded,
) {

    /**
     * Computed once, from the program given at construction. Later changes to program, including
     * the one accessStream makes, do not update it.
     */
    override val isActualProgram = program?.isActualProgram ?: false

    /**
     * Returns null when loadStream is null. An error clears currentStreamObject.
     */
    override fun accessStream(): Single<Resource<StreamObject>>? {
        return loadStream
            ?.doOnError { currentStreamObject = null }
            ?.doOnSuccess {
                // Only fills a missing program. An existing program is kept even if the stream
                // reports a different one.
                if (program == null) {
                    program = it.program
                }
                currentStreamObject = it
            }
            ?.map {
                // Logs each successful load before wrapping it in Resource.success.
                Timber.e("Success, streamObject = " + it)
                Resource.success(it)
            }
    }

    /**
     * Gives 0 when there is no program or it has no rating, where the radio item gives -1.
     */
    override val parentalRating: Int
        get() = program?.parentalRating ?: 0
    override val isAdult: Boolean
        get() = channel.adult

    /**
     * Scales actualDuration by 1000, so 2700 becomes 2700000. Gives 0 when there is no program.
     */
    override val duration: Long
        get() = (program?.actualDuration?.times(1000L)) ?: 0

    override val epgMinDate: DateTime?
        get() = program?.actualStartDate?.toDateTime()

    /**
     * An item built with a null program stops equalling its twin once a load fills program with a
     * non-null start date.
     */
    override fun equals(other: Any?): Boolean {
        return other is StreamingContentTypeTv &&
                (channel.id == other.channel.id) &&
                (program?.startDate == other.program?.startDate)
    }

    override fun hashCode(): Int {
        return Objects.hash(channel.id, program?.startDate)
    }

    override val channelData: ChannelData
        get() = channel
}
