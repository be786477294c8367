/*
 * Declares the Retrofit HTTP API for recordings: single recordings, series recordings and their
 * episodes, recording space, mappings, watch time and manual recordings. Each method returns an
 * RxJava Single that performs its request when subscribed and emits either the Jackson-decoded
 * body or, for deletes and watch time, the raw Response. The nested data classes are the request
 * and response bodies that these calls exchange. Callers get list paging by passing count together
 * with lastId.
 */
package com.obteria.com.vanek_core.infrastructure

import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingMapping
import com.obteria.com.vanek_core.model.recording.RecordingSeries
import com.obteria.com.vanek_core.model.recording.RecordingSpace
import io.reactivex.Single
import org.joda.time.DateTime
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RecordingsService {

    // GET /v2/recordings/single?type={type}&count={count}&lastId={lastId}&addDetails={addDetails}
    @GET("v2/recordings/single")
    fun getRecordings(
            @Query("type") type: String? = null,
            @Query("count") count: Int? = null,
            @Query("lastId") lastId: Int? = null,
            @Query("addDetails") addDetails: Boolean? = null
    ): Single<List<Recording>>

    // POST /v2/recordings/single
    @POST("v2/recordings/single")
    fun addRecording(@Body event: EventRecordingProxy): Single<RecordingJobId>

    // GET /v2/recordings/single/{id}
    @GET("v2/recordings/single/{jobId}")
    fun getRecording(@Path("jobId") jobId: Int): Single<Recording>

    // GET /v2/recordings/single/{id}/details
    @GET("v2/recordings/single/{jobId}/details")
    fun getRecordingDetails(@Path("jobId") jobId: Int): Single<ProgramEntry.Epg.Details>

    // DELETE /v2/recordings/single/{id}
    @HTTP(method = "DELETE", path = "v2/recordings/single/{jobId}", hasBody = true)
    fun deleteRecording(@Path("jobId") jobId: Int): Single<Response<Void>>

    // GET /v2/recordings/series?count={count}&lastId={lastId}&includeError={includeError}&splitSeason={splitSeason}&addEmptySeriesRecordings={addEmptySeriesRecordings}&includeScheduled={includeScheduled}&pvrSorting={pvrSorting}
    @GET("v2/recordings/series")
    fun getRecordingsSeries(
            @Query("count") count: Int? = null,
            @Query("lastId") lastId: Int? = null,
            @Query("includeError") includeError: Boolean? = null,
            @Query("splitSeason") splitSeason: Boolean? = null,
            @Query("addEmptySeriesRecordings") addEmptySeriesRecordings: Boolean? = null,
            @Query("includeScheduled") includeScheduled: Boolean? = false,
            @Query("pvrSorting") pvrSorting: String? = null
    ): Single<List<RecordingSeries>>

    // GET /v2/recordings/widget-data
    @GET("v2/recordings/widget-data")
    fun getRecordingsForWidgetData(@Query("pvrType") pvrType: Int? = null): Single<List<Recording>>

    // POST /v2/recordings/series
    @POST("v2/recordings/series")
    fun addRecordingsSeries(@Body event: SeriesRecordingProxy): Single<RecordingJobId>

    // DELETE /v2/recordings/series/{jobId}/job
    @HTTP(method = "DELETE", path = "v2/recordings/series/{jobId}/job", hasBody = true)
    fun deleteRecordingSeriesJob(@Path("jobId") jobId: Int): Single<Response<Void>>

    // GET /v2/recordings/series/{id}/episodes?season={season}
    @GET("v2/recordings/series/{jobId}/episodes")
    fun getRecordingsOfSeries(@Path("jobId") jobId: Int, @Query("season") season: Int? = null): Single<List<Recording>>

    // DELETE /v2/recordings/series/{id}/episodes?season={season}
    @HTTP(method = "DELETE", path = "v2/recordings/series/{jobId}/episodes", hasBody = true)
    fun deleteRecordingsOfSeries(@Path("jobId") jobId: Int, @Query("season") season: Int? = null): Single<Response<Void>>

    // GET /v2/recordings/space
    @GET("v2/recordings/space")
    fun getRecordingSpace(@Query("includeError") includeError: Boolean? = null): Single<RecordingSpace>

    // DELETE /v2/recordings/seriesSchedule
    @HTTP(method = "DELETE", path = "v2/recordings/seriesSchedule", hasBody = true)
    fun deleteRecordingSeriesSchedule(@Body schedule: RecordingSeriesSchedule): Single<Response<Void>>

    // GET /v2/recordings/mapping
    @GET("v2/recordings/mapping")
    fun getRecordingsMapping(): Single<List<RecordingMapping>>

    // POST /v2/recordings/single/{jobId}/watchtime
    @POST("v2/recordings/single/{jobId}/watchtime")
    fun addRecordingWatchtime(@Path("jobId") jobId: Int, @Body watchTime: WatchedSeconds): Single<Response<Void>>

    // POST /v2/recordings/manual
    @POST("v2/recordings/manual")
    fun addRecordingManual(@Body record: ManualRecordingProxy): Single<RecordingJobId>

    /**
     * Each wire value is held in content and can differ from the constant's name: SERIESOVERVIEW
     * maps to "series". Callers that need the string form should therefore pass content, not name.
     */
    enum class ContentType(val content: String) {
        CONTENT("content"),
        SCHEDULE("schedule"),
        SERIESOVERVIEW("series")
    }

    /**
     * Body for addRecordingWatchtime. Jackson writes it as {"watched": n}.
     */
    data class WatchedSeconds(val watched: Int)
    /**
     * Body for addRecording; addRecordingsSeries takes SeriesRecordingProxy instead. Both have the
     * same fields but are kept as separate types, so passing one call's body to the other fails to
     * compile.
     */
    data class EventRecordingProxy(val channelId: Int, val eventId: String)
    data class SeriesRecordingProxy(val channelId: Int, val eventId: String)
    /**
     * Body of the seriesSchedule DELETE. Here the channel is a String, unlike the Int channelId
     * used in the other request bodies.
     */
    data class RecordingSeriesSchedule(val channel: String, val seriesId: Int)
    /**
     * Decoded response of addRecording, addRecordingsSeries and addRecordingManual. It carries the
     * jobId that the {jobId} path methods take.
     */
    data class RecordingJobId(val jobId: Int)
    /**
     * Body for addRecordingManual. The start field is written by the JsonSerializer class named in
     * its annotation, not by Jackson's default DateTime handling.
     */
    data class ManualRecordingProxy(
            val channelId: Int,
            val title: String,
            @JsonSerialize(using = JsonSerializer::class) val start: DateTime,
            val dur: Int,
            val subtitle: String,
            val desc: String
    )
}
