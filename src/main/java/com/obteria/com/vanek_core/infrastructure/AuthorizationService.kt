/*
 * Declares Retrofit calls for signing in by email and password or by a stored token, logging out,
 * and posting device information. Both logins emit UserCredentials through an Observable, while
 * logout and the device post return Response<Void>, which carries only the HTTP status. Every call
 * sends Cache-Control: no-cache.
 */
package com.obteria.com.vanek_core.infrastructure

import com.obteria.com.vanek_core.model.DeviceInfo
import com.obteria.com.vanek_core.model.ObteriaToken
import com.obteria.com.vanek_core.model.login.EmailLoginInfo
import com.obteria.com.vanek_core.model.login.UserCredentials
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Headers
import retrofit2.http.POST

interface AuthorizationService {
    @POST("v2/auth/login/email-password")
    @Headers("Cache-Control: no-cache")
    fun loginByEmail(@Body loginInfo: EmailLoginInfo): Observable<UserCredentials>

    @POST("v2/auth/token")
    @Headers("Cache-Control: no-cache")
    fun loginByToken(@Body token: ObteriaToken): Observable<UserCredentials>

    @DELETE("v2/auth/logout")
    @Headers("Cache-Control: no-cache")
    fun logout(): Single<Response<Void>>

    @POST("v2/auth/device-infos")
    @Headers("Cache-Control: no-cache")
    fun sendDeviceInfos(@Body deviceInfo: DeviceInfo): Single<Response<Void>>
}
