/*
 * Once a stream object is available, derives the episode's download ID and hands the episode,
 * product, stream and all three callbacks unchanged to the manager's handleDownload.
 */
package com.obteria.com.vanek_core.player.download

import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.MovieProduct
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.utils.Util

internal class EpisodeDownloadStarter (
    private val manager: VodDownloadManager,
    private val episode: Episode,
    private val movieProduct: MovieProduct,
    private val onSuccess: () -> Unit,
    private val onTrackSelected: () -> Unit,
    private val onError: (ServiceError) -> Unit,
): (StreamObject) -> Unit {
    override fun invoke(streamObject: StreamObject) {
        // The ID is recomputed on every invocation from the manager's context and the episode, so
        // this starter holds no cached ID.
        val downloadID = Util.getDownloadId(manager.context, episode)
        manager.handleDownload(
            downloadID,
            episode,
            movieProduct,
            streamObject,
            onSuccess,
            onTrackSelected,
            onError
        )
    }
}
