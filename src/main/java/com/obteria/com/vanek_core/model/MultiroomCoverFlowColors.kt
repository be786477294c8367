/*
 * Holds fifteen color settings as strings with defaults, read from JSON through the Jackson
 * annotations; each string has an underscore-prefixed twin that runs parseToColor on first read
 * and then keeps the result.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * ALWAYS writes every property when serializing, whatever its value; ignoreUnknown skips extra
 * JSON keys instead of failing.
 */
@JsonInclude(JsonInclude.Include.ALWAYS)
@JsonIgnoreProperties(ignoreUnknown = true)
data class MultiroomCoverFlowColors(
    val selectorColor : String = "0xFF009FE3",
    val overlayColor : String = "0x99000000",
    val blendingColor : String = "0xFF000000",
    val textForeColor : String = "0xFFC8C8C8",
    val noDataForeColor : String = "0xFFC8C8C8",
    val buttonBackColor : String = "0x7FFFFFFF",
    val buttonForeColor : String = "0xFF000000",
    val buttonSelectedBackColor : String = "0xFFFFFFFF",
    val collapseIconColor : String = "0xFFC8C8C8",
    val headerTitleForeColor : String = "0xFFFFFFFF",
    val headerDateForeColor : String = "0xFFFFFFFF",
    val headerTimeForeColor : String = "0xFFFFFFFF",
    val scrollbarTextColor : String = "0xFFC8C8C8",
    val scrollbarForeColor : String = "0xFFFFFFFF",
    val scrollbarBackColor : String = "0xFF727272"
) {
    // Color strings parsed to int values on first access
    val _selectorColor by lazy { selectorColor.parseToColor() }
    /**
     * These body properties are outside equals, hashCode, toString and copy, so a copy with a
     * changed string parses it afresh on its own first access.
     */
    val _overlayColor by lazy { overlayColor.parseToColor() }
    val _blendingColor by lazy { blendingColor.parseToColor() }
    val _textForeColor by lazy { textForeColor.parseToColor() }
    val _noDataForeColor by lazy { noDataForeColor.parseToColor() }
    val _buttonBackColor by lazy { buttonBackColor.parseToColor() }
    val _buttonForeColor by lazy { buttonForeColor.parseToColor() }
    val _buttonSelectedBackColor by lazy { buttonSelectedBackColor.parseToColor() }
    val _collapseIconColor by lazy { collapseIconColor.parseToColor() }
    val _headerTitleForeColor by lazy { headerTitleForeColor.parseToColor() }
    val _headerDateForeColor by lazy { headerDateForeColor.parseToColor() }
    val _headerTimeForeColor by lazy { headerTimeForeColor.parseToColor() }
    val _scrollbarTextColor by lazy { scrollbarTextColor.parseToColor() }
    val _scrollbarForeColor by lazy { scrollbarForeColor.parseToColor() }
    /**
     * With default lazy, if parseToColor throws, nothing is cached and the next access retries the
     * parse.
     */
    val _scrollbarBackColor by lazy { scrollbarBackColor.parseToColor() }
}
