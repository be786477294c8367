/*
 * Holds the login screen's colour settings as text values with built-in defaults, and can be read
 * from or written to JSON by Jackson or serialized as a Java object. Each colour string has a
 * matching underscore property that turns it into a colour value through parseToColor.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * Every property is written out on serialization, and extra JSON fields are ignored so that input
 * with unknown keys still loads.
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
    val _screenBackColor by lazy { screenBackColor.parseToColor()}
    /**
     * Once one of these values is read, it stays fixed, so later changes to its source string are
     * not reflected.
     */
    val _screenBackgroundOverlay by lazy { screenBackgroundOverlay.parseToColor()}
    val _screenForeColor by lazy { screenForeColor.parseToColor() }

    val _cellBackground by lazy { cellBackground.parseToColor() }
    val _cellForeground by lazy { cellForeground.parseToColor()}

    val _buttonForeColor by lazy { buttonForeColor.parseToColor() }
    val _buttonBackColor by lazy { buttonBackColor.parseToColor() }

    val _errorBackColor by lazy { errorBackColor.parseToColor() }
    val _errorForeColor by lazy { errorForeColor.parseToColor() }

    companion object {
        /**
         * This single instance is shared, and because its properties are mutable, changes to them
         * are seen by every reader; copy() gives an independent instance.
         */
        val defaultLoginThemeColors = LoginThemeColors()
    }
}
