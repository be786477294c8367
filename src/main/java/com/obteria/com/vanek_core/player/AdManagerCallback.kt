/*
 * Decides how playback begins once the ad manager reports on preroll ads. With prerolls, the
 * player is hidden and playback waits until the ads finish; without them, playback starts at once.
 */
package com.obteria.com.vanek_core.player

import com.obteria.com.vanek_core.model.gt12.Gt12AdManager

internal class AdManagerCallback(
    private val player: CustomExoPlayer,
    private val startPlayback: () -> Unit
) : (Boolean, Gt12AdManager) -> Unit {
    override fun invoke(hasPrerollAds: Boolean, adManager: Gt12AdManager) {
        if (hasPrerollAds) {
            player.hideBeforeAd()
            adManager.afterPrerollAdsFinished(ShowAfterAdAndStart(player, startPlayback))
        } else {
            startPlayback.invoke()
        }
    }
}
