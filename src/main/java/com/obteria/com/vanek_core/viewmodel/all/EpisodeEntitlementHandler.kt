/*
 * Turns a fetched episode into the next stream request. It picks the episode's product whose id
 * matches nextProgram.productId, then that product's audio description in the current content's
 * language, and pushes a new episode content onto the streaming manager's requested stream
 * subject. If the next stream, the product or the matching description is missing, it calls
 * onError and emits nothing.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.VodContinueProxy
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode

internal class EpisodeEntitlementHandler(
    private val episodeContent: StreamingContentTypeVodEpisode,
    private val streamingManager: StreamingManager,
    private val disableMediaPlaylistLoading: Boolean,
    private val isPreloaded: Boolean,
    private val onError: () -> Unit,
    private val nextProgram: VodContinueProxy
) : (Episode) -> Unit
{
    override fun invoke(episode: Episode) {
        val nextStream = episodeContent.nextStream
        // A null product list or no matching id leaves product null, which leads to onError.
        val product = episode.products?.firstOrNull { it.id == nextProgram.productId }
        if(nextStream == null || product == null) {
            onError()
        }
        else {
            val productDescription = product.audioDescriptions
                ?.firstOrNull { it.language == episodeContent.audioDescription.language }
            // The new episode starts at position 0L, and its encryption level is copied from the
            // current content.
            if(productDescription == null) onError()
            else streamingManager.requestedStreamContent.onNext(
                StreamingContentTypeVodEpisode(
                    episode,
                    product,
                    productDescription,
                    0L,
                    nextStream,
                    withOutLoadingPlaylist = disableMediaPlaylistLoading,
                    isPreloaded = isPreloaded,
                    encryptionLevel = episodeContent.encryptionLevel
                )
            )
        }
    }
}
