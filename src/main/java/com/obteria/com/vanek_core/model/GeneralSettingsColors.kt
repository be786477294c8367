package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * ALWAYS writes every color on serialization, and ignoreUnknown lets the JSON carry extra keys
 * without failing to read. equals, hashCode and copy compare only these strings, never the parsed
 * Int values below.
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

    // Each string is parsed on first read, not during deserialization, so a bad value only fails
    // when that color is first used. lazy's default synchronized mode stores a successful result
    // once per instance, even with concurrent readers.
    val _basePanelBackColor: Int by lazy {
        parseToColor(basePanelBackColor)
    }

    val _descriptionForeColor: Int by lazy {
        parseToColor(descriptionForeColor)
    }

    val _settingsItemSelectedBackColor: Int by lazy {
        parseToColor(settingsItemSelectedBackColor)
    }

    val _settingsItemBackColor: Int by lazy {
        parseToColor(settingsItemBackColor)
    }

    val _settingsItemForeColor: Int by lazy {
        parseToColor(settingsItemForeColor)
    }

    val _settingsItemInactiveForeColor: Int by lazy {
        parseToColor(settingsItemInactiveForeColor)
    }

    val _settingsItemInactiveBackColor: Int by lazy {
        parseToColor(settingsItemInactiveBackColor)
    }

    val _settingsItemGrabbedBackColor: Int by lazy {
        parseToColor(settingsItemGrabbedBackColor)
    }

    val _textboxForeColor: Int by lazy {
        parseToColor(textboxForeColor)
    }

    val _textboxBackColor: Int by lazy {
        parseToColor(textboxBackColor)
    }

    val _textboxBorderColor: Int by lazy {
        parseToColor(textboxBorderColor)
    }

    val _textboxErrorBackColor: Int by lazy {
        parseToColor(textboxErrorBackColor)
    }

    val _textboxFocusBackColor: Int by lazy {
        parseToColor(textboxFocusBackColor)
    }

    val _textboxFocusBorderColor: Int by lazy {
        parseToColor(textboxFocusBorderColor)
    }

    val _scrollbarColor: Int by lazy {
        parseToColor(scrollbarColor)
    }

    // This drops the "Color" suffix but still reads arrowColor. _arrowDisabled below likewise
    // reads arrowDisabledColor.
    val _arrow: Int by lazy {
        parseToColor(arrowColor)
    }

    val _arrowDisabled: Int by lazy {
        parseToColor(arrowDisabledColor)
    }
}
