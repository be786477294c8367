/*
 * Holds the string-encoded colours for the PVR, timeshift and VOD stream panels and exposes each
 * one converted by parseToColor. Jackson fills the private constructor strings, with the defaults
 * for missing keys, and callers read only the underscore-prefixed lazy properties.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped instead of failing deserialization, and every property is written
 * on serialization even when its value is null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class StreamPanelColors(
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
    /**
     * Each string is parsed once, on first access, and the result is cached. A parse exception
     * surfaces at that access, and the next access runs the parse again.
     */
    val _pvrProgressbarProgressBackColor by lazy { pvrProgressbarProgressBackColor.parseToColor() }
    val _pvrProgressbarSliderBackColor by lazy { pvrProgressbarSliderBackColor.parseToColor() }
    val _pvrProgressbarBackColor by lazy { pvrProgressbarBackColor.parseToColor() }

    /**
     * The generated equals, hashCode and copy use only the constructor strings, so the cached
     * parsed values never affect equality.
     */
    val _pvrFlagColor by lazy { pvrFlagColor.parseToColor() }
    val _pvrForeColor by lazy { pvrForeColor.parseToColor() }
    val _pvrBackColor by lazy { pvrBackColor.parseToColor() }

    val _timeshiftProgressbarProgressBackColor by lazy { timeshiftProgressbarProgressBackColor.parseToColor() }
    val _timeshiftProgressbarSliderBackColor by lazy { timeshiftProgressbarSliderBackColor.parseToColor() }
    val _timeshiftProgressbarBackColor by lazy { timeshiftProgressbarBackColor.parseToColor() }
    val _timeshiftBackColor by lazy { timeshiftBackColor.parseToColor() }
    val _timeshiftForeColor by lazy { timeshiftForeColor.parseToColor() }

    val _vodProgressbarProgressBackColor by lazy { vodProgressbarProgressBackColor.parseToColor() }
    val _vodProgressbarSliderBackColor by lazy { vodProgressbarSliderBackColor.parseToColor() }
    val _vodProgressbarBackColor by lazy { vodProgressbarBackColor.parseToColor() }
    val _vodBackColor by lazy { vodBackColor.parseToColor() }
    /**
     * Changing a constructor string requires copy(), which creates a new instance whose lazy
     * values are parsed afresh.
     */
    val _vodForeColor by lazy { vodForeColor.parseToColor() }
}
