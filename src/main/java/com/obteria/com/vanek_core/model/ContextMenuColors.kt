/*
 * Holds the context menu colours as strings that Jackson can fill from JSON, with absent keys
 * keeping these defaults; each string becomes an Int through parseToColor only when its
 * underscored property is first read.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ContextMenuColors(
    private val backColor: String = "0xEFE6E6E6",
    private val captionBackColor: String = "0xFF808080",
    private val captionForeColor: String = "0xFFFFFFFF",
    private val optionForeColor: String = "0xFF323232",
    private val optionSelectedBackColor: String = "0xEFFFFFFF",
    private val arrowColor: String = "0xFF000000",
    private val arrowDisabledColor: String = "0xFF808080"
){
    /**
     * Each lazy delegate parses once on first access and then returns the cached Int; equals,
     * hashCode and copy see only the string fields.
     */
    val _backColor: Int by lazy { backColor.parseToColor() }
    val _captionBackColor: Int by lazy { captionBackColor.parseToColor() }
    val _captionForeColor: Int by lazy { captionForeColor.parseToColor() }
    val _optionForeColor: Int by lazy { optionForeColor.parseToColor() }
    val _optionSelectedBackColor: Int by lazy { optionSelectedBackColor.parseToColor() }
    val _arrowColor: Int by lazy { arrowColor.parseToColor() }
    val _arrowDisabledColor: Int by lazy { arrowDisabledColor.parseToColor() }
}
