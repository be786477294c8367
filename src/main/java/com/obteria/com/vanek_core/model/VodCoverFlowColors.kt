package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are ignored rather than failing deserialization, so extra keys in the payload
 * do not break loading.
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
     * Each string is parsed only on first read and then cached. Lazy is synchronized by default,
     * so concurrent first reads parse once. A malformed string fails only when its property is
     * read, not at construction. Equals and copy ignore these cached values.
     */
    val _selectorColor by lazy { parseToColor(selectorColor) }
    val _noDataForeColor by lazy { parseToColor(noDataForeColor) }
    val _textForeColor by lazy { parseToColor(textForeColor) }
    val _overlayColor by lazy { parseToColor(overlayColor) }
    val _blendingColor by lazy { parseToColor(blendingColor) }
    val _buttonBackColor by lazy { parseToColor(buttonBackColor) }
    val _buttonForeColor by lazy { parseToColor(buttonForeColor) }
    val _buttonSelectedBackColor by lazy { parseToColor(buttonSelectedBackColor) }
    val _collapseIconColor by lazy { parseToColor(collapseIconColor) }
    val _headerTitleForeColor by lazy { parseToColor(headerTitleForeColor) }
    val _headerTimeForeColor by lazy { parseToColor(headerTimeForeColor) }
    val _scrollbarTextColor by lazy { parseToColor(scrollbarTextColor) }
    val _scrollbarForeColor by lazy { parseToColor(scrollbarForeColor) }
    val _scrollbarBackColor by lazy { parseToColor(scrollbarBackColor) }
}
