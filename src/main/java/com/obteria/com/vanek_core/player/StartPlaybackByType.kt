/*
 * Starts playback in a way that depends on the kind of streaming content, choosing the start
 * position and extra steps for each type. TV and recordings may also start an in-home timer when
 * their channel requires it, and TV additionally starts stream object refresh. Radio goes through
 * the media controller when one exists or is pending. VOD movies and episodes set the preferred
 * audio language before starting. A null or unmatched type does nothing.
 */
package com.obteria.com.vanek_core.player

import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodMovie

internal class StartPlaybackByType(
    private val streamingContentType: StreamingContentType?,
    private val player: CustomExoPlayer,
    private val streamObject: StreamObject
) : () -> Unit {
    override fun invoke() {
        if (streamingContentType is StreamingContentTypeTv) {
            // Non-live TV starts from its saved position; live TV passes -1 to startPlayer
            // instead.
            if (!streamingContentType.isLiveStreaming) {
                var playFromMillis = streamingContentType.startPosition ?: 0L
                // Positions below 1 ms, including a missing one, are raised to 1. For example,
                // null or 0 becomes 1, while 5,000 stays 5,000.
                if (playFromMillis < 1L) {
                    playFromMillis = 1L
                }
                player.startPlayer(streamObject, playFromMillis)
            } else {
                player.startPlayer(streamObject, -1L)
            }

            // Refresh starts for both live and non-live TV, after the player has been started.
            player.startRefreshStreamObject()

            if (streamingContentType.channel.inhomeCheckRequired == true) {
                player.streamingManager.startInhomeTimer()
            }
        } else if (streamingContentType is StreamingContentTypeRadio) {
            // startPlayer is used only when neither a controller future nor a controller exists;
            // if either is present, startMediaController is used.
            if (player.mediaControllerFuture == null && player.mediaController == null) {
                player.startPlayer(streamObject, -1L)
            } else {
                player.startMediaController(streamObject)
            }
        } else if (streamingContentType is StreamingContentTypeRecording) {
            var playFromMillis = streamingContentType.startPosition ?: 0L
            if (playFromMillis < 1L) {
                playFromMillis = 1L
            }
            player.startPlayer(streamObject, playFromMillis)

            // The channel is nullable for recordings, so a missing channel skips the in-home
            // timer.
            if (streamingContentType.channel?.inhomeCheckRequired == true) {
                player.streamingManager.startInhomeTimer()
            }
        } else if (streamingContentType is StreamingContentTypeVodMovie) {
            var playFromMillis = streamingContentType.startPosition ?: 0L
            if (playFromMillis < 1L) {
                playFromMillis = 1L
            }
            // The audio language is set before startPlayer, so the preference is already in place
            // when the player starts.
            player.setPreferredAudioLanguage(streamingContentType.audioDescription.language)
            player.startPlayer(streamObject, playFromMillis)
        } else if (streamingContentType is StreamingContentTypeVodEpisode) {
            var playFromMillis = streamingContentType.startPosition ?: 0L
            if (playFromMillis < 1L) {
                playFromMillis = 1L
            }
            player.setPreferredAudioLanguage(streamingContentType.audioDescription.language)
            player.startPlayer(streamObject, playFromMillis)
        }
    }
}
