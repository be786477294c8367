/*
 * Builds and holds a shared media3 download setup in a companion object: an OkHttp client whose
 * cookie jar accepts all cookies, a standalone database, a never-evicting SimpleCache under the
 * app's files directory, and a DownloadManager tying them together. init must run before
 * provideDatabaseProvider, provideDownloadCache or provideDownloadManager, or reading the unset
 * lateinit fields throws. When Util.isTV is true, init sets nothing, so those three providers fail
 * there too, while provideOkHttpClient works either way. On Android O and later, init also
 * registers a low-importance notification channel under CHANNEL_ID.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.offline.DownloadManager
import com.obteria.com.vanek_core.utils.Util
import java.io.File
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.Executors
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient

class DownloadClassProvider {

    companion object {
        private const val DOWNLOAD_CONTENT_DIRECTORY = "downloads"
        const val CHANNEL_ID = "VOD_DOWNLOAD_ID"

        /**
         * A single cookie store is shared by every request made through okHttpClient, so cookies
         * carry over between downloads.
         */
        private val cookieManager: CookieManager = CookieManager().apply {
            setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        }

        private val okHttpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
            .cookieJar(JavaNetCookieJar(cookieManager))

        private val okHttpClient: OkHttpClient = okHttpClientBuilder.build()

        private lateinit var downloadManager: DownloadManager

        private lateinit var downloadCache: SimpleCache

        private lateinit var databaseProvider: StandaloneDatabaseProvider

        fun init(context: Context) {
            if (!Util.isTV) {
                databaseProvider = StandaloneDatabaseProvider(context)
                // NoOpCacheEvictor never deletes entries, so downloaded media stays in
                // filesDir/downloads until it is removed through other calls.
                downloadCache = SimpleCache(
                    File(context.filesDir, DOWNLOAD_CONTENT_DIRECTORY),
                    NoOpCacheEvictor(),
                    databaseProvider
                )

                // Downloads fetch through okHttpClient, so they send the shared cookies, and the
                // executor gives the manager six threads.
                downloadManager = DownloadManager(
                    context,
                    databaseProvider,
                    downloadCache,
                    OkHttpDataSource.Factory(okHttpClient),
                    Executors.newFixedThreadPool(6)
                )

                // Notification Channel Creation
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val downloadChannel = NotificationChannel(
                        CHANNEL_ID,
                        "VodChannel",
                        NotificationManager.IMPORTANCE_LOW
                    )
                    downloadChannel.description = "Channel for Vod-Downloads"
                    val manager =
                        context.getSystemService(NotificationManager::class.java)
                    // If getSystemService returns null, the call is skipped and no channel is
                    // created.
                    manager?.createNotificationChannel(downloadChannel)
                }
            }
        }

        fun provideDatabaseProvider(): StandaloneDatabaseProvider {
            return databaseProvider
        }

        fun provideDownloadCache(): SimpleCache {
            return downloadCache
        }

        fun provideDownloadManager(): DownloadManager {
            return downloadManager
        }

        fun provideOkHttpClient(): OkHttpClient {
            return okHttpClient
        }
    }
}
