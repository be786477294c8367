/*
 * After ads finish, shows the player again and then starts playback, in that order.
 */
package com.obteria.com.vanek_core.player

internal class ShowAfterAdAndStart(
    private val player: CustomExoPlayer,
    private val startPlayback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        player.showAfterAd()
        startPlayback.invoke()
    }
}
