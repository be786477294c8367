/*
 * Given an episode, finds its product whose id equals the stored productId. It then starts
 * entitlement for that product through the manager, passing on the start position, forced audio
 * and both callbacks.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.movie.Episode

class EpisodeProductEntitlementHandler (
        private val productId: String?,
        private val manager: StreamingManager,
        private val startPosition: Long,
        private val forceAudio: String?,
        private val onAudioSelected: () -> Unit,
        private val onCloseAction: () -> Unit
) : (Episode) -> Unit {
    /**
     * If products is null or no id matches, nothing happens.
     */
    override fun invoke(episode: Episode) {
        (episode.products)?.firstOrNull { product -> product.id == productId }?.let { productToBuy ->
            manager.startEpisodeEntitlement(
                    episode,
                    productToBuy,
                    startPosition,
                    forceAudio,
                    onAudioSelected = onAudioSelected,
                    onCloseAction = onCloseAction
            )
        }
    }
}
