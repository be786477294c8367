package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * Extra JSON keys are ignored on read, and every property is written, even when null.
 */
@JsonInclude(JsonInclude.Include.ALWAYS )
@JsonIgnoreProperties(ignoreUnknown = true)
data class LoginThemeColors(
    var screenBackColor: String = "0xFF878787",
    var screenBackgroundOverlay: String = "0x00000000",
    var screenForeColor: String = "0xFFFFFFFF",

    var cellBackground: String = "0xFF636363",
    var cellForeground: String = "0xFFFFFFFF",

    var buttonForeColor: String = "0xFF000000",
    var buttonBackColor: String = "0xFFFFFFFF",
    // Error cells colors
    var errorBackColor: String = "0xFFFF0000",
    var errorForeColor: String = "0xFFFFFFFF"
) : Serializable {

    // Parsed color values, computed once on first access
    val _screenBackColor by lazy { parseToColor(screenBackColor)}
    /**
     * Assigning a new string after first read leaves the cached parsed color unchanged.
     */
    val _screenBackgroundOverlay by lazy { parseToColor(screenBackgroundOverlay)}
    val _screenForeColor by lazy { parseToColor(screenForeColor) }

    val _cellBackground by lazy { parseToColor(cellBackground) }
    val _cellForeground by lazy { parseToColor(cellForeground)}

    val _buttonForeColor by lazy { parseToColor(buttonForeColor) }
    val _buttonBackColor by lazy { parseToColor(buttonBackColor) }

    val _errorBackColor by lazy { parseToColor(errorBackColor) }
    val _errorForeColor by lazy { parseToColor(errorForeColor) }

    companion object {
        /**
         * One shared instance with mutable properties, so changing it changes the defaults for
         * every user.
         */
        val defaultLoginThemeColors = LoginThemeColors()
    }
}
