/*
 * Holds three channel info box colors as strings read from JSON, with defaults for any that are
 * omitted, and exposes each one as a lazily parsed Int.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ChannelInfoBoxColors(
    private val backColor: String = "0xEFFFFFFF",
    private val channelIndexForeColor: String = "0xFF323232",
    private val channelNameForeColor: String = "0xFF323232",
) {
    /**
     * Parsed once on first read and then cached, so any exception from parsing is raised here
     * rather than when the object is built.
     */
    val _backColor: Int by lazy { backColor.parseToColor() }
    val _channelIndexForeColor: Int by lazy { channelIndexForeColor.parseToColor() }
    val _channelNameForeColor: Int by lazy { channelNameForeColor.parseToColor() }
}
