/*
 * Declares Retrofit HTTP calls for remote actions: a search, sending a key code, marking the
 * welcome page as shown, and setting or resetting the channel order. Calls that return no data
 * yield Response<Void>, which carries only the HTTP status.
 */
package com.obteria.com.vanek_core.infrastructure

import com.obteria.com.vanek_core.model.search.SearchResult
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ActionsService {

    /**
     * The search term fills the path segment, and the three flags are sent as query parameters;
     * their true defaults apply only when the call is made from Kotlin.
     */
    @GET("v4/actions/search/{value}")
    fun search(@Path("value") value: String, @Query("use-hd") useHD: Boolean = true,
               @Query("est") est: Boolean = true, @Query("channels") channels: Boolean = true): Single<SearchResult>

    @GET("v2/actions/sendkey")
    fun sendkey(@Query("keyCode") keyCode: Int, @Query("snr") snr: String): Single<Response<Void>>

    @POST("v2/actions/set-welcome-page-shown")
    @Headers("Cache-Control: no-cache")
    fun setWelcomePageShown(): Single<Response<Void>>

    @POST("v2/actions/channelsorting")
    @Headers("Cache-Control: no-cache")
    fun channelsorting(@Query("type") type: String, @Body channelOrder: Array<Int>): Single<Response<Void>>

    @DELETE("v2/actions/channelsorting")
    @Headers("Cache-Control: no-cache")
    fun resetChannelSorting(): Single<Response<Void>>
}
