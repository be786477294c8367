/*
 * Holds the cover-flow color settings as strings, each with a default, and turns each into a color
 * value through parseToColor. Jackson annotations govern how the class is read and written as
 * JSON, and each underscore-prefixed property wraps one string.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON fields are skipped rather than failing the read, and every property is written out
 * even when it is null or default.
 */
@JsonInclude(JsonInclude.Include.ALWAYS)
@JsonIgnoreProperties(ignoreUnknown = true)
data class VodCoverFlowColors(
    private val selectorColor: String = "0xFF3C7396",
    private val noDataForeColor: String = "0xFFFFFFFF",
    private val textForeColor: String = "0xB2000000",
    private val overlayColor: String = "0x7F000000",
    private val blendingColor: String = "0xFF3C7396",
    private val buttonBackColor: String = "0x66000000",
    private val buttonForeColor: String = "0xFFFCFCFC",
    private val buttonSelectedBackColor: String = "0xFF3C7396",
    private val collapseIconColor: String = "0xFFFFFFFF",
    private val headerTitleForeColor: String = "0xFFFFFFFF",
    private val headerTimeForeColor: String = "0xFFFFFFFF",
    private val scrollbarTextColor: String = "0xFFC8C8C8",
    private val scrollbarForeColor: String = "0xFF3C7396",
    private val scrollbarBackColor: String = "0xFF000000"
) {
    /**
     * Each lazy value is parsed on first access and then cached, so a string that fails to parse
     * fails there, not at construction; these values take no part in the data class equals,
     * hashCode, toString or copy.
     */
    val _selectorColor by lazy { selectorColor.parseToColor() }
    val _noDataForeColor by lazy { noDataForeColor.parseToColor() }
    val _textForeColor by lazy { textForeColor.parseToColor() }
    val _overlayColor by lazy { overlayColor.parseToColor() }
    val _blendingColor by lazy { blendingColor.parseToColor() }
    val _buttonBackColor by lazy { buttonBackColor.parseToColor() }
    val _buttonForeColor by lazy { buttonForeColor.parseToColor() }
    val _buttonSelectedBackColor by lazy { buttonSelectedBackColor.parseToColor() }
    val _collapseIconColor by lazy { collapseIconColor.parseToColor() }
    val _headerTitleForeColor by lazy { headerTitleForeColor.parseToColor() }
    val _headerTimeForeColor by lazy { headerTimeForeColor.parseToColor() }
    val _scrollbarTextColor by lazy { scrollbarTextColor.parseToColor() }
    val _scrollbarForeColor by lazy { scrollbarForeColor.parseToColor() }
    val _scrollbarBackColor by lazy { scrollbarBackColor.parseToColor() }
}
