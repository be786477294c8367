/*
 * OkHttp interceptor that redirects each request to a server configured at runtime and adds
 * Accept-Language, Cellular-Connection and optional Basic Authorization headers. It also sets a
 * per-request read timeout. The setters record the target URL, credentials, cellular flag and
 * preferred language, and intercept reads them on each call; until setInterceptor has parsed a
 * valid URL, requests pass through unchanged apart from the timeout. While onPauseInterceptor is
 * true, requests are answered locally with 408. Every response that comes from the chain has its
 * status code published, and the companion hands out one shared instance.
 */
package com.obteria.com.vanek_core.dependency_injection

import android.content.res.Resources

import androidx.core.os.ConfigurationCompat

import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.Credentials
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import timber.log.Timber

@Singleton
class CustomInterceptor private constructor() : Interceptor {

    private val LOGGING_ENABLED = true

    /**
     * Name of the request header whose integer value gives the read timeout in seconds.
     */
    private val READ_TIMEOUT = "READ_TIMEOUT"

    private var mScheme: String? = null
    private var mHost: String? = null
    private var mPort: Int = 80
    private var mEncodedPath: String? = null

    private val DOMAIN_POSTFIX = "/dri"

    private var credentials: String? = null

    private var cellularConnectionHeader: String = "false"

    private var preferredAppLanguage: String = ""
    private var localeHeader: String = ""

    /**
     * PublishSubject, so subscribers only see codes emitted after they subscribe; locally built
     * 408 pause responses are not published.
     */
    public val globalHTTPStatusCode = PublishSubject.create<Int>()

    public val globalErrorInterceptorSubject = PublishSubject.create<Exception>()

    /**
     * When true, intercept answers every request locally instead of sending it.
     */
    var onPauseInterceptor: Boolean = false

    companion object {
        private var sInterceptor: CustomInterceptor? = null

        /**
         * Creates the instance on first call and returns that same object afterwards.
         */
        @Inject
        fun get(): CustomInterceptor {
            if (sInterceptor == null) {
                sInterceptor = CustomInterceptor()
            }
            return sInterceptor!!
        }
    }

    @Synchronized
    fun setInterceptor(url: String) {

        val urlWithPostfix = url + DOMAIN_POSTFIX

        val newUrl = urlWithPostfix.toHttpUrlOrNull()

        if(newUrl != null){
            mScheme = newUrl.scheme
            mHost = newUrl.host
            mPort = newUrl.port
            mEncodedPath = newUrl.encodedPath
        }
    }

    fun setAuthentication(username: String, password: String) {
        this.credentials = Credentials.basic(username, password)
    }

    fun setCellularConnectionHeader(value: Boolean) {
        this.cellularConnectionHeader = value.toString()
    }

    /**
     * With preferred language "de" and system locales en-US and fr-FR, the result is
     * "de,q=1.0;en-US,q=0.9;fr-FR,q=0.8". The quality is 0.(9 - i) held at a minimum of 1, so the
     * ninth and later locales all get 0.1.
     */
    private fun  computeAcceptLanguageHeader(){
        var result: String = ""
        if (this.preferredAppLanguage!!.length > 0){
            result = this.preferredAppLanguage + ",q=1.0"
        }
        var language : String
        var country : String
        var quality : String

        val locales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        for (i in 0 until locales.size()){
            if (result.length > 0){
                result += ";"
            }

            val locale = locales.get(i)
            language = locale?.language ?: locale?.language.toString()
            country = locale?.country ?: locale?.country.toString()
            quality = "0." + (9 - i).coerceAtLeast(1)
            result += language + "-" + country + ",q=" + quality
        }
        this.localeHeader = result
    }

    fun setPreferredAppLanguage(languageCode: String) {
        Timber.e("setPreferredAppLanguage, languageCode = $languageCode")
        this.preferredAppLanguage = languageCode
        computeAcceptLanguageHeader()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Built lazily on the first request if setPreferredAppLanguage was never called. If there
        // are neither locales nor a preferred language it stays empty and is recomputed on every
        // call.
        if (this.localeHeader.length == 0) {
            computeAcceptLanguageHeader()
        }

        if (onPauseInterceptor) {
            // Returns without calling proceed, so no network traffic occurs and
            // globalHTTPStatusCode is not notified.
            return Response.Builder()
                .code(408)
                .body("".toResponseBody(null))
                .protocol(Protocol.HTTP_2)
                .message("No outgoing request because app is in background!")
                .request(chain.request())
                .build();
        }

        var originalRequest: Request = chain.request()
        var readTimeout = 15

        var scheme: String? = null
        var host: String? = null
        var port = 80
        var basePath: String? = null
        // Copies the four fields under the same lock setInterceptor holds, so a concurrent
        // reconfiguration cannot mix the old host with the new port or path.
        synchronized(this) {
            scheme = mScheme
            host = mHost
            port = mPort
            basePath = mEncodedPath
        }
        if (scheme != null && host != null) {
            // keep paths that already carry the base path or a versioned API path
            val encodedPath = when {
                originalRequest.url.encodedPath.contains(basePath.toString()) -> originalRequest.url.encodedPath
                originalRequest.url.encodedPath.contains("/dri/v") -> originalRequest.url.encodedPath
                else -> basePath + originalRequest.url.encodedPath
            }
            // For example, with base path "/dri", a request for "/v1/channels" becomes
            // "/dri/v1/channels" on the configured scheme, host and port, while the query is kept.
            val newUrl = originalRequest.url.newBuilder()
                    .scheme(scheme!!)
                    .host(host!!)
                    .port(port)
                    .encodedPath(encodedPath)
                    .build()

            // The header is only consulted when the URL is rewritten; if it is missing or not an
            // integer, the timeout stays at 15 seconds.
            readTimeout = originalRequest.header(READ_TIMEOUT)?.toIntOrNull()  ?: 15

            // tag(null) clears the request's tags, and addHeader appends, so any headers of the
            // same name already on the request remain alongside these.
            val newRequestBuilder = originalRequest.newBuilder()
                    .url(newUrl.toUrl())
                    .tag(null)
                    .addHeader("Accept-Language", this.localeHeader)
                    .addHeader("Cellular-Connection", this.cellularConnectionHeader)

            if (credentials != null) {
                newRequestBuilder.addHeader("Authorization", credentials!!)
            }
            originalRequest = newRequestBuilder.build()
        }
        val response = chain.withReadTimeout(readTimeout, TimeUnit.SECONDS).proceed(originalRequest)
        globalHTTPStatusCode.onNext(response.code)

        return response
    }

    fun getHost(): String {
        // Returns an empty string until setInterceptor has parsed a valid URL.
        return mHost ?: ""
    }
}
