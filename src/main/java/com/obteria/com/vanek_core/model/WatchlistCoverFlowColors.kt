/*
 * Holds the watch list cover flow colours as hex strings, each with a default used when the JSON
 * omits it. Each string has a matching Int property that is parsed only when first read.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped rather than failing deserialization, and every property is written
 * when serializing.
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
     * Each value calls parseToColor once on first read and then caches the result. Being body
     * properties, these take no part in equals, hashCode, toString or copy.
     */
    val _selectorColor: Int by lazy { selectorColor.parseToColor() }
    val _overlayColor: Int by lazy { overlayColor.parseToColor() }
    val _blendingColor: Int by lazy { blendingColor.parseToColor() }
    val _textForeColor: Int by lazy { textForeColor.parseToColor() }
    val _noDataForeColor: Int by lazy { noDataForeColor.parseToColor() }
    val _buttonBackColor: Int by lazy { buttonBackColor.parseToColor() }
    val _buttonForeColor: Int by lazy { buttonForeColor.parseToColor() }
    val _buttonSelectedBackColor: Int by lazy { buttonSelectedBackColor.parseToColor() }
    val _collapseIconColor: Int by lazy { collapseIconColor.parseToColor() }
    val _headerTitleForeColor: Int by lazy { headerTitleForeColor.parseToColor() }
    val _headerDateForeColor: Int by lazy { headerDateForeColor.parseToColor() }
    val _headerTimeForeColor: Int by lazy { headerTimeForeColor.parseToColor() }
    val _scrollbarTextColor: Int by lazy { scrollbarTextColor.parseToColor() }
    val _scrollbarForeColor: Int by lazy { scrollbarForeColor.parseToColor() }
    /**
     * Each Int reads the constructor string of the same name, so adding a colour needs both a
     * parameter and a lazy Int.
     */
    val _scrollbarBackColor: Int by lazy { scrollbarBackColor.parseToColor() }
}
