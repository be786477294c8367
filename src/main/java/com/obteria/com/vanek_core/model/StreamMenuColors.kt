/*
 * Holds the menu and button colour strings from JSON and exposes each as an Int colour, converted
 * by parseToColor on first read and then cached.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class StreamMenuColors(
    private val backColor: String = "0xEFFFFFFF",
    private val foreColor: String = "0xFF323232",
    private val buttonBackColor: String = "0x00000000",
    private val buttonForeColor: String = "0xFF323232",
) {
    /**
     * Any failure in parseToColor shows up on first read of the property, not when the object is
     * built.
     */
    val _backColor: Int by lazy {
        backColor.parseToColor()
    }

    val _foreColor: Int by lazy {
        foreColor.parseToColor()
    }

    val _buttonBackColor: Int by lazy {
        buttonBackColor.parseToColor()
    }

    val _buttonForeColor: Int by lazy {
        buttonForeColor.parseToColor()
    }
}
