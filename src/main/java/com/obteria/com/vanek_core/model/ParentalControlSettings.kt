/*
 * Holds parental-control item colors as strings, each with a default, and exposes each one
 * converted by parseToColor. The conversions are lazy, so parseToColor runs for a field only when
 * that underscore property is first read, and its result is then reused.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped rather than failing the read, and ALWAYS keeps null or default
 * values in serialized output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ParentalControlSettings(
    private val settingsItemRowBackColor: String = "0xFF000000",
    private val settingsItemForeColor: String = "0xFF000000",
    private val settingsItemSelectedBackColor: String = "0xFF990000",
    private val settingsItemActiveBackColor: String = "0xFFFFFFFF",
    private val settingsItemActiveForeColor: String = "0x7FFFFFFF"
) {
    /**
     * Lazy fields sit outside the constructor, so equals, hashCode and copy ignore them, and a
     * copy parses its own strings again.
     */
    val _settingsItemRowBackColor by lazy { settingsItemRowBackColor.parseToColor() }

    val _settingsItemForeColor by lazy { settingsItemForeColor.parseToColor() }

    val _settingsItemSelectedBackColor by lazy { settingsItemSelectedBackColor.parseToColor() }

    val _settingsItemActiveBackColor by lazy { settingsItemActiveBackColor.parseToColor() }

    val _settingsItemActiveForeColor by lazy { settingsItemActiveForeColor.parseToColor() }
}
