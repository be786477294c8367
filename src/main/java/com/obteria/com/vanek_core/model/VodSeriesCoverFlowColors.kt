/*
 * Holds the colour settings of the series cover-flow screen as raw strings, each with a default,
 * and exposes a parsed form of each one. Construction, for example by Jackson from JSON, only
 * stores the strings; each underscored property runs parseToColor on its own string the first time
 * it is read and keeps that result. A malformed string therefore fails at first read, not when the
 * object is built.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped rather than failing the read, and serialization includes every
 * property regardless of its value.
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
     * By lazy with no mode argument is synchronized, so concurrent first reads parse once; if
     * parseToColor throws, no value is stored and the next read tries again.
     */
    val _headerBackColor      by lazy { headerBackColor.parseToColor() }
    val _headerTitleForeColor by lazy { headerTitleForeColor.parseToColor() }
    val _headerDateForeColor  by lazy { headerDateForeColor.parseToColor() }
    val _headerTimeForeColor  by lazy { headerTimeForeColor.parseToColor() }

    val _selectorColor         by lazy { selectorColor.parseToColor() }
    val _selectorDisabledColor by lazy { selectorDisabledColor.parseToColor() }

    /**
     * Parsed values sit outside the constructor, so the generated equals, hashCode, copy and
     * toString compare and copy only the raw strings.
     */
    val _overlayColor         by lazy { overlayColor.parseToColor() }
    val _blendingColor        by lazy { blendingColor.parseToColor() }
    val _scrollbarTextColor   by lazy { scrollbarTextColor.parseToColor() }
    val _scrollbarForeColor   by lazy { scrollbarForeColor.parseToColor() }
    val _scrollbarBackColor   by lazy { scrollbarBackColor.parseToColor() }

    val _menuBarBackColor      by lazy { menuBarBackColor.parseToColor() }
    val _menuBarForeColor      by lazy { menuBarForeColor.parseToColor() }
    val _menuBarSelectorColor  by lazy { menuBarSelectorColor.parseToColor() }
    val _menuBarSeparatorColor by lazy { menuBarSeparatorColor.parseToColor() }

    val _titleForeColor        by lazy { titleForeColor.parseToColor() }
    val _infoForeColor         by lazy { infoForeColor.parseToColor() }
    val _descriptionForeColor  by lazy { descriptionForeColor.parseToColor() }
    val _descriptionBackColor  by lazy { descriptionBackColor.parseToColor() }

    val _buttonBackColor           by lazy { buttonBackColor.parseToColor() }
    val _buttonForeColor           by lazy { buttonForeColor.parseToColor() }
    val _buttonSelectedBackColor   by lazy { buttonSelectedBackColor.parseToColor() }

    /**
     * An object made with copy() starts with none of these parsed, so each is parsed again on its
     * first read there.
     */
    val _collapseIconColor    by lazy { collapseIconColor.parseToColor() }
}
