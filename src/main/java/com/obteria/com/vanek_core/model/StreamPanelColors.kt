package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped instead of failing deserialization. ALWAYS makes serialization
 * write every property, nulls included.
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
     * Each color is parsed by parseToColor only on its first read and then reused. These delegated
     * values sit outside the constructor, so equals, hashCode and copy ignore them, and a copy
     * parses again. If parsing throws, the error surfaces at that first read rather than during
     * deserialization, and the next read retries.
     */
    val _pvrProgressbarProgressBackColor by lazy { parseToColor(pvrProgressbarProgressBackColor) }
    val _pvrProgressbarSliderBackColor by lazy { parseToColor(pvrProgressbarSliderBackColor) }
    val _pvrProgressbarBackColor by lazy { parseToColor(pvrProgressbarBackColor) }

    val _pvrFlagColor by lazy { parseToColor(pvrFlagColor) }
    val _pvrForeColor by lazy { parseToColor(pvrForeColor) }
    val _pvrBackColor by lazy { parseToColor(pvrBackColor) }

    val _timeshiftProgressbarProgressBackColor by lazy { parseToColor(timeshiftProgressbarProgressBackColor) }
    val _timeshiftProgressbarSliderBackColor by lazy { parseToColor(timeshiftProgressbarSliderBackColor) }
    val _timeshiftProgressbarBackColor by lazy { parseToColor(timeshiftProgressbarBackColor) }
    val _timeshiftBackColor by lazy { parseToColor(timeshiftBackColor) }
    val _timeshiftForeColor by lazy { parseToColor(timeshiftForeColor) }

    val _vodProgressbarProgressBackColor by lazy { parseToColor(vodProgressbarProgressBackColor) }
    val _vodProgressbarSliderBackColor by lazy { parseToColor(vodProgressbarSliderBackColor) }
    val _vodProgressbarBackColor by lazy { parseToColor(vodProgressbarBackColor) }
    val _vodBackColor by lazy { parseToColor(vodBackColor) }
    val _vodForeColor by lazy { parseToColor(vodForeColor) }
}
