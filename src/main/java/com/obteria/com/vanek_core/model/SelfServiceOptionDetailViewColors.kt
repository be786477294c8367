/*
 * Holds colors for a self-service option detail view as strings, each with a constructor default,
 * and exposes each one converted by parseToColor on demand. Callers read the underscore-prefixed
 * properties, since the raw strings are private.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Every property is written on serialization whatever its value, and unknown JSON fields are
 * skipped rather than failing deserialization.
 */
@JsonInclude(value = JsonInclude.Include.ALWAYS)
@JsonIgnoreProperties(ignoreUnknown = true)
data class SelfServiceOptionDetailViewColors(
    private val buttonBackColor: String = "0x7FFFFFFF",
    private val buttonForeColor: String = "0xFF000000",
    private val buttonSelectedBackColor: String = "0xFFFFFFFF",
    private val titleForeColor: String = "0xFFFFFFFF",
    private val statusForeColor: String = "0xFFFFFFFF",
    private val pvrInfoForeColor: String = "0xFFFFFFFF",
    private val descriptionForeColor: String = "0xFFFFFFFF",
    private val historyForeColor: String = "0xFFFFFFFF",
    private val runtimeInfoForeColor: String = "0xFFFFFFFF",
    private val priceBackColor: String = "0xFF046F01",
    private val subscriptionCountBackColor: String = "0xFF6C006F",
    private val priceForeColor: String = "0xFFFFFFFF",
    private val subscriptionCountForeColor: String = "0xFFFFFFFF",
    private val includedOptionsForeColor: String = "0xFFFFFFFF"
) {
    // Parsed color values, computed on first access
    val _buttonForeColor by lazy { buttonForeColor.parseToColor() }
    /**
     * Each lazy parses once on first read and caches the result, so a bad string fails only when
     * its property is read, not when the object is built. A parse that throws runs again on the
     * next read.
     */
    val _buttonBackColor by lazy { buttonBackColor.parseToColor() }
    val _buttonSelectedBackColor by lazy { buttonSelectedBackColor.parseToColor() }
    val _titleForeColor by lazy { titleForeColor.parseToColor() }
    val _statusForeColor by lazy { statusForeColor.parseToColor() }
    val _pvrInfoForeColor by lazy { pvrInfoForeColor.parseToColor() }
    val _descriptionForeColor by lazy { descriptionForeColor.parseToColor() }
    val _historyForeColor by lazy { historyForeColor.parseToColor() }
    val _runtimeInfoForeColor by lazy { runtimeInfoForeColor.parseToColor() }
    val _priceBackColor by lazy { priceBackColor.parseToColor() }
    val _subscriptionCountBackColor by lazy { subscriptionCountBackColor.parseToColor() }
    val _priceForeColor by lazy { priceForeColor.parseToColor() }
    val _subscriptionCountForeColor by lazy { subscriptionCountForeColor.parseToColor() }
    /**
     * These lazy values are not constructor properties, so equals, hashCode and copy ignore them,
     * and a copy starts with unparsed delegates.
     */
    val _includedOptionsForeColor by lazy { includedOptionsForeColor.parseToColor() }
}
