/*
 * OkHttp interceptor that sets the alternate-audio header to false on each request it forwards.
 */
package com.obteria.com.vanek_core.model.gt12

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class Gt12CustomInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        request.addHeader("alternate-audio", "false").build()
        return chain.proceed(request.build())
    }
}
