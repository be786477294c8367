/*
 * Declares, as a Retrofit interface, the calls that fetch stream addresses for radio, recordings
 * and live or past TV, stop a stream, report status, run in-home checks and read the server time.
 * The v2 GETs return a Call<String> that the caller must execute or enqueue. The v4 POSTs send a
 * StreamingV2Parameters body and return an RxJava Single of StreamObject, and that body defaults
 * to a fresh instance when omitted.
 */
package com.obteria.com.vanek_core.infrastructure

import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingStatusJson
import com.obteria.com.vanek_core.utils.Util
import io.reactivex.Single
import java.io.Serializable
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface StreamingService {

    @GET("v2/streaming/radio/{channelId}")
    fun getRadioRequestUrl(
            @Path("channelId") channelId: Int): Call<String>

    @GET("v2/streaming/recording/{jobId}")
    fun getRecordingRequestUrl(
            @Path("jobId") jobId: Int): Call<String>

    @GET("v2/streaming/tv/{channelId}")
    fun getRequestUrlLive(
            @Path("channelId") channelId: Int): Call<String>

    /**
     * eventId is a String path segment, unlike the Int channel id, and selects one EPG entry on
     * that channel.
     */
    @GET("v2/streaming/tv/{channelId}/epgentries/{eventId}")
    fun getRequestUrl(
            @Path("channelId") channelId: Int,
            @Path("eventId") eventId: String): Call<String>

    @GET("v2/util/date-time")
    fun getServerDateTime(): Single<Response<String>>

    @DELETE("v2/streaming/off")
    fun stopStreaming(): Single<Response<String>>



    @POST("v4/streaming/radio/{channelId}")
    fun getRadioStreamObject(@Path("channelId") channelId: Int,
                             @Body streamingV2Parameters: StreamingV2Parameters = StreamingV2Parameters())
            : Single<StreamObject>

    @POST("v4/streaming/recording/{jobId}")
    fun getRecordingStreamObject(@Path("jobId") jobId: Int,
                                 @Body streamingV2Parameters: StreamingV2Parameters = StreamingV2Parameters())
            : Single<StreamObject>

    /**
     * Two overloads share this name: this one posts to the channel's current entry, and the next
     * adds an eventId segment for a specific EPG entry.
     */
    @POST("v4/streaming/tv/{channelId}/current")
    fun getTvStreamObject(@Path("channelId") channelId: Int,
                          @Body streamingV2Parameters: StreamingV2Parameters = StreamingV2Parameters())
            : Single<StreamObject>

    @POST("v4/streaming/tv/{channelId}/epgentries/{eventId}")
    fun getTvStreamObject(@Path("channelId") channelId: Int,
                          @Path("eventId") eventId: String,
                          @Body streamingV2Parameters: StreamingV2Parameters = StreamingV2Parameters())
            : Single<StreamObject>

    /**
     * The no-cache request header asks caches to revalidate instead of reusing an earlier in-home
     * result for the same channel.
     */
    @Headers("Cache-Control: no-cache")
    @POST("v4/streaming/check-inhome/{channelId}")
    fun postCheckInhome(@Path("channelId") channelId: Int, @Body inhomeInfoProxy: InhomeInfoProxy): Single<Response<Void>>

    @POST("v4/streaming/status")
    fun sendStreamingStatus(@Body status: StreamingStatusJson): Single<Response<Void>>

    /**
     * Defaults for protocol and the encryption fields are read from Util each time an instance is
     * built, so a later change there affects only objects built afterwards. queryAccess starts
     * false, and the PINs and in-home info stay null unless set.
     */
    data class StreamingV2Parameters(val protocol: String? = Util.streamingProtocol,
                                     val encryption: String? = Util.streamingEncryption,
                                     val encryptionMode: String? = Util.streamingEncryptionMode,
                                     val queryAccess: Boolean = false,
                                     val fskPin: String? = null,
                                     val adultPin: String? = null,
                                     val inhomeInfo: InhomeInfoProxy? = null) : Serializable
}
