package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON fields are skipped instead of failing deserialization, and every property is
 * written out even when empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class WatchlistCoverFlowColors(

    val selectorColor: String = "0xFF009FE3",
    val overlayColor: String = "0x99000000",
    val blendingColor: String = "0xFF000000",
    val textForeColor: String = "0xFFC8C8C8",
    val noDataForeColor: String = "0xFFC8C8C8",
    val buttonBackColor: String = "0x7FFFFFFF",
    val buttonForeColor: String = "0xFF000000",
    val buttonSelectedBackColor: String = "0xFFFFFFFF",
    val collapseIconColor: String = "0xFFC8C8C8",
    val headerTitleForeColor: String = "0xFFFFFFFF",
    val headerDateForeColor: String = "0xFFFFFFFF",
    val headerTimeForeColor: String = "0xFFFFFFFF",
    val scrollbarTextColor: String = "0xFFC8C8C8",
    val scrollbarForeColor: String = "0xFFFFFFFF",
    val scrollbarBackColor: String = "0xFF727272"

) {
    /**
     * These parse on first read and then cache the result, so a malformed string throws there and
     * not during deserialization. A failed parse is tried again on the next read. Body properties
     * are left out of equals, hashCode and toString. A copy() parses its own strings afresh.
     */
    val _selectorColor: Int by lazy { parseToColor(selectorColor) }
    val _overlayColor: Int by lazy { parseToColor(overlayColor) }
    val _blendingColor: Int by lazy { parseToColor(blendingColor) }
    val _textForeColor: Int by lazy { parseToColor(textForeColor) }
    val _noDataForeColor: Int by lazy { parseToColor(noDataForeColor) }
    val _buttonBackColor: Int by lazy { parseToColor(buttonBackColor) }
    val _buttonForeColor: Int by lazy { parseToColor(buttonForeColor) }
    val _buttonSelectedBackColor: Int by lazy { parseToColor(buttonSelectedBackColor) }
    val _collapseIconColor: Int by lazy { parseToColor(collapseIconColor) }
    val _headerTitleForeColor: Int by lazy { parseToColor(headerTitleForeColor) }
    val _headerDateForeColor: Int by lazy { parseToColor(headerDateForeColor) }
    val _headerTimeForeColor: Int by lazy { parseToColor(headerTimeForeColor) }
    val _scrollbarTextColor: Int by lazy { parseToColor(scrollbarTextColor) }
    val _scrollbarForeColor: Int by lazy { parseToColor(scrollbarForeColor) }
    val _scrollbarBackColor: Int by lazy { parseToColor(scrollbarBackColor) }
}
