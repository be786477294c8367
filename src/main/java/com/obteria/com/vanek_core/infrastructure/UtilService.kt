/*
 * Declares Retrofit HTTP calls for the util API: version check, in-home setup, password rules,
 * labels, log upload, multiroom events, watchlist bookmarks and emission device type. Each call
 * returns an RxJava Single, and the nested data classes are the Jackson request and response
 * bodies. MultiroomEvents and Watchlist merge their typed lists into one map keyed by each item's
 * order value. Callers then read size() and fetch entries with getItem().
 */
package com.obteria.com.vanek_core.infrastructure

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.rights.EmissionDeviceType

import io.reactivex.Single

import org.joda.time.DateTime

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST

interface UtilService {
    /**
     * post /util/check-version
     *
     * @return [CheckVersionStatus]
     */
    @Headers("Cache-Control: no-cache")
    @POST("v2/util/check-version")
    fun postCheckVersion(@Body body: CheckVersion): Single<Response<CheckVersionStatus>>

    /**
     * post /util/initialize-inhome
     *
     * @param request [InhomeInfoProxy]
     */
    @Headers("Cache-Control: no-cache")
    @POST("v4/util/initialize-inhome")
    fun postInitializeInhome(@Body request: InhomeInfoProxy): Single<Response<Void>>

    /**
     * With NON_NULL, a null subDeviceType is left out of the JSON, so the body carries only
     * version.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    data class CheckVersion(
            @JsonProperty val version: String,
            @JsonProperty var subDeviceType: String? = null
    )

    data class CheckVersionStatus (
            @JsonProperty("versionStatus") val _versionStatus: String
    ) {
        // Computed on every read from the raw string. For example, "updaterequired" maps to
        // UpdateRequired, while a value that names no constant gives null.
        val checkVersionStatus: ECheckVersionStatus?
            get() = ECheckVersionStatus.from(_versionStatus)
    }

    enum class ECheckVersionStatus {
        NoUpdateRequired,
        UpdateRequired,
        UpdateSuggested;

        companion object {
            /**
             * Matching ignores case. A null value matches no name, so the result is null.
             */
            fun from(value: String?): ECheckVersionStatus? = ECheckVersionStatus.values().find { it.name.contentEquals(value, ignoreCase = true) }
        }
    }

    /**
     * get /v4/util/password-change-required
     */
    @Headers("Cache-Control: no-cache")
    @GET("v4/util/password-change-required")
    fun getPasswordChangeRequired(): Single<Response<PasswordChangeRequiredProxy>>
    data class PasswordChangeRequiredProxy(
            val passwordChangeRequired: Boolean? = null,
            val passwordRegex: String? = null,
            val minPasswordLength: Int? = null,
            val passwordAllowedCharacters: String? = null
    )

    /**
     * post /util/labels
     */
    @Headers("Cache-Control: no-cache")
    @POST("v2/util/labels")
    fun getLabels(@Body body: Array<String>): Single<Response<String>>

    /**
     * post /util/logs
     */
    @POST("v2/util/logs")
    fun sendLogs(@Body logs: Array<LogMessageProxyObject>): Single<Response<Void>>

    data class LogMessageProxyObject(
            @JsonSerialize(using = JsonSerializer::class) val timestamp: DateTime,
            @JsonProperty val level: Int,
            @JsonProperty val message: String)

    /**
     * post /util/multiroom-events
     */
    @POST("v4/util/multiroom-events")
    fun getMultiroomEvents(@Body body: MultiroomEventsBody): Single<Response<MultiroomEvents>>
    /**
     * Same endpoint as getMultiroomEvents, but it yields the raw body text. It has no Response
     * wrapper, so an HTTP error status reaches the subscriber as a Single error rather than as a
     * Response.
     */
    @POST("v4/util/multiroom-events")
    fun getMultiroomEventsAsString(@Body body: MultiroomEventsBody): Single<String>
    /**
     * Defaults send addDetailsToEpgs as true. Every other filter stays null unless the caller sets
     * it.
     */
    data class MultiroomEventsBody(
            val bookmarkSorting: String? = null,
            val bookmarkContentTypes: List<String>? = null,
            val addDetailsToEpgs: Boolean = true,
            val fskLevel: Int? = null
    )
    /**
     * Unknown JSON fields are skipped, so new server fields do not break parsing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class MultiroomEvents(
            val epgs: List<ProgramEntry>? = null,
            val movies: List<Movie>? = null,
            val episodes: List<Episode>? = null,
            val recordings: List<Recording>? = null
    ) {
        // Dynamic superset of above to hold and iterate over mixed types.
        val eventMap: MutableMap<Int, Any?> = mutableMapOf()

        // Keys come from searchOrder for EPG entries and from order for the others, with null
        // becoming 0. The lists go in this fixed order, and a later item with the same key
        // replaces the earlier one. For example, a movie with order 2 followed by a recording with
        // order 2 leaves only the recording.
        init {
            epgs?.forEach { eventMap.put(it.searchOrder ?: 0, it) }
            movies?.forEach { eventMap.put(it.order ?: 0, it) }
            episodes?.forEach { eventMap.put(it.order ?: 0, it) }
            recordings?.forEach { eventMap.put(it.order ?: 0, it) }
        }

        fun isNotEmpty(): Boolean {
            return size() > 0
        }

        // Counts the elements of the lists themselves, not the entries in eventMap.
        fun size(): Int = (epgs?.size ?: 0) + (movies?.size ?: 0) + (episodes?.size ?: 0) + (recordings?.size ?: 0)

        // The index is looked up as an order key, not as a position in a list. A key with no entry
        // returns null.
        fun getItem(index: Int): Any? = eventMap.get(index)
    }

    /**
     * delete /util/multiroom-events/remove
     */
    @HTTP(method = "DELETE", path = "v4/util/multiroom-events/remove", hasBody = true)
    fun removeMultiroomItem(@Body body: WatchlistBodyProxy): Single<Response<Void>>

    /**
     * post /util/watchlist/add
     */
    @POST("v4/util/watchlist/add")
    fun addBookmark(@Body body: WatchlistBodyProxy): Single<Response<Void>>
    /**
     * delete /util/watchlist/remove
     */
    @HTTP(method = "DELETE", path = "v4/util/watchlist/remove", hasBody = true)
    fun removeBookmark(@Body body: WatchlistBodyProxy): Single<Response<Void>>
    data class WatchlistItemBody(
            val type: String,
            val id: Int,
            val eventId: Long,
            val ogcn: String
    )
    /**
     * post /util/watchlist
     */
    @POST("v4/util/watchlist")
    fun getWatchlist(@Body body: WatchlistBody): Single<Response<Watchlist>>
    /**
     * Same filters as MultiroomEventsBody plus maxResults, which stays null unless the caller sets
     * it.
     */
    data class WatchlistBody(
            val maxResults: Int? = null,
            val bookmarkSorting: String? = null,
            val bookmarkContentTypes: List<String>? = null,
            val addDetailsToEpgs: Boolean = true,
            val fskLevel: Int? = null
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Watchlist(
            val epgs: List<ProgramEntry>? = null,
            val vods: List<Movie>? = null
    ) {
        // Dynamic superset of above to hold and iterate over mixed types.
        val eventMap: MutableMap<Int, Any?> = mutableMapOf()

        // The same key rule as MultiroomEvents applies: EPG entries go in first by searchOrder,
        // and a VOD with the same order value replaces them.
        init {
            epgs?.forEach { eventMap.put(it.searchOrder ?: 0, it) }
            vods?.forEach { eventMap.put(it.order ?: 0, it) }
        }

        fun isNotEmpty(): Boolean {
            return size() > 0
        }

        // The sum of both list sizes, with a null list counting as zero.
        fun size(): Int = (epgs?.size ?: 0) + (vods?.size ?: 0)

        fun getItem(index: Int): Any? = eventMap.get(index)
    }

    /**
     * Every field is optional. This body is shared by the bookmark add and remove calls and by the
     * multiroom removal, with the DELETE calls sending it as a request body.
     */
    data class WatchlistBodyProxy(
            val type: String? = null,
            val id: Int? = null,
            val seasonNumber: Int? = null,
            val episodeNumber: Int? = null,
            val eventId: String? = null,
            val ogcn: String? = null,
            val jobId: String? = null
    )

    /**
     * Returns the parsed body directly. An error status arrives as a Single error instead of a
     * Response.
     */
    @GET("v2/util/emission-device-type")
    fun getEmissionDeviceType(): Single<EmissionDeviceType>
}
