/*
 * Declares a Retrofit interface for the video-on-demand backend, where every call is an HTTP POST
 * whose JSON body carries query settings, PINs or stream options and whose reply arrives as an
 * RxJava Single. The nested data classes are those request bodies and reply shapes. A ContentLane
 * reply is built by Jackson, and its init block indexes the item lists it carries into one map,
 * keyed by sorter or by position, which the getItemAtOrder, removeItemAtOrder and size methods
 * then use. A ContentLaneContainer holds the lanes of a menu, and addChannelData is called with a
 * channel list after loading to attach channel objects to program and recording items in place.
 */
package com.obteria.com.vanek_core.infrastructure

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.obteria.com.vanek_core.model.IContentType
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.menu.ActionType
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.Season
import com.obteria.com.vanek_core.model.movie.Series
import com.obteria.com.vanek_core.model.movie.SeriesDownload
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingSeries
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.utils.Util
import io.reactivex.Single
import java.io.Serializable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Default argument values on these methods are computed by Kotlin for each call from Kotlin code,
 * so a caller that omits a body still sends a freshly built one.
 */
interface MovieService {
    data class VodCategory(val menuId: Int, val caption: String)

    data class MovieIdentifier(val movieId: Int)

    data class MovieId(val movieId: Int)

    data class EpisodeIdentifier(val seriesId: Int, val seasonNumber: Int, val episodeNumber: Int)

    /**
     * Shared body for the ids, subset and genre queries; only fskLevel and excludedGenres must be
     * given, and every other field defaults to null.
     */
    data class MovieQuerySettings(
            val maxResults: Int? = null,
            val fskLevel: Int?,
            val excludedGenres: Array<Int?>,
            val fskPin: String? = null,
            val vodItemType: String? = null,
            val sorters: List<String>? = null,
            val movieIds: List<Int>? = null
    ) : Serializable

    /**
     * fskPin has no default and must be passed even when null, while supportsOpenVod is true
     * unless the caller says otherwise.
     */
    data class MovieOverviewQuerySettings(
            val maxResults: Int? = null,
            val fskPin: String?,
            val supportsOpenVod: Boolean = true
    ) : Serializable

    /**
     * The entitlement and download methods build their default instance from Util, leaving fskPin
     * null.
     */
    data class EntitlementQuery(
            val protocol: String,
            val encryption: String,
            val encryptionLevel: String? = null,
            val fskPin: String? = null) : Serializable

    /**
     * With the default body no PIN is sent and addEpisodes is false.
     */
    @POST("v4/vod/movies/single/{id}")
    fun getMoviesDetails(@Path("id") id: Int,
                         @Body pinsBody: PinsBody = PinsBody()): Single<Movie>

    data class PinsBody(
            val fskPin: String? = null,
            val adultPin: String? = null,
            val addEpisodes: Boolean = false) : Serializable

    @POST("v4/vod/movies/multiple")
    fun getMoviesForIds(@Body querySettings: MovieQuerySettings): Single<List<Movie>>

    @POST("v4/vod/movies/subset/{subset}")
    fun getMoviesForSubset(@Path("subset") subset: String, @Body querySettings: MovieQuerySettings): Single<List<Movie>>

    @POST("v4/vod/movies/genre/{genreId}")
    fun getMoviesForGenre(@Path("genreId") genreId: Int,
                          @Body querySettings: MovieQuerySettings): Single<List<Movie>>

    /**
     * Returns every lane of the overview, whereas the subset and genre variants below return a
     * single lane.
     */
    @POST("v4/vod/movies/overview")
    fun getMoviesOverview(@Body overviewQuerySettings: MovieOverviewQuerySettings): Single<List<ContentLane>>

    @POST("v4/vod/movies/overview/subset/{subset}")
    fun getMoviesOverviewForSubset(@Path("subset") subset: String,
                                   @Body overviewQuerySettings: MovieOverviewQuerySettings): Single<ContentLane>

    @POST("v4/vod/movies/overview/genre/{genreId}")
    fun getMoviesOverviewForGenre(@Path("genreId") genreId: Int,
                                  @Body overviewQuerySettings: MovieOverviewQuerySettings): Single<ContentLane>

    @POST("v4/vod/movies/series/{seriesId}/season/{seasonNumber}/episode/{episodeNumber}")
    fun getEpisodeOfSeriesSeason(@Path("seriesId") seriesId: Int,
                                 @Path("seasonNumber") seasonNumber: Int,
                                 @Path("episodeNumber") episodeNumber: Int,
                                 @Body pinsBody: PinsBody = PinsBody()): Single<Episode>

    @POST("v4/vod/movies/series/{seriesId}/season/{seasonNumber}")
    fun getSeasonOfSeries(@Path("seriesId") seriesId: Int,
                          @Path("seasonNumber") seasonNumber: Int,
                          @Body pinsBody: PinsBody = PinsBody()): Single<Season>

    @POST("v4/vod/movies/series/{seriesId}")
    fun getSeries(@Path("seriesId") seriesId: Int,
                  @Body pinsBody: PinsBody = PinsBody()): Single<Series>

    /**
     * The default body reads Util's protocol, encryption and encryption level at each call, so
     * changed streaming settings apply to the next request.
     */
    @POST("v4/vod/movies/entitlement/{movieId}/product/{productId}")
    fun getMovieEntitlement(@Path("movieId") movieId: Int? = null,
                            @Path("productId") productId: String? = null,
                            @Body entitlementQuery: EntitlementQuery =
                                    EntitlementQuery(
                                            Util.streamingProtocol,
                                            Util.streamingEncryption,
                                            Util.getEncryptionLevel()))
            : Single<StreamObject>

    /**
     * Same default body as getMovieEntitlement; an episode is addressed by series id, season
     * number and episode number together.
     */
    @POST("v4/vod/movies/entitlement/series/{seriesId}/season/{seasonNumber}/episode/{episodeNumber}/product/{productId}")
    fun getEpisodeEntitlement(@Path("seriesId") seriesId: Int? = null,
                              @Path("seasonNumber") seasonNumber: Int? = null,
                              @Path("episodeNumber") episodeNumber: Int? = null,
                              @Path("productId") productId: String? = null,
                              @Body entitlementQuery: EntitlementQuery =
                                      EntitlementQuery(
                                              Util.streamingProtocol,
                                              Util.streamingEncryption,
                                              Util.getEncryptionLevel()))
            : Single<StreamObject>

    /**
     * Wrapping the reply in Response lets the caller read the HTTP status of a non-2xx reply from
     * the emitted value instead of receiving an error.
     */
    @POST("v4/vod/movies/download/sync")
    fun syncDownloads(@Body downloadSyncProxy: DownloadSyncProxy): Single<Response<Any>>

    /**
     * Differs from getMovieEntitlement only in its path; the body defaults are built the same way.
     */
    @POST("v4/vod/movies/download/{movieId}/product/{productId}")
    fun getMovieDownload(@Path("movieId") movieId: Int? = null,
                         @Path("productId") productId: String? = null,
                         @Body entitlementQuery: EntitlementQuery =
                                 EntitlementQuery(
                                         Util.streamingProtocol,
                                         Util.streamingEncryption,
                                         Util.getEncryptionLevel()))
            : Single<StreamObject>

    @POST("v4/vod/movies/download/series/{seriesId}/season/{seasonNumber}/episode/{episodeNumber}/product/{productId}")
    fun getEpisodeDownload(@Path("seriesId") seriesId: Int? = null,
                           @Path("seasonNumber") seasonNumber: Int? = null,
                           @Path("episodeNumber") episodeNumber: Int? = null,
                           @Path("productId") productId: String? = null,
                           @Body entitlementQuery: EntitlementQuery =
                                   EntitlementQuery(
                                           Util.streamingProtocol,
                                           Util.streamingEncryption,
                                           Util.getEncryptionLevel()))
            : Single<StreamObject>

    /**
     * Unlike the other overview calls, this returns a container that also holds the parent and
     * sibling lanes of the menu.
     */
    @POST("v4/vod/movies/overview/menu/{menuId}")
    fun getMoviesOverviewForMenuId(@Path("menuId") menuId: Int,
                                   @Body overviewQuerySettings: MovieOverviewQuerySettings): Single<ContentLaneContainer>

    data class DownloadSyncProxy(val movies: List<MovieIdentifier>, val episodes: List<EpisodeIdentifier>)

    /**
     * Unknown JSON fields are skipped on reading, and null fields are still written when the lane
     * is serialized.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(value = JsonInclude.Include.ALWAYS)
    data class ContentLane(val caption: String,
                           val genreId: Int?,
                           val subset: String?,
                           val menuId: Int?,
                           @JsonProperty("items")
                           private val _items: List<Movie>?,
                           @JsonProperty("vodItems")
                           private val _vodItems: List<Movie>?,
                           var episodeItems: List<Episode>?,
                           val programItems: List<ProgramEntry>?,
                           val recordingItems: List<Recording>?,
                           val seriesRecordingItems: List<RecordingSeries>?,
                           val scheduledSeriesRecordingItems: List<Recording>?,
                           val emptyString: String?,
                           private val menuActionType: String?) {
        // Computed once at construction; a lane without menuActionType gets NotSet.
        val actionType: ActionType = menuActionType?.let {
            ActionType.from(it)
        } ?: ActionType.NotSet

        // Values are of mixed types from all item lists, so callers get Any back and must check
        // the type.
        private val itemMap: MutableMap<Int, Any> = mutableMapOf()

        // The getter prefers vodItems, then items from the JSON, and only then the backing field;
        // a value assigned here is returned only when both JSON lists are null.
        var items: List<Movie>? = null
            get() {
                return if (_vodItems != null){
                    _vodItems
                } else if (_items != null){
                    _items
                } else {
                    field
                }
            }

        // Still null when init runs, so fillMap must be called again after assigning it for its
        // entries to reach the map.
        var seriesDownloadItems: List<SeriesDownload>? = null

        // Runs after the property initializers above it, so itemMap exists and the items getter
        // already sees the JSON lists.
        init {
            fillMap()
        }

        // The map is never cleared, and lists are applied in this order, so a later list replaces
        // an earlier entry with the same key; with items keyed 1 and 2 by sorter and episodeItems
        // keyed 0 and 1 by position, key 1 ends up holding the episode.
        fun fillMap() {
            items.fillMapWithList(itemMap)
            episodeItems.fillMapWithList(itemMap)
            programItems.fillMapWithList(itemMap)
            recordingItems.fillMapWithList(itemMap)
            seriesRecordingItems.fillMapWithList(itemMap)
            scheduledSeriesRecordingItems.fillMapWithList(itemMap)
            seriesDownloadItems.fillMapWithList(itemMap)
        }

        // Lists without sorter values are keyed by position, otherwise by their sorter
        private fun List<IContentType>?.fillMapWithList(itemMap: MutableMap<Int, Any>) {
            // A null or empty list leaves the map unchanged.
            this?.let { list ->
                if (list.isEmpty()) {
                    return@let
                }
                // Only the ends are checked: sorters 0, 5, 0 still give keys 0, 1 and 2 by
                // position.
                if (list.first().sorter == 0 && list.last().sorter == 0) {
                    list.forEachIndexed { key, iContentType ->
                        itemMap[key] = iContentType
                    }
                } else {
                    // Sorters 3, 1, 2 give keys 3, 1 and 2; two items with one sorter keep only
                    // the later one.
                    list.forEach {
                        itemMap[it.sorter] = it
                    }
                }
            }
        }

        // Keys follow sorter values, so they need not start at zero or be contiguous; a missing or
        // removed key gives null.
        fun getItemAtOrder(order: Int): Any? {
            return itemMap[order]
        }

        // Removes only the map entry; the lists keep the item, and a later fillMap call puts it
        // back.
        fun removeItemAtOrder(order: Int){
            itemMap.remove(order)
        }

        // Counts distinct keys, so items that shared a key count once.
        fun getContentLaneSize(): Int {
            return itemMap.size
        }

        fun isListEmpty(): Boolean {
            return getContentLaneSize() <= 0
        }

    }

    /**
     * Reply to the menu overview call.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(value = JsonInclude.Include.ALWAYS)
    data class ContentLaneContainer(val parent: ContentLane?,
                                    val siblings: List<ContentLane>?,
                                    var contentLanes: List<ContentLane>?) {
        /**
         * Changes items inside the lanes in place and returns nothing; only contentLanes is
         * visited, not parent or siblings.
         */
        fun addChannelData(channels: List<ChannelData>) {

            contentLanes?.forEach { contentLane ->

                contentLane.programItems?.forEach { p ->
                    var d = channels.firstOrNull {
                        // Program entries hold the channel as a string, so the numeric id is
                        // turned into a string to compare.
                        p.channel == it.id.toString()
                    }
                    // When no top-level channel matches, the sub-channel is searched and the
                    // sub-channel itself is assigned, not its parent.
                    if (d == null) {
                        d = channels.firstOrNull {
                            p.channel == it.subChannel?.id.toString()
                        }?.subChannel
                    }
                    // Set even when nothing matched, so an earlier value is replaced by null.
                    p.epg.channel = d
                }

                // Recordings are matched by channel name against systemName instead of by id.
                contentLane.recordingItems?.forEach { p ->
                    var d = channels.firstOrNull { p.chName == it.systemName }
                    if (d == null) {
                        d = channels.firstOrNull {
                            p.chName == it.subChannel?.systemName
                        }?.subChannel
                    }
                    p.channel = d
                }

                // Series recordings use channelName and store the result in channelData, but the
                // lookup is the same.
                contentLane.seriesRecordingItems?.forEach { p ->
                    var d = channels.firstOrNull { p.channelName == it.systemName }
                    if (d == null) {
                        d = channels.firstOrNull {
                            p.channelName == it.subChannel?.systemName
                        }?.subChannel
                    }
                    p.channelData = d
                }

                // Items in this list are flagged before the lookup, so the flag is set even when
                // no channel matches.
                contentLane.scheduledSeriesRecordingItems?.forEach { p ->
                    p.isScheduledSeriesRecording = true
                    var d = channels.firstOrNull { p.chName == it.systemName }
                    if (d == null) {
                        d = channels.firstOrNull() {
                            p.chName == it.subChannel?.systemName
                        }?.subChannel
                    }
                    p.channel = d
                }

            }

        }
    }
}
