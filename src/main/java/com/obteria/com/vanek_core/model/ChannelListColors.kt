/*
 * Keeps five channel list color strings read from JSON, ignoring unknown keys, and turns each into
 * an Int through parseToColor only when its underscored property is first read.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ChannelListColors(
    private val backColor: String = "0xEFFFFFFF",
    private val noDataForeColor: String = "0xFF000000",
    private val itemSelectedBackColor: String = "0xEFFFFFFF",
    private val itemChannelNrForeColor: String = "0xFF191919",
    private val itemNameForeColor: String = "0xFF191919",
) {
    val _backColor: Int by lazy { backColor.parseToColor() }
    val _noDataForeColor: Int by lazy { noDataForeColor.parseToColor() }
    val _itemSelectedBackColor: Int by lazy { itemSelectedBackColor.parseToColor() }
    val _itemChannelNrForeColor: Int by lazy { itemChannelNrForeColor.parseToColor() }
    val _itemNameForeColor: Int by lazy { itemNameForeColor.parseToColor() }
}
