/*
 * Callback that marks the player as no longer showing a pause ad.
 */
package com.obteria.com.vanek_core.player

internal class ClearShowingPauseAd(private val player: CustomExoPlayer) : () -> Unit {
    override fun invoke() {
        player.isShowingPauseAd = false
    }
}
