/*
 * Fetches VAST XML and images and calls tracking or error URLs, each given in full through @Url
 * instead of relative to the base URL.
 */
package com.obteria.com.vanek_core.infrastructure

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface VastService {

    @GET
    fun getVastXml(@Url url: String): Single<Response<String>>

    @GET
    fun getImage(@Url url: String): Single<Response<ResponseBody>>

    @GET
    fun sendTrackingEvent(@Url url: String): Single<Response<Void>>

    @GET
    fun sendError(@Url url: String): Single<Response<Void>>
}
