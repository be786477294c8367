/*
 * Applies chosen track overrides to a download helper and, when a format was chosen, fetches an
 * offline Widevine license for it. The overrides are folded into the default track selector
 * parameters, which then replace the selections of each period. The license work runs on an IO
 * thread, and its result or failure goes on the main thread to the key success or error handler.
 */
package com.obteria.com.vanek_core.player.download

import androidx.media3.common.Format
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper

import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.streaming.StreamObject

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

internal class PreparedTrackSelectionHandler(
    private val manager: VodDownloadManager,
    private val downloadHelper: DownloadHelper,
    private val helper: DownloadHelper,
    private val streamObject: StreamObject,
    private val downloadDataSourceFactory: OkHttpDataSource.Factory,
    private val download: Download,
    private val movie: Movie
) : (Format?, List<TrackSelectionOverride>) -> Unit {
    override fun invoke(format: Format?, overrides: List<TrackSelectionOverride>) {
        // Starting from the defaults keeps every track type without an override at its default
        // selection.
        val trackSelectionParameters = DownloadHelper.getDefaultTrackSelectorParameters(manager.context)
            .buildUpon().apply {
                overrides.forEach { addOverride(it) }
            }.build()

        // Clearing first makes the new parameters replace, rather than add to, any earlier
        // selection for that period.
        for (periodIndex in 0 until downloadHelper.periodCount) {
            helper.clearTrackSelections(periodIndex)
            helper.addTrackSelection(periodIndex, trackSelectionParameters)
        }
        if (format != null) {
            val offlineLicenseHelper = Observable.fromCallable {
                val licenseUri = streamObject.drm?.getLicenseUri() ?: ""
                val offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(licenseUri, true
                    , downloadDataSourceFactory, DrmSessionEventListener.EventDispatcher()
                )

                // Release a previously stored license before downloading a new one
                val keySetId = download.request.keySetId
                // A null or empty key set ID skips the release. A failed release is only logged,
                // and the new license download still runs.
                if (keySetId != null && keySetId.isNotEmpty()) {
                    try {
                        offlineLicenseHelper.releaseLicense(keySetId)
                    } catch (throwable: Throwable) {
                        Timber.e("Download => VodDownloadManager releaseLicense failed with message = ${throwable.localizedMessage}")
                    }
                }

                // This blocking network call is why the callable is subscribed on the IO scheduler
                // below.
                val drmConfiguration = offlineLicenseHelper.downloadLicense(format)

                return@fromCallable drmConfiguration
            }

            // Adding the subscription to manager.compositeDisposable means disposing that
            // composite also cancels a pending license fetch.
            offlineLicenseHelper.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    DownloadKeySuccessHandler(movie, manager, download, helper)::invoke,
                    DownloadKeyErrorHandler(manager, download, helper)::invoke
                )
                .addTo(manager.compositeDisposable)
        } else {
            // Without a format, the helper is released at once and no DRM work starts.
            helper.release()
            Timber.e("Download => VodDownloadManager format is null")
        }
    }
}
