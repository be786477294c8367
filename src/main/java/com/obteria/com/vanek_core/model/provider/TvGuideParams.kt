/*
 * Carries TV guide layout options bound from JSON; only the first four fields lack defaults, and
 * the rest fall back to the values listed.
 */
package com.obteria.com.vanek_core.model.provider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown keys are skipped when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class TvGuideParams(
    val timeWindow: Int,
    val rowCount: Int,
    val invertedChannelLogos: Boolean,
    val showVerticalLine: Boolean,
    val imageRefreshInterval: Int = 4000,
    val seekShort: String = "02:00:00",
    val seekLong: String = "12:00:00",
    val showTime: Boolean = false,
    val channelPadding: Int = 10,
    val showReplayIcon: Boolean = false
)
