/*
 * Drives a download once DownloadHelper has prepared the stream. It reports success, lets the
 * manager choose tracks, applies the chosen overrides to each period, and then fetches a Widevine
 * offline license for the chosen format off the main thread. Back on the main thread it records
 * the resolution and an estimated size on the movie, serializes the movie into the download
 * request, attaches the key set id and hands the request to CustomDownloadService. The success,
 * failure and null-format branches all release the helper; failures call onError with null.
 */
package com.obteria.com.vanek_core.player.download

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadService
import com.obteria.com.vanek_core.infrastructure.JacksonObjectMapper
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.MovieProduct
import com.obteria.com.vanek_core.model.streaming.StreamObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.IOException

class DownloadPrepareCallback(
    private val onSuccess: () -> Unit,
    private val manager: VodDownloadManager,
    private val product: MovieProduct,
    private val onTrackSelected: () -> Unit,
    private val downloadHelper: DownloadHelper,
    private val streamObject: StreamObject,
    private val downloadDataSourceFactory: OkHttpDataSource.Factory,
    private val movie: Movie,
    private val id: String,
    private val onError: (ServiceError?) -> Unit,
) : DownloadHelper.Callback {
    @OptIn(UnstableApi::class)
    override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) {
        // Called before track selection, so callers learn that preparation succeeded even if no
        // download is queued later.
        onSuccess()

        manager.handleTrackSelection(
            product,
            helper,
            null
        ) { format, overrides ->
            onTrackSelected()
            // Starts from the default parameters and adds each override from the manager, so only
            // those overrides change the selection.
            val builder = DownloadHelper.getDefaultTrackSelectorParameters(manager.context).buildUpon()
            overrides.forEach { builder.addOverride(it) }

            val params = builder.build()

            // Existing selections are cleared first; otherwise addTrackSelection would merge with
            // the helper's default tracks.
            for (periodIndex in 0 until downloadHelper.periodCount) {
                helper.clearTrackSelections(periodIndex)
                helper.addTrackSelection(periodIndex, params)
            }

            if (format != null) {
                Observable
                    .fromCallable {
                        // Runs on an io thread because the license download blocks on network.
                        // Passing true forces the given license URL over any URL found in the
                        // content.
                        val busy = OfflineLicenseHelper.newWidevineInstance(
                            streamObject.drm?.getLicenseUri() ?: "",
                            true, downloadDataSourceFactory,
                            DrmSessionEventListener.EventDispatcher()
                        )
                        busy.downloadLicense(format)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { keySetId ->
                            // Add values to downloaded movie model
                            movie.downloadedResolution = format.height

                            // The size is only estimated for DASH manifests, from the duration and
                            // the format's bitrate.
                            val manifest = helper.manifest
                            if (manifest is DashManifest) {
                                // Example: durationMs 5,400,000 gives 5400 s; at a bitrate of
                                // 4,000,000 that is 21,600,000,000 bits, or 2,700,000,000 bytes.
                                // Integer division drops partial seconds.
                                val durationSeconds = manifest.durationMs / 1000
                                val totalRepresentationBitrate = format.bitrate
                                val bitsSize = totalRepresentationBitrate * durationSeconds
                                val bytesSize = bitsSize / 8
                                movie.downloadedSizeInBytes = bytesSize
                            }

                            // An episode is serialized as Episode; otherwise the plain movie is
                            // written.
                            val downloadingMovie = movie as? Episode

                            // The JSON bytes become the request's custom data, so the title
                            // details are stored together with the download.
                            val bytes = JacksonObjectMapper.generalObjectMapper.run {
                                downloadingMovie?.let { writeValueAsString(it) }
                                    ?: writeValueAsString(movie)
                            }
                                .toByteArray()

                            // Create a download request which is handled by DownloadService
                            val request = helper.getDownloadRequest(
                                id,
                                bytes
                            )
                            // The key set id lets the stored license be reused for offline
                            // playback of this download.
                            DownloadService.sendAddDownload(
                                manager.context,
                                CustomDownloadService::class.java,
                                request.copyWithKeySetId(
                                    // An empty key set id is passed on as null
                                    if (keySetId.isEmpty()) null else keySetId
                                ),
                                manager.foreground
                            )

                            helper.release()
                        },
                        { error ->
                            helper.release()

                            // No ServiceError is available for a license failure, so null is
                            // reported.
                            onError(null)

                            Timber.e("Download => VodDownloadManager ${error.localizedMessage}")
                        }
                    )
                    .addTo(manager.compositeDisposable)

            } else {
                // Without a format no license is fetched and nothing is queued; onError is not
                // called on this path.
                helper.release()

                Timber.e("Download => VodDownloadManager format is null")
            }
        }
    }

    /**
     * Preparation failed, for example when loading the manifest fails, so no track selection or
     * download happens.
     */
    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
        onError(null)
        helper.release()
        Timber.e(e.localizedMessage)
    }
}
