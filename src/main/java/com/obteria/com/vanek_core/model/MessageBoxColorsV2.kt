/*
 * Holds a message box's seven colors as strings, each with a fixed default, and exposes each one
 * as an Int produced by parseToColor. The Jackson annotations skip unknown properties when reading
 * and include properties regardless of value.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * [backColor], [foreColor], [titleForeColor], [inputBackColor], [inputForeColor], [inputSelectedColor], [inputBorderColor]
 * are HEX color codes, like "0xFF000000" = black, "0xFFFFFFFF" = white...
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class MessageBoxColorsV2(
    private val backColor: String = "0xFF000000",
    private val foreColor: String = "0xFFFFFFFF",
    private val titleForeColor: String = "0xFFFFFFFF",
    private val inputBackColor: String = "0xFF404040",
    private val inputForeColor: String = "0xFFE1E1E1",
    private val inputSelectedColor: String = "0xFF009FE3",
    private val inputBorderColor: String = "0xFF808080"){

    /**
     * Each lazy value runs parseToColor on its first read and reuses that result afterward. A
     * malformed string therefore fails only when that color is first read, not when the object is
     * built or deserialized.
     */
    val _backColor: Int by lazy { backColor.parseToColor() }
    val _foreColor: Int by lazy { foreColor.parseToColor() }
    val _titleForeColor: Int by lazy { titleForeColor.parseToColor() }
    val _inputBackColor: Int by lazy { inputBackColor.parseToColor() }
    val _inputForeColor: Int by lazy { inputForeColor.parseToColor() }
    val _inputSelectedColor: Int by lazy { inputSelectedColor.parseToColor() }
    val _inputBorderColor: Int by lazy { inputBorderColor.parseToColor() }
}
