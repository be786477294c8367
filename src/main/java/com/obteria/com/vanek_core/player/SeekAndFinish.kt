/*
 * Seeks the player to the position held in the shared seek reference, then runs the finish
 * callback and refreshes the seek bar.
 */
package com.obteria.com.vanek_core.player

import androidx.media3.exoplayer.ExoPlayer

import kotlin.jvm.internal.Ref

internal class SeekAndFinish(
    private val exoPlayer: ExoPlayer,
    private val seekMillis: Ref.LongRef,
    private val onFinished: () -> Unit,
    private val player: CustomExoPlayer
) : () -> Unit {
    override fun invoke() {
        // The reference is read at call time, so any value written to it before this runs is the
        // one used.
        exoPlayer.seekTo(seekMillis.element)
        onFinished()
        player.updateSeekBar()
    }
}
