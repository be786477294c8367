/*
 * Represents the items a cover flow can show as variants of a sealed class, each wrapping a
 * channel, programme, VOD title, season, episode or recording together with the cover flow
 * settings. Each variant derives an integer key from its content and an order that falls back to 0
 * when the content has none. The focus flag, and the view-activation flag where present, are
 * constructor properties of each data class, so they take part in equals, hashCode and copy.
 * Variants that pass only the focus flag leave view activation at false.
 */
package com.obteria.tvfellow.coverflow

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.menu.ActionType
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.Season
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingSeries
import com.obteria.com.vanek_core.model.recording.SeriesRecording
import com.obteria.com.vanek_core.model.search.ChannelSearchResult

/**
 * Because the class is sealed, the subclasses below are all of its variants, so a when over them
 * can be exhaustive without an else branch.
 */
sealed class CoverFlowDataModel(
        settings: CoverflowSettings,
        open var oneTimeFocusRequest: Boolean,
        open var oneTimeViewActivation: Boolean = false
) {
    // Key that identifies the cover's content within the cover flow
    abstract fun generateKey(): Int
    /**
     * Every variant returns 0 here when its source carries no order value.
     */
    abstract fun getOrder(): Int



    data class ChannelCover(
            val channelSearchResult: ChannelSearchResult,
            val settings: CoverflowSettings,
            override var oneTimeFocusRequest: Boolean = false,
            override var oneTimeViewActivation: Boolean = false,
    ) : CoverFlowDataModel(settings, oneTimeFocusRequest, oneTimeViewActivation) {
        /**
         * Yields 0 both when the search result has no channel and when the channel has no id.
         */
        override fun generateKey() = channelSearchResult.channel?.id?.hashCode() ?: 0
        override fun getOrder() = channelSearchResult.order ?: 0
    }

    data class RecommendationCover(
            val channelData: ChannelData,
            val epg: ProgramEntry.Epg?,
            val settings: CoverflowSettings,
            override var oneTimeFocusRequest: Boolean = false,
    ) : CoverFlowDataModel(settings, oneTimeFocusRequest) {
        /**
         * XOR of the channel id hash and the programme start hash; a missing start contributes 0,
         * so the key is then just the channel id hash.
         */
        override fun generateKey(): Int = channelData.id.hashCode() xor (epg?.startDate?.hashCode() ?: 0)
        override fun getOrder() = epg?.order ?: 0
    }

    data class VodSeasonCover(
            val season: Season,
            val settings: CoverflowSettings,
            override var oneTimeFocusRequest: Boolean = false,
            override var oneTimeViewActivation: Boolean = false,
    ) : CoverFlowDataModel(settings, oneTimeFocusRequest, oneTimeViewActivation) {
        /**
         * The season number alone is the key, so two seasons with the same number share one key.
         */
        override fun generateKey() = season.seasonNumber
        override fun getOrder() = 0
    }

    data class VodEpisodeCover(
            val episode: Episode,
            val settings: CoverflowSettings,
            val showDeleteButton: Boolean = false,
            val parentActionType: ActionType? = null,
            override var oneTimeFocusRequest: Boolean = false,
            override var oneTimeViewActivation: Boolean = false,
    ) : CoverFlowDataModel(settings, oneTimeFocusRequest, oneTimeViewActivation) {
        override fun generateKey() = episode.episodeNumber
        override fun getOrder() = episode.order ?: 0
    }

    data class VodCover(
            val movie: Movie,
            val settings: CoverflowSettings,
            val showDeleteButton: Boolean = false,
            val parentActionType: ActionType? = null,
            override var oneTimeFocusRequest: Boolean = false,
            override var oneTimeViewActivation: Boolean = false,
    ) : CoverFlowDataModel(settings, oneTimeFocusRequest, oneTimeViewActivation) {
        override fun generateKey() = movie.id
        override fun getOrder() = movie.order ?: 0
    }

    data class EpgCover(
            val channelData: ChannelData?,
            val epg: ProgramEntry.Epg?,
            val settings: CoverflowSettings,

            val parentActionType: ActionType? = null,
            override var oneTimeFocusRequest: Boolean = false,
    ) : CoverFlowDataModel(settings, oneTimeFocusRequest) {
        /**
         * Declared in the body rather than the constructor, so it is left out of equals, hashCode
         * and copy; a copied cover starts with it null.
         */
        var forcedOrder: Int? = null
        /**
         * Kotlin's hashCode on a null receiver returns 0, so a cover with neither channel nor
         * programme gets key 0.
         */
        override fun generateKey() = (channelData?.id.hashCode()) xor (epg?.startDate.hashCode())
        /**
         * A set forcedOrder wins: forcedOrder 3 with programme order 7 gives 3, while forcedOrder
         * null and no programme gives 0.
         */
        override fun getOrder() = forcedOrder ?: (epg?.order ?: 0)
    }

    data class PvrCover(
            val channelData: ChannelData?,
            val recording: Recording,
            val settings: CoverflowSettings,

            val parentActionType: ActionType? = null,
            override var oneTimeFocusRequest: Boolean = false,
    ) : CoverFlowDataModel(settings, oneTimeFocusRequest) {
        /**
         * XOR of channel id, start date and job id; with no channel, the first term is 0.
         */
        override fun generateKey() = (channelData?.id.hashCode()) xor recording.startDate.hashCode() xor recording.jobId
        override fun getOrder() = recording.order ?: 0
    }

    data class PvrScheduleCover(
            val channelData: ChannelData?,
            val recording: Recording,
            val settings: CoverflowSettings,
            override var oneTimeFocusRequest: Boolean = false,
    ) : CoverFlowDataModel(settings, oneTimeFocusRequest) {
        /**
         * Keyed by the job id alone, unlike PvrCover, which also mixes in the channel and start
         * date.
         */
        override fun generateKey() = recording.jobId
        override fun getOrder() = recording.order ?: 0
    }

    data class PvrSeriesCover(
            val channelData: ChannelData?,
            val series: RecordingSeries,
            val settings: CoverflowSettings,
            override var oneTimeFocusRequest: Boolean = false,
    ) : CoverFlowDataModel(settings, oneTimeFocusRequest) {
        override fun generateKey() = series.jobId
        override fun getOrder() = 0
    }

    data class PvrSeriesCoverNew(
            val channelData: ChannelData?,
            val seriesRecording: SeriesRecording,
            val settings: CoverflowSettings,
            override var oneTimeFocusRequest: Boolean = false,
    ) : CoverFlowDataModel(settings, oneTimeFocusRequest) {
        /**
         * Reaches through the series recording to its series' job id, so it keys the same way
         * PvrSeriesCover does.
         */
        override fun generateKey() = seriesRecording.series.jobId
        override fun getOrder() = 0
    }


}
