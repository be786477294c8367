/*
 * Declares Retrofit endpoints that read the user's permissions and turn replay on or off, with
 * ReplayActivated as the JSON body.
 */
package com.obteria.com.vanek_core.infrastructure

import com.obteria.com.vanek_core.model.rights.Rights
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface RightsService {
    /**
     * The no-cache header makes any HTTP cache check with the server again instead of reusing a
     * stored copy.
     */
    @GET("v2/permissions")
    @Headers("Cache-Control: no-cache")
    fun getPermissions(): Single<Rights>

    @POST("v2/permissions/replay-activation")
    fun changeReplayActivation(@Body activation: ReplayActivated): Single<Response<Void>>

    data class ReplayActivated(val activated: Boolean)
}
