/*
 * Holds five color settings as strings; Jackson skips unknown JSON fields and writes every
 * property, and constructor defaults fill any value a caller omits.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ChannelSortingColorsV2(
    val listForeColor: String = "0xFFE1E1E1",
    val listSelectedBackColor: String = "0xFF009FE3",
    val contentBackColor: String = "0x99000000",
    val descriptionForeColor: String = "0xFFE6E6E6",
    val descriptionBackColor: String = "0xBF000000"
) {
    // Color strings parsed to color ints on first access
    val _listForeColor by lazy { listForeColor.parseToColor() }

    /**
     * parseToColor runs at most once per property, on first read, and the cached result is reused;
     * equals, hashCode and copy see only the string parameters.
     */
    val _listSelectedBackColor by lazy { listSelectedBackColor.parseToColor() }

    val _contentBackColor by lazy { contentBackColor.parseToColor() }

    val _descriptionForeColor by lazy { descriptionForeColor.parseToColor() }

    val _descriptionBackColor by lazy { descriptionBackColor.parseToColor() }
}
