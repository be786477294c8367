/*
 * Holds the colour settings for a channel-sorting screen as strings, annotated for Jackson JSON
 * binding, and exposes each one as an Int. The string fields are private, so callers read only the
 * underscored Int properties. Each of those calls parseToColor on its matching string on first
 * access and caches the result.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped instead of failing deserialization, and serialization writes every
 * property whatever its value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ChannelSortingColors(
    private val basePanelBackColor: String = "0xBFFFFFFF",
    private val descriptionForeColor: String = "0xFF000000",
    private val inputPanelBackColor: String = "0xFFFFFFFF",
    private val inputPanelForeColor: String = "0xFF000000",
    private val textboxForeColor: String = "0xFF1E1E1E",
    private val textboxBackColor: String = "0xFFFFFFFF",
    private val textboxBorderColor: String = "0xFF808080",
    private val textboxErrorBackColor: String = "0x4FFF0000",
    private val textboxFocusBackColor: String = "0xFFFFFFFF",
    private val textboxFocusBorderColor: String = "0xFFFFAE00",
    private val channelItemBackColor: String = "0x96FFFFFF",
    private val channelItemForeColor: String = "0xFF191919",
    private val channelItemSelectedBackColor: String = "0xFFFFFFFF",
    private val channelItemActiveBackColor: String = "0xFFFFFFFF",
    private val noDataForeColor: String = "0xFFFFFFFF"
) {
    /**
     * Parsing waits until the first read, so any exception from parseToColor surfaces there, not
     * when the object is built. Kotlin's default lazy is synchronized, so concurrent first reads
     * parse only once.
     */
    val _basePanelBackColor: Int by lazy { basePanelBackColor.parseToColor() }
    val _descriptionForeColor: Int by lazy { descriptionForeColor.parseToColor() }
    val _inputPanelBackColor: Int by lazy { inputPanelBackColor.parseToColor() }
    val _inputPanelForeColor: Int by lazy { inputPanelForeColor.parseToColor() }
    val _textboxForeColor: Int by lazy { textboxForeColor.parseToColor() }
    val _textboxBackColor: Int by lazy { textboxBackColor.parseToColor() }
    val _textboxBorderColor: Int by lazy { textboxBorderColor.parseToColor() }
    val _textboxErrorBackColor: Int by lazy { textboxErrorBackColor.parseToColor() }
    val _textboxFocusBackColor: Int by lazy { textboxFocusBackColor.parseToColor() }
    val _textboxFocusBorderColor: Int by lazy { textboxFocusBorderColor.parseToColor() }
    val _channelItemBackColor: Int by lazy { channelItemBackColor.parseToColor() }
    val _channelItemForeColor: Int by lazy { channelItemForeColor.parseToColor() }
    /**
     * The selected and active item backgrounds read separate strings, so they can differ even
     * though their defaults match.
     */
    val _channelItemSelectedBackColor: Int by lazy { channelItemSelectedBackColor.parseToColor() }
    val _channelItemActiveBackColor: Int by lazy { channelItemActiveBackColor.parseToColor() }
    val _noDataForeColor: Int by lazy { noDataForeColor.parseToColor() }
}
