package com.obteria.com.vanek_core.model.streaming

/**
 * Enum of VideoZoom values - on/off.
 */
enum class VideoZoom(val value: Int) {
    /**
     * Declared in value order, so each ordinal equals its value.
     */
    OFF(0),
    ON(1)
}
