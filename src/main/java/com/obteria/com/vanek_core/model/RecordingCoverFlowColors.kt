/*
 * Holds a set of color settings as strings, each with a default of "0x" plus eight hex digits,
 * read from and written to JSON by Jackson. Each string has a matching underscore-prefixed
 * property that turns it into a color value through parseToColor on first read. Callers use the
 * parsed properties, while the raw strings stay private.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped rather than failing the read, and ALWAYS makes serialization write
 * properties even when they hold null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class RecordingCoverFlowColors(
    private val selectorColor: String = "0xFF009FE3",
    private val noDataForeColor: String = "0xFFC8C8C8",
    private val textForeColor: String = "0xFFC8C8C8",
    private val headerTitleForeColor: String = "0xFFFFFFFF",
    private val headerDateForeColor: String = "0xFFFFFFFF",
    private val headerTimeForeColor: String = "0xFFFFFFFF",
    private val overlayColor: String = "0x99000000",
    private val blendingColor: String = "0xFF000000",
    private val scrollbarTextColor: String = "0xFFC8C8C8",
    private val scrollbarForeColor: String = "0xFFFFFFFF",
    private val scrollbarBackColor: String = "0xFF000000",
    private val buttonBackColor: String = "0x7FFFFFFF",
    private val buttonForeColor: String = "0xFF000000",
    private val buttonSelectedBackColor: String = "0xFFFFFFFF",
    private val collapseIconColor: String = "0xFFC8C8C8",
    private val headerBackColor: String = "0xFF000000",
    private val selectorDisabledColor: String = "0xFF808080",
    private val menuBarBackColor: String = "0x7FFFFFFF",
    private val menuBarForeColor: String = "0xFF000000",
    private val menuBarSelectorColor: String = "0xFF009FE3",
    private val menuBarSeparatorColor: String = "0xFF808080",
    private val titleForeColor: String = "0xFFC8C8C8",
    private val infoForeColor: String = "0xFFC8C8C8",
    private val descriptionForeColor: String = "0xFFC8C8C8",
    private val descriptionBackColor: String = "0x99000000",
) {
    // Color values parsed from the strings above on first access
    val _selectorColor by lazy { selectorColor.parseToColor() }
    // Each lazy uses Kotlin's default synchronized mode, so a string is parsed at most once per
    // instance even when several threads read it. If parseToColor throws, nothing is cached and
    // the next read tries again.
    val _noDataForeColor by lazy { noDataForeColor.parseToColor() }
    val _textForeColor by lazy { textForeColor.parseToColor() }
    val _headerTitleForeColor by lazy { headerTitleForeColor.parseToColor() }
    val _headerDateForeColor by lazy { headerDateForeColor.parseToColor() }
    val _headerTimeForeColor by lazy { headerTimeForeColor.parseToColor() }
    // Only the constructor strings take part in the generated equals, hashCode and toString. Two
    // instances with equal strings compare equal whether or not their lazies have run.
    val _overlayColor by lazy { overlayColor.parseToColor() }
    val _blendingColor by lazy { blendingColor.parseToColor() }
    val _scrollbarTextColor by lazy { scrollbarTextColor.parseToColor() }
    val _scrollbarForeColor by lazy { scrollbarForeColor.parseToColor() }
    val _scrollbarBackColor by lazy { scrollbarBackColor.parseToColor() }
    val _buttonBackColor by lazy { buttonBackColor.parseToColor() }
    val _buttonForeColor by lazy { buttonForeColor.parseToColor() }
    val _buttonSelectedBackColor by lazy { buttonSelectedBackColor.parseToColor() }
    val _collapseIconColor by lazy { collapseIconColor.parseToColor() }
    val _headerBackColor by lazy { headerBackColor.parseToColor() }
    val _selectorDisabledColor by lazy { selectorDisabledColor.parseToColor() }
    val _menuBarBackColor by lazy { menuBarBackColor.parseToColor() }
    val _menuBarForeColor by lazy { menuBarForeColor.parseToColor() }
    val _menuBarSelectorColor by lazy { menuBarSelectorColor.parseToColor() }
    val _menuBarSeparatorColor by lazy { menuBarSeparatorColor.parseToColor() }
    val _titleForeColor by lazy { titleForeColor.parseToColor() }
    val _infoForeColor by lazy { infoForeColor.parseToColor() }
    val _descriptionForeColor by lazy { descriptionForeColor.parseToColor() }
    // copy() builds a new instance whose lazy properties start unparsed, so a changed string takes
    // effect on its first read there.
    val _descriptionBackColor by lazy { descriptionBackColor.parseToColor() }
}
