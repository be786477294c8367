/*
 * Player listener that copies each play/pause change into the player's isPlaying stream. Whenever
 * playback starts, it also emits a PlayerError built with null on runPlayer's error stream.
 */
package com.obteria.com.vanek_core.player

import androidx.media3.common.Player

import com.obteria.com.vanek_core.utils.PlayerError

import io.reactivex.subjects.BehaviorSubject

internal class PlayingStateListener(
    private val player: CustomExoPlayer,
    private val runPlayer: CustomExoPlayer
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        (player.isPlaying as? BehaviorSubject<Boolean>)?.onNext(isPlaying)
        if (isPlaying) {
            runPlayer.error.onNext(PlayerError(null))
        }
    }
}
