/*
 * Holds one screen's colour settings as strings, each with a default, so that a JSON object with
 * some or none of the keys still yields a full set. The Int properties in the body convert each
 * string through parseToColor, once, on first read, and keep the result for the life of the
 * instance; callers read those Ints instead of parsing the strings again.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * ignoreUnknown lets JSON with extra keys still deserialize, and Include.ALWAYS makes
 * serialization write every property even when it still holds its default or is null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class VodScreenColors (
    val headerTitleForeColor: String = "0xFFFFFFFF",
    val headerDateForeColor: String = "0xFFFFFFFF",
    val headerTimeForeColor: String = "0xFFFFFFFF",
    val selectorColor: String = "0xFF009FE3",
    val selectorDisabledColor: String = "0xFF808080",
    val overlayColor: String = "0x99000000",
    val blendingColor: String = "0xFF000000",
    val textForeColor: String = "0xFFC8C8C8",
    val textDisabledForeColor: String = "0xFFFFFFFF",
    val noDataForeColor: String = "0xFFC8C8C8",
    val menuBarBackColor: String = "0x7FFFFFFF",
    val menuBarForeColor: String = "0xFF000000",
    val menuBarSelectorColor: String = "0xFF009FE3",
    val menuBarSelectorDisabledColor: String = "0xFF000000",
    val menuBarSeparatorColor: String = "0xFFF2B610",
    val scrollbarTextColor: String = "0xFFC8C8C8",
    val scrollbarForeColor: String = "0xFFFFFFFF",
    val scrollbarBackColor: String = "0xFF000000",
    val buttonBackColor: String = "0x7FFFFFFF",
    val buttonForeColor: String = "0xFF000000",
    val buttonSelectedBackColor: String = "0xFFFFFFFF",
    val collapseIconColor: String = "0xFFC8C8C8"
) {
    /**
     * Each conversion is a synchronized lazy, so concurrent first reads parse only once; if
     * parseToColor throws, the error surfaces at this read rather than at deserialization, and the
     * next read tries again.
     */
    val _headerTitleForeColor: Int by lazy {
        headerTitleForeColor.parseToColor()
    }
    val _headerDateForeColor: Int by lazy {
        headerDateForeColor.parseToColor()
    }
    val _headerTimeForeColor: Int by lazy {
        headerTimeForeColor.parseToColor()
    }
    val _selectorColor: Int by lazy {
        selectorColor.parseToColor()
    }
    val _selectorDisabledColor: Int by lazy {
        selectorDisabledColor.parseToColor()
    }
    val _overlayColor: Int by lazy {
        overlayColor.parseToColor()
    }
    val _blendingColor: Int by lazy {
        blendingColor.parseToColor()
    }
    val _textForeColor: Int by lazy {
        textForeColor.parseToColor()
    }
    val _textDisabledForeColor: Int by lazy {
        textDisabledForeColor.parseToColor()
    }
    val _noDataForeColor: Int by lazy {
        noDataForeColor.parseToColor()
    }
    /**
     * Body properties are outside the constructor, so equals, hashCode and copy ignore them, and a
     * copy parses its own strings afresh.
     */
    val _menuBarBackColor: Int by lazy {
        menuBarBackColor.parseToColor()
    }
    val _menuBarForeColor: Int by lazy {
        menuBarForeColor.parseToColor()
    }
    val _menuBarSelectorColor: Int by lazy {
        menuBarSelectorColor.parseToColor()
    }
    val _menuBarSelectorDisabledColor: Int by lazy {
        menuBarSelectorDisabledColor.parseToColor()
    }
    val _menuBarSeparatorColor: Int by lazy {
        menuBarSeparatorColor.parseToColor()
    }
    val _scrollbarTextColor: Int by lazy {
        scrollbarTextColor.parseToColor()
    }
    val _scrollbarForeColor: Int by lazy {
        scrollbarForeColor.parseToColor()
    }
    val _scrollbarBackColor: Int by lazy {
        scrollbarBackColor.parseToColor()
    }
    val _buttonBackColor: Int by lazy {
        buttonBackColor.parseToColor()
    }
    val _buttonForeColor: Int by lazy {
        buttonForeColor.parseToColor()
    }
    val _buttonSelectedBackColor: Int by lazy {
        buttonSelectedBackColor.parseToColor()
    }
    /**
     * Like every property above, this one mirrors the constructor string of the same name without
     * the underscore.
     */
    val _collapseIconColor: Int by lazy {
        collapseIconColor.parseToColor()
    }
}
