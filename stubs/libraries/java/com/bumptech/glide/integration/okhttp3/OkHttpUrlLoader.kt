// Replacement for com.github.bumptech.glide:okhttp3-integration (not in the build): the
// ModelLoader that makes Glide fetch GlideUrls through an OkHttp client, so images go through
// the app's interceptor and cache. Used by com.obteria.tvfellow.utils.GlideAuthModule2.
package com.bumptech.glide.integration.okhttp3

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.util.ContentLengthInputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Request
import okhttp3.ResponseBody

/** Loads a GlideUrl (with its headers) as an InputStream through an OkHttp Call.Factory. */
class OkHttpUrlLoader(private val client: Call.Factory) : ModelLoader<GlideUrl, InputStream> {

    override fun handles(url: GlideUrl): Boolean = true

    override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> =
        ModelLoader.LoadData(model, StreamFetcher(client, model))

    /** Makes OkHttpUrlLoaders that share one client. */
    class Factory(private val client: Call.Factory) : ModelLoaderFactory<GlideUrl, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> =
            OkHttpUrlLoader(client)

        override fun teardown() {}
    }

    /** Glide calls loadData on one of its own background threads, so the call runs synchronously. */
    private class StreamFetcher(private val client: Call.Factory, private val url: GlideUrl) : DataFetcher<InputStream> {
        private var stream: InputStream? = null
        private var responseBody: ResponseBody? = null
        @Volatile
        private var call: Call? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            val requestBuilder = Request.Builder().url(url.toStringUrl())
            for ((name, value) in url.headers) {
                requestBuilder.addHeader(name, value)
            }
            val newCall = client.newCall(requestBuilder.build())
            call = newCall
            try {
                val response = newCall.execute()
                val body = response.body
                responseBody = body
                if (response.isSuccessful && body != null) {
                    val input = ContentLengthInputStream.obtain(body.byteStream(), body.contentLength())
                    stream = input
                    callback.onDataReady(input)
                } else {
                    callback.onLoadFailed(HttpException(response.message, response.code))
                }
            } catch (e: IOException) {
                callback.onLoadFailed(e)
            }
        }

        override fun cleanup() {
            try {
                stream?.close()
            } catch (e: IOException) {
                // Closing the body below releases the connection either way.
            }
            responseBody?.close()
        }

        override fun cancel() {
            call?.cancel()
        }

        override fun getDataClass(): Class<InputStream> = InputStream::class.java

        override fun getDataSource(): DataSource = DataSource.REMOTE
    }
}
