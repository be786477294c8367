/*
 * Holds a set of colour settings as strings, each with a default written as "0x" followed by eight
 * hex digits, and exposes each one as an Int property that runs the string through parseToColor.
 * The private string fields are what the data class compares, copies and builds from, while the
 * public underscore properties are the converted form callers read.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * ALWAYS makes serialization write every property even when it is null or equal to its default,
 * and ignoreUnknown lets input with extra or unfamiliar keys deserialize instead of failing.
 */
@JsonInclude(JsonInclude.Include.ALWAYS)
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeneralSettingsColors(
    private val basePanelBackColor: String = "0x9BFFFFFF", //basePanelBackColor
    private val descriptionForeColor: String = "0xFF000000", //descriptionForeColor
    private val settingsItemSelectedBackColor: String = "0xFFFFFFFF", //settingsItemSelectedBackColor
    private val settingsItemBackColor: String = "0xDDCBC3C3", //settingsItemBackColor
    private val settingsItemForeColor: String = "0xFF000000", //settingsItemForeColor
    private val settingsItemInactiveForeColor: String = "0x32323232", //settingsItemInactiveForeColor
    private val settingsItemInactiveBackColor: String = "0x32FFFFFF", //settingsItemInactiveBackColor
    private val settingsItemGrabbedBackColor: String = "0xFFA9A9A9", //settingsItemGrabbedBackColor

    private val textboxForeColor: String = "0xFF1E1E1E", //textboxForeColor
    private val textboxBackColor: String = "0xFFFFFFFF", //textboxBackColor
    private val textboxBorderColor: String = "0xFF808080", //textboxBorderColor
    private val textboxErrorBackColor: String = "0x4FFF0000", //textboxErrorBackColor

    private val textboxFocusBackColor: String = "0xFFFFFFFF",
    private val textboxFocusBorderColor: String = "0xFF0091B3",

    private val scrollbarColor: String = "0xFF000000", //scrollbarColor
    private val arrowColor: String = "0xFF000000", //arrowColor
    private val arrowDisabledColor: String = "0xFF808080" //arrowDisabledColor
) {

    // Each converted property is computed on its first read and then cached. A malformed string
    // therefore throws on first access rather than at construction, and because lazy keeps no
    // failed result, a later read retries the parse.
    val _basePanelBackColor: Int by lazy {
        basePanelBackColor.parseToColor()
    }

    val _descriptionForeColor: Int by lazy {
        descriptionForeColor.parseToColor()
    }

    val _settingsItemSelectedBackColor: Int by lazy {
        settingsItemSelectedBackColor.parseToColor()
    }

    val _settingsItemBackColor: Int by lazy {
        settingsItemBackColor.parseToColor()
    }

    val _settingsItemForeColor: Int by lazy {
        settingsItemForeColor.parseToColor()
    }

    val _settingsItemInactiveForeColor: Int by lazy {
        settingsItemInactiveForeColor.parseToColor()
    }

    val _settingsItemInactiveBackColor: Int by lazy {
        settingsItemInactiveBackColor.parseToColor()
    }

    val _settingsItemGrabbedBackColor: Int by lazy {
        settingsItemGrabbedBackColor.parseToColor()
    }

    val _textboxForeColor: Int by lazy {
        textboxForeColor.parseToColor()
    }

    val _textboxBackColor: Int by lazy {
        textboxBackColor.parseToColor()
    }

    val _textboxBorderColor: Int by lazy {
        textboxBorderColor.parseToColor()
    }

    val _textboxErrorBackColor: Int by lazy {
        textboxErrorBackColor.parseToColor()
    }

    val _textboxFocusBackColor: Int by lazy {
        textboxFocusBackColor.parseToColor()
    }

    val _textboxFocusBorderColor: Int by lazy {
        textboxFocusBorderColor.parseToColor()
    }

    val _scrollbarColor: Int by lazy {
        scrollbarColor.parseToColor()
    }

    // The name drops the Color suffix, but the value comes from arrowColor; _arrowDisabled
    // likewise reads arrowDisabledColor.
    val _arrow: Int by lazy {
        arrowColor.parseToColor()
    }

    val _arrowDisabled: Int by lazy {
        arrowDisabledColor.parseToColor()
    }
}
