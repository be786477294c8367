/*
 * Immutable snapshot of playback position, duration and whether the stream is live.
 */
package com.obteria.com.vanek_core.utils

class PlayerInfo(
    val position: Long,
    val duration: Long,
    val isLive: Boolean
)
