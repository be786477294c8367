/*
 * Keeps six color strings for the second channel list layout, including its timeline, read from
 * JSON with unknown keys ignored. Each string is turned into an Int by parseToColor on first
 * access and then cached.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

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
     * Each lazy delegate is synchronized by default, so concurrent first reads parse the string
     * only once.
     */
    val _foreColor: Int by lazy { foreColor.parseToColor() }
    val _backColor: Int by lazy { backColor.parseToColor() }
    val _listForeColor: Int by lazy { listForeColor.parseToColor() }
    val _selectedBackColor: Int by lazy { selectedBackColor.parseToColor() }
    val _timelineBackColor: Int by lazy { timelineBackColor.parseToColor() }
    val _timelineBorderColor: Int by lazy { timelineBorderColor.parseToColor() }
}
