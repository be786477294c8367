/*
 * Carries Wi-Fi signal strength and link speed; Jackson skips unknown JSON fields and always
 * writes both values, which default to zero.
 */
package com.obteria.com.vanek_core.model.streaming

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Wi-Fi signal strength and link speed statistics.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.ALWAYS)
data class WifiStatistics(val wifiSignalDbm: Int = 0, val linkSpeed: Int = 0)
{
    override fun toString(): String = "wifiSignalDbm = $wifiSignalDbm, linkSpeed = $linkSpeed"
}
