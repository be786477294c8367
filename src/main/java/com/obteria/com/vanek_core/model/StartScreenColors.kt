/*
 * Holds menu bar and scrollbar colors as hex text in a Jackson-annotated class, and exposes each
 * one as an Int through a matching underscore-prefixed property.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class StartScreenColors(

    private val mainmenuBarBackcolor: String = "0x9BFFFFFF",
    private val mainmenuBarCursorBackColor: String = "0xFF000000",
    private val mainmenuBarForeColor: String = "0xFFFFFFFF",
    private val mainmenuBarSeparatorForeColor: String = "0xDDCBC3C3",
    private val scrollbarForeColor: String = "0xB2009FE3",
    private val scrollbarBackColor: String = "0xB2282828"

) {
    /**
     * Each color string is parsed on first access and the result is cached. Because this is a data
     * class, equality and toString use only the raw constructor strings, not these Int values.
     */
    val _mainmenuBarBackcolor: Int by lazy { mainmenuBarBackcolor.parseToColor() }
    val _mainmenuBarCursorBackColor: Int by lazy { mainmenuBarCursorBackColor.parseToColor() }
    val _mainmenuBarForeColor: Int by lazy { mainmenuBarForeColor.parseToColor() }
    val _mainmenuBarSeparatorForeColor: Int by lazy { mainmenuBarSeparatorForeColor.parseToColor() }
    val _scrollbarForeColor: Int by lazy { scrollbarForeColor.parseToColor() }
    val _scrollbarBackColor: Int by lazy { scrollbarBackColor.parseToColor() }
}
