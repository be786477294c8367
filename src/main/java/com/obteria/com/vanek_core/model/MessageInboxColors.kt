/*
 * Holds the inbox list and description colors as strings for Jackson, which skips unknown keys and
 * writes every field, and exposes each color as an Int from parseToColor.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class MessageInboxColors(
    val listForeColor: String = "0xFFE1E1E1",
    val listSelectedBackColor: String = "0xFF009FE3",
    val contentBackColor: String = "0x99000000",
    val descriptionForeColor: String = "0xFFE6E6E6",
    val descriptionBackColor: String = "0xBF000000",
) {
    /**
     * Converted on first read and then cached; properties declared in the body are left out of the
     * data class equals, hashCode and copy.
     */
    val _listForeColor: Int by lazy { listForeColor.parseToColor() }
    val _listSelectedBackColor: Int by lazy { listSelectedBackColor.parseToColor() }
    val _contentBackColor: Int by lazy { contentBackColor.parseToColor() }
    val _descriptionForeColor: Int by lazy { descriptionForeColor.parseToColor() }
    val _descriptionBackColor: Int by lazy { descriptionBackColor.parseToColor() }
}
