/*
 * Error callback for an offline license fetch: it logs the error, still queues the download with
 * CustomDownloadService but with the key set id cleared, then releases the DownloadHelper.
 */
package com.obteria.com.vanek_core.player.download

import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadService
import timber.log.Timber

internal class DownloadKeyErrorHandler(
    private val manager: VodDownloadManager,
    private val download: Download,
    private val helper: DownloadHelper
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e("Download => VodDownloadManager ${error.localizedMessage}")

        // The download goes ahead without a stored license instead of being dropped.
        DownloadService.sendAddDownload(
            manager.context,
            CustomDownloadService::class.java,
            download.request.copyWithKeySetId(null),
            manager.foreground
        )

        helper.release()
    }
}
