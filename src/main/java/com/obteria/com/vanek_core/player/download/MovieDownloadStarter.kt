/*
 * Once a stream object is available, derives the movie's download ID and hands the movie, product,
 * stream and all three callbacks unchanged to the manager's handleDownload.
 */
package com.obteria.com.vanek_core.player.download

import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.MovieProduct
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.utils.Util

internal class MovieDownloadStarter(
    private val manager: VodDownloadManager,
    private val movie: Movie,
    private val movieProduct: MovieProduct,
    private val onSuccess: () -> Unit,
    private val onTrackSelected: () -> Unit,
    private val onError: (ServiceError) -> Unit,
) : (StreamObject) -> Unit {
    override fun invoke(streamObject: StreamObject) {
        // The ID is recomputed on every invocation from the manager's context and the movie, so
        // this starter holds no cached ID.
        val downloadID = Util.getDownloadId(manager.context, movie)
        manager.handleDownload(
            downloadID,
            movie,
            movieProduct,
            streamObject,
            onSuccess,
            onTrackSelected,
            onError
        )
    }
}
