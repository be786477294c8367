/*
 * Holds eight color settings as strings, with constructor defaults for any that are not supplied,
 * and exposes each one as a lazily parsed value; Jackson ignores unknown JSON keys when building
 * it.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class StreamZapperColors (
    private val streamNameForeColor: String = "0xFF323232",
    private val streamTimeForeColor: String = "0xFF323232",
    private val streamSubnameForeColor: String = "0xFF323232",
    private val streamExtrainfoForeColor: String = "0xFF323232",

    private val leftPanelBackColor: String = "0xEFFFFFFF",
    private val rightPanelBackColor: String = "0xEFE6E6E6",

    private val clockIconForeColor: String = "0xFF000000",
    private val clockTimeForeColor: String = "0xFF000000"
) {
    // Color strings parsed to color ints on first access
    val _streamNameForeColor by lazy { streamNameForeColor.parseToColor() }
    /**
     * Each lazy value calls parseToColor once, on first read, and caches the result, so any
     * failure in parsing would surface on that read rather than when the object is built.
     */
    val _streamTimeForeColor by lazy { streamTimeForeColor.parseToColor() }
    val _streamSubnameForeColor by lazy { streamSubnameForeColor.parseToColor() }
    val _streamExtrainfoForeColor by lazy { streamExtrainfoForeColor.parseToColor() }

    val _leftPanelBackColor by lazy { leftPanelBackColor.parseToColor() }
    val _rightPanelBackColor by lazy { rightPanelBackColor.parseToColor() }

    val _clockIconForeColor by lazy { clockIconForeColor.parseToColor() }
    val _clockTimeForeColor by lazy { clockTimeForeColor.parseToColor() }
}
