/*
 * Holds the player's color settings for three playback modes (pvr, timeshift and vod) as raw
 * strings, each with a default. It exposes every string through a matching underscore-prefixed
 * property that converts it with parseToColor. Callers only see the parsed values, since the raw
 * strings are private.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * When deserializing, keys in the input that match no property are ignored instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class StreamColors(
        private val pvrProgressbarProgressBackColor: String = "0xFF980000",
        private val pvrProgressbarSliderBackColor: String = "0xFFFF3000",
        private val pvrProgressbarBackColor: String = "0xFFFFFF",
        private val pvrBackColor: String = "0xFF990000",
        private val pvrFlagColor: String = "0xFF990000",
        private val pvrForeColor: String = "0xFFFFFFFF",
        private val timeshiftProgressbarProgressBackColor: String = "0xFFFF9600",
        private val timeshiftProgressbarSliderBackColor: String = "0xFFFF6400",
        private val timeshiftProgressbarBackColor: String = "0xFFFFFF",
        private val timeshiftBackColor: String = "0xFFFF9600",
        private val timeshiftForeColor: String = "0xFFFFFFFF",
        private val vodProgressbarProgressBackColor: String = "0xFF00E9F9",
        private val vodProgressbarSliderBackColor: String = "0xFF00909B",
        private val vodProgressbarBackColor: String = "0xFFFFFF",
        private val vodBackColor: String = "0xFF00909B",
        private val vodForeColor: String = "0xFFFFFFFF"
) {
    // Each color string is parsed once, on first access.
    val _pvrProgressbarProgressBackColor by lazy {
        // Kotlin's default lazy is synchronized, so concurrent first reads parse only once. If
        // parseToColor throws, the exception reaches the caller, and the next read tries again
        // because a failure is not cached.
        pvrProgressbarProgressBackColor.parseToColor()
    }

    val _pvrProgressbarSliderBackColor by lazy {
        pvrProgressbarSliderBackColor.parseToColor()
    }

    val _pvrProgressbarBackColor by lazy {
        pvrProgressbarBackColor.parseToColor()
    }

    val _pvrBackColor by lazy {
        pvrBackColor.parseToColor()
    }

    /**
     * Only the constructor strings take part in the data class's equals, hashCode and copy, so a
     * copied instance gets fresh lazy values and parses again.
     */
    val _pvrFlagColor by lazy {
        pvrFlagColor.parseToColor()
    }

    val _pvrForeColor by lazy {
        pvrForeColor.parseToColor()
    }

    /**
     * The timeshift group mirrors the pvr group's roles, but it has no flag color.
     */
    val _timeshiftProgressbarProgressBackColor by lazy {
        timeshiftProgressbarProgressBackColor.parseToColor()
    }

    val _timeshiftProgressbarSliderBackColor by lazy {
        timeshiftProgressbarSliderBackColor.parseToColor()
    }

    val _timeshiftProgressbarBackColor by lazy {
        timeshiftProgressbarBackColor.parseToColor()
    }

    val _timeshiftBackColor by lazy {
        timeshiftBackColor.parseToColor()
    }

    val _timeshiftForeColor by lazy {
        timeshiftForeColor.parseToColor()
    }

    /**
     * The vod group has the same five roles as the timeshift group.
     */
    val _vodProgressbarProgressBackColor by lazy {
        vodProgressbarProgressBackColor.parseToColor()
    }

    val _vodProgressbarSliderBackColor by lazy {
        vodProgressbarSliderBackColor.parseToColor()
    }

    val _vodProgressbarBackColor by lazy {
        vodProgressbarBackColor.parseToColor()
    }

    val _vodBackColor by lazy {
        vodBackColor.parseToColor()
    }

    val _vodForeColor by lazy {
        vodForeColor.parseToColor()
    }
}
