/*
 * Tags every outgoing request with a DEVICE-TYPE header, which is "FireTv" on TV and "Mobile"
 * elsewhere.
 */
package com.obteria.com.vanek_core.player

import com.obteria.com.vanek_core.utils.Util

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class DeviceTypeInterceptor : Interceptor {

    private val DEVICE_TYPE_FIRE_TV = "FireTv"
    private val DEVICE_TYPE_MOBILE = "Mobile"
    private val DEVICE_TYPE_HEADER = "DEVICE-TYPE"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val requestBuilder: Request.Builder = request.newBuilder()
        // addHeader appends rather than replaces, so a request that already carries this header
        // sends both values.
        requestBuilder.addHeader(
            DEVICE_TYPE_HEADER,
            if (Util.isTV) DEVICE_TYPE_FIRE_TV else DEVICE_TYPE_MOBILE
        )

        val req = requestBuilder.build()
        return chain.proceed(req)
    }
}
