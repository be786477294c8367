/*
 * Declares the Retrofit endpoints for remote devices, tokens and streams under v2/remote. Each
 * call is wrapped in an RxJava Single, so the request runs only when the Single is subscribed to.
 * Calls that return Response<Void> have no useful body, so callers judge success by the status
 * code. The nested data classes are the JSON request bodies.
 */
package com.obteria.com.vanek_core.infrastructure

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.obteria.com.vanek_core.model.RemoteToken
import com.obteria.com.vanek_core.model.remote.RemoteDevice
import com.obteria.com.vanek_core.model.remote.RemoteStream
import io.reactivex.Single
import okhttp3.ResponseBody
import org.joda.time.DateTime
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface RemoteService {

    @GET("v2/remote/token")
    fun getRemoteToken(): Single<RemoteToken>

    /**
     * The timeout defaults to null, and Retrofit leaves out a null query parameter, so omitting
     * the timeout sends none to the server.
     */
    @GET("v2/remote/token/{tokenId}")
    fun tokenSuccessCallback(
            @Path("tokenId") tokenId: String,
            @Query("timeout") timeout: Int? = null): Single<Response<Void>>

    /**
     * The body comes back raw and unconverted, so the caller must read it and close it.
     */
    @GET("v2/remote/app-qr-code")
    fun getAppQrCode(): Single<Response<ResponseBody>>

    @GET("v2/remote/devices")
    fun getRemoteDevices(): Single<List<RemoteDevice>>

    @GET("v2/remote/stream")
    fun getRemoteStream(@Query("snr") snr: String, @Query("timeout") timeout: Int? = null): Single<RemoteStream>

    @HTTP(method = "DELETE", hasBody = true, path = "v2/remote/logout")
    fun deleteDevice(@Body proxy: RemoteSerialProxy): Single<Response<Void>>

    @POST("v2/remote/start-channel")
    fun startChannelRemoteStream(@Query("snr") snr: String, @Body channelData: RemoteChannelData): Single<Response<Void>>

    @POST("v2/remote/start-recording")
    fun startRecordingRemoteStream(@Query("snr") snr: String, @Body recordingData: RemoteRecordingData): Single<Response<Void>>

    /**
     * Here snr is a path segment, while the start-channel and start-recording calls send it as a
     * query parameter.
     */
    @POST("v2/remote/devices/{snr}/stream/pause")
    fun pauseRemoteStream(@Path("snr") snr: String): Single<Response<Void>>

    @POST("v2/remote/devices/{snr}/stream/play")
    fun playRemoteStream(@Path("snr") snr: String): Single<Response<Void>>

    @PUT("v2/remote/devices/{snr}/displayname")
    fun editRemoteDeviceDisplayName(@Path("snr") snr: String, @Body proxy: RemoteDisplayNameProxy): Single<Response<Void>>

    data class RemoteSerialProxy(val snr: String)
    data class RemoteDisplayNameProxy(val displayname: String)

    /**
     * timestamp is written by the JsonSerializer class named below instead of by Jackson's default
     * DateTime handling.
     */
    data class RemoteChannelData(
            @JsonProperty
            val channelId: Int,
            @JsonSerialize(using = JsonSerializer::class)
            val timestamp: DateTime
    )

    data class RemoteRecordingData(
            val jobId: Int,
            val played: Int
    )

}
