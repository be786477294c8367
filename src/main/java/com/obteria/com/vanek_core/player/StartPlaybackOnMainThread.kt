/*
 * Passes a new StartPlaybackByType for the given content to the player's runOnMainThread, instead
 * of running the start logic directly here. Each call builds a fresh instance from the same
 * captured values.
 */
package com.obteria.com.vanek_core.player

import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentType

internal class StartPlaybackOnMainThread(
    private val player: CustomExoPlayer,
    private val streamingContentType: StreamingContentType?,
    private val streamObject: StreamObject
) : () -> Unit {
    override fun invoke() =
        player.runOnMainThread(StartPlaybackByType(streamingContentType, player, streamObject))
}
