/*
 * Success callback for an offline license fetch on an existing download. It logs whether the title
 * is an episode or a movie, resubmits the download's request to CustomDownloadService with the
 * returned key set id attached, and then releases the DownloadHelper.
 */
package com.obteria.com.vanek_core.player.download

import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadService
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import timber.log.Timber

internal class DownloadKeySuccessHandler(
    private val movie: Movie,
    private val manager: VodDownloadManager,
    private val download: Download,
    private val helper: DownloadHelper
): (ByteArray?) -> Unit {
    /**
     * A null result throws at the non-null assertion below, so no request is sent and the helper
     * is not released.
     */
    override fun invoke(result: ByteArray?) {
        if (movie is Episode) {
            Timber.e("Download => VodDownloadManager successfully downloaded new keySetId (Episode: ${movie.seriesTitle}, ${movie.title})")
        } else {
            Timber.e("Download => VodDownloadManager successfully downloaded new keySetId (Movie: ${movie.title}")
        }

        // Send the download request with the new key set id to DownloadService
        DownloadService.sendAddDownload(
            manager.context,
            CustomDownloadService::class.java,
            download.request.copyWithKeySetId(
                // An empty key set id is passed on as null
                if (result!!.isEmpty()) null else result
            ),
            manager.foreground
        )

        // Released only after the request was handed off, because the helper is not used again.
        helper.release()
    }
}
