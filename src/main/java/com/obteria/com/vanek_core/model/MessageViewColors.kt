/*
 * Holds the message view's background, text, title and input colors as strings under the same
 * Jackson rules, each with a lazily parsed Int counterpart.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class MessageViewColors(
    val backColor: String = "0xFF000000",
    val foreColor: String = "0xFFFFFFFF",
    val titleForeColor: String = "0xFFFFFFFF",
    val inputBackColor: String = "0x33000000",
    val inputForeColor: String = "0xFFFFFFFF",
    val inputSelectedColor: String = "0xFFD70000",
) {
    /**
     * If parseToColor throws, the exception surfaces on first read of this property, not when the
     * JSON is parsed, and the next read tries again.
     */
    val _backColor: Int by lazy { backColor.parseToColor() }
    val _foreColor: Int by lazy { foreColor.parseToColor() }
    val _titleForeColor: Int by lazy { titleForeColor.parseToColor() }
    val _inputBackColor: Int by lazy { inputBackColor.parseToColor() }
    val _inputForeColor: Int by lazy { inputForeColor.parseToColor() }
    val _inputSelectedColor: Int by lazy { inputSelectedColor.parseToColor() }
}
