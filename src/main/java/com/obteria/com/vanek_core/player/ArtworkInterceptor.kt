/*
 * Adds HTTP Basic authorization to requests whose URL ends in .png, using the stored direct-login
 * user; other requests pass through unchanged.
 */
package com.obteria.com.vanek_core.player

import android.content.Context

import com.obteria.com.vanek_core.utils.PrefManager

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

class ArtworkInterceptor(val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain):Response {
        val builder = chain.request().newBuilder()
        if (chain.request().url.toString().endsWith(".png")) {
            val creds = PrefManager.getInstance(context).getUserForDirectLogin()
            if (creds != null) {
                // A null username or password becomes empty, so any stored credentials still yield
                // a header.
                builder.addHeader("Authorization", Credentials.basic(creds.username ?: "",
                    creds.password ?: ""))
            }
        }
        return chain.proceed(builder.build())
    }
}
