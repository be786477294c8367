/*
 * Holds the colour settings for the EPG item detail view as hex strings and turns each into an
 * Android colour int on demand. Every string has a default, so a no-argument instance is complete.
 * The raw strings are private, and callers read only the underscore-prefixed properties, each of
 * which runs parseToColor on its own string.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON properties are skipped when read, and all properties are written even when they
 * hold default values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class EpgItemDetails(
    private val backColor: String = "0xEFE6E6E6",
    private val metadataBackColor: String = "0xEFFFFFFF",
    private val epgNameForeColor: String = "0xFF323232",
    private val epgCategoryAndGenreForeColor: String = "0xFF323232",
    private val epgTimeForeColor: String = "0xFF323232",
    private val epgSubnameForeColor: String = "0xFF323232",
    private val epgSeriesInfoForeColor: String = "0xFF323232",
    private val epgParentalInfoForeColor: String = "0xFF323232",
    private val epgDescriptionForeColor: String = "0xFF323232"
) {
    /**
     * Each of these is parsed on first access and then cached by the lazy delegate. A malformed
     * string therefore throws on the first read of that property, not when the object is built.
     */
    val _backColor by lazy { backColor.parseToColor() }
    val _metadataBackColor by lazy { metadataBackColor.parseToColor() }
    val _epgNameForeColor by lazy { epgNameForeColor.parseToColor() }
    val _epgCategoryAndGenreForeColor by lazy { epgCategoryAndGenreForeColor.parseToColor() }
    val _epgTimeForeColor by lazy { epgTimeForeColor.parseToColor() }
    val _epgSubnameForeColor by lazy { epgSubnameForeColor.parseToColor() }
    val _epgSeriesInfoForeColor by lazy { epgSeriesInfoForeColor.parseToColor() }
    val _epgParentalInfoForeColor by lazy { epgParentalInfoForeColor.parseToColor() }
    val _epgDescriptionForeColor by lazy { epgDescriptionForeColor.parseToColor() }
}
