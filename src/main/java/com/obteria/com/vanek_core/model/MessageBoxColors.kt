/*
 * Holds a message box's color settings as hex strings read from JSON, each with a default, and
 * exposes each one parsed through a same-named lazy property with a leading underscore, while the
 * raw strings stay private.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * MessageBox pro základní nastavení barev prvků
 * Nastavit je možné jednotlivě
 * V hexadecimálním formátu 0xAARRGGBB, barvy se parsují líně při prvním použití
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class MessageBoxColors(
    private val buttonSelectedBackColor: String = "0xFF191919",
    private val backColor: String = "0xFFE1E1E1",

    private val buttonBackColor: String = "0xFF808080",
    private val buttonForeColor: String = "0xFFE1E1E1",


    private val foreColor: String = "0xFF191919",
    private val titleForeColor: String = "0xFF191919",


    private val textboxBackColor: String = "0xFFFFFFFF",
    private val textboxBorderColor: String = "0xFF808080",
    private val textboxErrorBackColor: String = "0x4FFF0000",
    private val textboxFocusBorderColor: String = "0xFFFFAE00",
    private val textboxFocusBackColor: String = "0xFFFFFFFF",
    private val textboxForeColor: String = "0xFF000000"
) {
    /**
     * Properties declared in the body are outside the data class equals, hashCode and copy, so a
     * copy parses again on its own first read.
     */
    val _buttonSelectedBackColor by lazy { buttonSelectedBackColor.parseToColor() }
    val _backColor by lazy { backColor.parseToColor() }

    val _buttonBackColor by lazy { buttonBackColor.parseToColor() }
    val _buttonForeColor by lazy { buttonForeColor.parseToColor() }

    val _foreColor by lazy { foreColor.parseToColor() }
    val _titleForeColor by lazy { titleForeColor.parseToColor() }

    val _textboxBackColor by lazy { textboxBackColor.parseToColor() }
    val _textboxBorderColor by lazy { textboxBorderColor.parseToColor() }
    /**
     * This default's alpha is 0x4F, 79 of 255, making the error tint about 31 percent opaque,
     * while every other default is fully opaque.
     */
    val _textboxErrorBackColor by lazy { textboxErrorBackColor.parseToColor() }
    val _textboxFocusBorderColor by lazy { textboxFocusBorderColor.parseToColor() }
    val _textboxFocusBackColor by lazy { textboxFocusBackColor.parseToColor() }
    /**
     * Kotlin lazy is synchronized by default, so each value is parsed once per instance even
     * across threads.
     */
    val _textboxForeColor by lazy { textboxForeColor.parseToColor() }
}
