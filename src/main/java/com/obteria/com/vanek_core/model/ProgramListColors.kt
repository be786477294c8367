/*
 * Holds the colors of a program list as text values and exposes each one as an Int produced by
 * parseToColor. Jackson skips unknown keys while reading, and JsonInclude ALWAYS keeps every
 * property in the output even when it is empty. Each Int is computed on its first read and then
 * reused, so each string is parsed at most once per instance.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ProgramListColors(
    private val backColor: String = "0xEFDCDCDC",

    private val captionBackColor: String = "0xFF808080",

    private val captionForeColor: String = "0xEFFFFFFF",

    private val itemSelectedBackColor: String = "0xEFFFFFFF",

    private val itemSelectedIconForeColor: String = "0xFF323232",

    private val itemTimeForeColor: String = "0xFF323232",

    private val itemNameForeColor: String = "0xFF323232",
) {
    /**
     * parseToColor runs on first read, not at construction; equals, hashCode and copy use only the
     * constructor strings, never these cached Ints.
     */
    val _backColor: Int by lazy { backColor.parseToColor() }
    val _captionBackColor: Int by lazy { captionBackColor.parseToColor() }
    val _captionForeColor: Int by lazy { captionForeColor.parseToColor() }
    val _itemSelectedBackColor: Int by lazy { itemSelectedBackColor.parseToColor() }
    val _itemSelectedIconForeColor: Int by lazy { itemSelectedIconForeColor.parseToColor() }
    val _itemTimeForeColor: Int by lazy { itemTimeForeColor.parseToColor() }
    val _itemNameForeColor: Int by lazy { itemNameForeColor.parseToColor() }
}
