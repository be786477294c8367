/*
 * Callback that pushes each received content type onto the player's streamContent subject, so its
 * subscribers receive it next.
 */
package com.obteria.com.vanek_core.utils

import com.obteria.com.vanek_core.model.streaming.StreamingContentType

internal class ContentTypeForwarder(private val stbPlayer: StbPlayer) : (StreamingContentType) -> Unit {
  override fun invoke(streamingContentType: StreamingContentType) {
    stbPlayer.streamContent.onNext(streamingContentType)
  }
}
