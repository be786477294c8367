/*
 * Holds a screen's color settings as hex strings that Jackson maps to and from JSON, with a
 * default for each in the constructor. Each string has a matching underscored Int property that
 * runs parseToColor on that string once, on its first read, and returns the same result on every
 * later read. The strings are the form kept in JSON, and the Int properties hold their parsed
 * values.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * ALWAYS writes every property even when it still equals its default, and ignoreUnknown lets JSON
 * with extra keys load instead of failing.
 */
@JsonInclude(JsonInclude.Include.ALWAYS)
@JsonIgnoreProperties(ignoreUnknown = true)
data class MyContentScreenColors(

    val headerTitleForeColor: String = "0xFFFFFFFF",
    val headerDateForeColor: String = "0xFFFFFFFF",
    val headerTimeForeColor: String = "0xFFFFFFFF",
    val selectorColor: String = "0xFFD70000",
    val selectorDisabledColor: String = "0xFF808080",
    val overlayColor: String = "0x99000000",
    val blendingColor: String = "0xFF000000",
    val textForeColor: String = "0xFFC8C8C8",
    val textDisabledForeColor: String = "0x46808080",

    val noDataForeColor: String = "0xFFC8C8C8",
    val menuBarBackColor: String = "0x33000000",
    val menuBarForeColor: String = "0xFFFFFFFF",
    val menuBarSelectorColor: String = "0xFFD70000",
    val menuBarSelectorDisabledColor: String = "0xFF808080",
    val menuBarSeparatorColor: String = "0xFFFFFFFF",
    val scrollbarTextColor: String = "0xFFC8C8C8",
    val scrollbarForeColor: String = "0xFFFFFFFF",
    val scrollbarBackColor: String = "0xFF000000",
    val buttonBackColor: String = "0x33000000",
    val buttonForeColor: String = "0xFFFFFFFF",
    val buttonSelectedBackColor: String = "0x1EFFFFFF",
    val collapseIconColor: String = "0xFFC8C8C8",

) {
    // Parsed color values, computed on first access
    val _headerTitleForeColor: Int by lazy { headerTitleForeColor.parseToColor() }
    /**
     * These delegates live in the class body rather than the constructor, so equals, hashCode,
     * toString and copy skip them. A copy with changed strings gets fresh delegates and parses its
     * own values.
     */
    val _headerDateForeColor: Int by lazy { headerDateForeColor.parseToColor() }
    val _headerTimeForeColor: Int by lazy { headerTimeForeColor.parseToColor() }
    val _selectorColor: Int by lazy { selectorColor.parseToColor() }
    val _selectorDisabledColor: Int by lazy { selectorDisabledColor.parseToColor() }
    val _overlayColor: Int by lazy { overlayColor.parseToColor() }
    val _blendingColor: Int by lazy { blendingColor.parseToColor() }
    val _textForeColor: Int by lazy { textForeColor.parseToColor() }
    val _textDisabledForeColor: Int by lazy { textDisabledForeColor.parseToColor() }
    val _noDataForeColor: Int by lazy { noDataForeColor.parseToColor() }
    val _menuBarBackColor: Int by lazy { menuBarBackColor.parseToColor() }
    val _menuBarForeColor: Int by lazy { menuBarForeColor.parseToColor() }
    val _menuBarSelectorColor: Int by lazy { menuBarSelectorColor.parseToColor() }
    val _menuBarSelectorDisabledColor: Int by lazy { menuBarSelectorDisabledColor.parseToColor() }
    val _menuBarSeparatorColor: Int by lazy { menuBarSeparatorColor.parseToColor() }
    val _scrollbarTextColor: Int by lazy { scrollbarTextColor.parseToColor() }
    val _scrollbarForeColor: Int by lazy { scrollbarForeColor.parseToColor() }
    val _scrollbarBackColor: Int by lazy { scrollbarBackColor.parseToColor() }
    val _buttonBackColor: Int by lazy { buttonBackColor.parseToColor() }
    val _buttonForeColor: Int by lazy { buttonForeColor.parseToColor() }
    val _buttonSelectedBackColor: Int by lazy { buttonSelectedBackColor.parseToColor() }
    /**
     * If parseToColor throws, lazy stores no value, so each later read calls it again and fails
     * again for the same string.
     */
    val _collapseIconColor: Int by lazy { collapseIconColor.parseToColor() }

}
