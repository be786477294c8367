/*
 * Declares one Retrofit call that downloads an image file by cache name and filename, returning
 * the raw body together with its HTTP response.
 */
package com.obteria.com.vanek_core.infrastructure

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface ImagesService {
    @GET("v2/images/{cache}/files/{filename}")
    fun getImage(@Path("cache") cache: String, @Path("filename") filename: String): Single<Response<ResponseBody>>
}
