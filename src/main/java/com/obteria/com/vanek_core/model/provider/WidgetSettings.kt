/*
 * Carries widget animation, fade and alphamask options bound from JSON; the raw border thickness
 * is private and read only through a scaled property.
 */
package com.obteria.com.vanek_core.model.provider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class WidgetSettings(

    private val selectionBorderThickness: Int? = 8,

    val animationType: Int = 0,

    val fadeInDuration: Int? = null,

    val fadeOutDuration: Int? = null,

    val headerAlphamask: String? = null,

    val footerAlphamask: String? = null,

    val fadeIn: Int? = null,

    val fadeOut: Int? = null,

    val animationOffsetDuration: Int? = null,

    val animationOffset: Int? = null,

    val startLocationOffset: Int? = null,

    val hideBottomAlphamask: Boolean = false,

    val invertedChannelLogos: Boolean? = true
) {
    /**
     * Scales the raw thickness to three quarters, with null falling back to 8: 8 * 1.5 / 2 gives
     * 6, while 5 gives 3.75, truncated to 3.
     */
    val _selectionBorderThickness: Int
        get() = ((selectionBorderThickness ?: 8) * 1.5f / 2).toInt()
}
