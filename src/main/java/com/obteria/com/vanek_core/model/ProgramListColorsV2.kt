/*
 * Holds a program list palette for background, selection, foreground, timeline and date-time bar
 * colors, built the same way as ProgramListColors: private strings with defaults and public Int
 * views from parseToColor.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ProgramListColorsV2(
    private val backColor: String = "0xEFDCDCDC",

    private val selectedBackColor: String = "0xFF808080",

    private val foreColor: String = "0xEFFFFFFF",

    private val timelineBackColor: String = "0xEFFFFFFF",

    private val timelineBorderColor: String = "0xFF323232",

    private val dateTimeBarBackColor: String = "0xFF323232",

    private val dateTimeBarForeColor: String = "0xFF323232"
) {
    /**
     * Each Int is parsed once on first access and kept for the life of the instance; a copy()
     * starts with fresh, unparsed delegates.
     */
    val _backColor: Int by lazy { backColor.parseToColor() }
    val _selectedBackColor: Int by lazy { selectedBackColor.parseToColor() }
    val _foreColor: Int by lazy { foreColor.parseToColor() }
    val _timelineBackColor: Int by lazy { timelineBackColor.parseToColor() }
    val _timelineBorderColor: Int by lazy { timelineBorderColor.parseToColor() }
    val _dateTimeBarBackColor: Int by lazy { dateTimeBarBackColor.parseToColor() }
    val _dateTimeBarForeColor: Int by lazy { dateTimeBarForeColor.parseToColor() }
}
