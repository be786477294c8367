package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so a payload with extra colour
 * entries still loads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class VodSeriesCoverFlowColors(
    private val headerBackColor: String = "0xFF000000",
    private val headerTitleForeColor: String = "0xFFFFFFFF",
    private val headerDateForeColor: String = "0xFFFFFFFF",
    private val headerTimeForeColor: String = "0xFFFFFFFF",

    private val selectorColor: String = "0xFF3C7396",
    private val selectorDisabledColor: String = "0xFF808080",

    private val overlayColor: String = "0xB2000000",
    private val blendingColor: String = "0xFF000000",

    private val scrollbarTextColor: String = "0xFFC8C8C8",
    private val scrollbarForeColor: String = "0xFFFFFFFF",
    private val scrollbarBackColor: String = "0xFF000000",

    private val menuBarBackColor: String = "0x7F000000",
    private val menuBarForeColor: String = "0xFFFFFFFF",
    private val menuBarSelectorColor: String = "0xFF3C7396",
    private val menuBarSeparatorColor: String = "0xFF808080",

    private val titleForeColor: String = "0xFFC8C8C8",
    private val infoForeColor: String = "0xFFC8C8C8",
    private val descriptionForeColor: String = "0xFFC8C8C8",
    private val descriptionBackColor: String = "0xB2000000",

    private val buttonBackColor: String = "0x7F000000",
    private val buttonForeColor: String = "0xFFFFFFFF",
    private val buttonSelectedBackColor: String = "0xFF3C7396",

    private val collapseIconColor: String = "0xFFC8C8C8"
) {
    /**
     * Each string is parsed once, on first read, and the result is cached. A malformed value
     * therefore only surfaces when that colour is first used, not when the object is built. These
     * body properties are outside the data class's equals, hashCode and copy, so equality compares
     * only the raw strings, and a copy parses again.
     */
    val _headerBackColor      by lazy { parseToColor(headerBackColor) }
    val _headerTitleForeColor by lazy { parseToColor(headerTitleForeColor) }
    val _headerDateForeColor  by lazy { parseToColor(headerDateForeColor) }
    val _headerTimeForeColor  by lazy { parseToColor(headerTimeForeColor) }

    val _selectorColor         by lazy { parseToColor(selectorColor) }
    val _selectorDisabledColor by lazy { parseToColor(selectorDisabledColor) }

    val _overlayColor         by lazy { parseToColor(overlayColor) }
    val _blendingColor        by lazy { parseToColor(blendingColor) }
    val _scrollbarTextColor   by lazy { parseToColor(scrollbarTextColor) }
    val _scrollbarForeColor   by lazy { parseToColor(scrollbarForeColor) }
    val _scrollbarBackColor   by lazy { parseToColor(scrollbarBackColor) }

    val _menuBarBackColor      by lazy { parseToColor(menuBarBackColor) }
    val _menuBarForeColor      by lazy { parseToColor(menuBarForeColor) }
    val _menuBarSelectorColor  by lazy { parseToColor(menuBarSelectorColor) }
    val _menuBarSeparatorColor by lazy { parseToColor(menuBarSeparatorColor) }

    val _titleForeColor        by lazy { parseToColor(titleForeColor) }
    val _infoForeColor         by lazy { parseToColor(infoForeColor) }
    val _descriptionForeColor  by lazy { parseToColor(descriptionForeColor) }
    val _descriptionBackColor  by lazy { parseToColor(descriptionBackColor) }

    val _buttonBackColor           by lazy { parseToColor(buttonBackColor) }
    val _buttonForeColor           by lazy { parseToColor(buttonForeColor) }
    val _buttonSelectedBackColor   by lazy { parseToColor(buttonSelectedBackColor) }

    val _collapseIconColor    by lazy { parseToColor(collapseIconColor) }
}
