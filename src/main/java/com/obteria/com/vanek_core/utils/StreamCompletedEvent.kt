/*
 * Named signals tied to stream completion; the enum holds no data or behaviour.
 */
package com.obteria.com.vanek_core.utils

enum class StreamCompletedEvent{
    PLAYER_HAS_STREAM_COMPLETED_EVENT,
    INJECT_NEXT_EPG_EVENT,
    INJECT_NEXT_EVENT_FOR_PRELOAD,
    CANNOT_HANLDE_DRM
}
