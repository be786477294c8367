package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON fields are ignored rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ChannelListColorsV2(
    private val backColor: String = "0xEFFFFFFF",
    private val selectedBackColor: String = "0xFF000000",

    private val foreColor: String = "0xEFFFFFFF",
    private val listForeColor: String = "0xFFC3C3C3",

    private val timelineBackColor: String = "0xFF191919",
    private val timelineBorderColor: String = "0xFF191919",
) {
    /**
     * Lazy, so a parse error appears on first access rather than when the JSON is read; the cached
     * Int is reused afterwards.
     */
    val _foreColor: Int by lazy { parseToColor(foreColor) }
    val _backColor: Int by lazy { parseToColor(backColor) }
    val _listForeColor: Int by lazy { parseToColor(listForeColor) }
    val _selectedBackColor: Int by lazy { parseToColor(selectedBackColor) }
    /**
     * Back and border share a default, so they match unless the JSON sets them apart.
     */
    val _timelineBackColor: Int by lazy { parseToColor(timelineBackColor) }
    val _timelineBorderColor: Int by lazy { parseToColor(timelineBorderColor) }
}
