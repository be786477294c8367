/*
 * Groups panel display settings for JSON binding: mask strings, ad alpha masks, a zapper close
 * timeout, marker and separation flags, and step sizes for slow and fast seeking in each
 * direction.
 */
package com.obteria.com.vanek_core.model.provider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Every field is nullable, so readers must handle null despite the defaults, because an explicit
 * JSON null still yields null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class Panel(
    val invertedChannelLogos: Boolean? = false,
    val panelFocusMask: String? = "",
    val panelMask: String? = "",
    val zapperMask: String? = "",
    val vodZapperMask: String? = "",
    val zapperCloseTimeout: Int? = 7000,
    val showStreamMarker: Boolean? = false,
    val timelineLeftMask: String? = "",
    val timelineRightMask: String? = "",
    val timelineSeperated: Boolean? = false,
    val adAlphamaskLeft: String? = null,
    val adAlphamaskRight: String? = null,
    val adAlphamaskPause: String? = null,
    val slowForwardStep: Int? = 15,
    val slowRewindStep: Int? = 15,
    val fastForwardStep: Int? = 60,
    val fastRewindStep: Int? = 60
)
