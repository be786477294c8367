/*
 * Holds four radio screen colors as hex strings with defaults and exposes each one as an Int,
 * which parseToColor converts on first read and lazy then caches.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class RadioScreenColorsV2(
        private val listForeColor: String = "0xFFFFFFFF",
        private val listSelectedBackColor: String = "0xFF009FE3",
        private val backgroundOverlayColor: String = "0x99000000",
        private val screenSaverBackColor: String = "0xFF000000") {

    // Color values parsed from the hex strings on first access
    val _listForeColor: Int by lazy { listForeColor.parseToColor() }
    /**
     * If parseToColor throws for a string, the error appears only when that property is first
     * read, not at construction, and the parse runs again on the next read.
     */
    val _listSelectedBackColor: Int by lazy { listSelectedBackColor.parseToColor() }
    val _backgroundOverlayColor: Int by lazy { backgroundOverlayColor.parseToColor() }
    val _screenSaverBackColor: Int by lazy { screenSaverBackColor.parseToColor() }
}
