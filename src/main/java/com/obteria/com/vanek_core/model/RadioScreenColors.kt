/*
 * Holds the colors for a radio screen's list rows, text, channel labels and icons as hex strings,
 * each with a built-in default. Each string is turned into a color int through a lazy property
 * that calls the String extension parseToColor. Because the data class equality uses only the
 * constructor strings, the lazy results play no part in equals or hashCode.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Jackson ignores unknown JSON keys here, so extra fields from the source do not fail
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class RadioScreenColors (
    private val listRowSelectedBackColor: String="0xFFFFFFFF",
    private val listRowAlternatingBackColor: String ="0x96C8C8C8",
    private val listRowBackColor: String = "0x96FFFFFF",
    private val listForeColor: String = "0xFF191919",
    private val listRowActiveBackColor: String = "0xFFFFFFFF",
    private val listRowActiveForeColor: String = "0xFF1E1E1E",
    private val noDataForeColor: String = "0xFFFFFFFF",
    private val channelForeColor: String = "0xFFFFFFFF",
    private val channelNumberForeColor: String = "0xFFFFFFFF",
    private val iconForeColor: String = "0xFFFFFFFF",
    private val channelSeparatorForeColor: String = "0xFFFFFFFF"
) {
    /**
     * Each lazy property parses its string on first read and caches the result. Unlike
     * ProviderColors, a bad string throws only when that property is first read, not at
     * construction.
     */
    val _listRowSelectedBackColor: Int by lazy {
        this.listRowSelectedBackColor.parseToColor()
    }
    val _listRowAlternatingBackColor: Int by lazy {
        this.listRowAlternatingBackColor.parseToColor()
    }
    val _listRowBackColor: Int by lazy {
        this.listRowBackColor.parseToColor()
    }
    val _listForeColor: Int by lazy {
        this.listForeColor.parseToColor()
    }
    val _listRowActiveBackColor: Int by lazy {
        this.listRowActiveBackColor.parseToColor()
    }
    val _listRowActiveForeColor: Int by lazy {
        this.listRowActiveForeColor.parseToColor()
    }
    val _noDataForeColor: Int by lazy {
        this.noDataForeColor.parseToColor()
    }
    val _channelForeColor: Int by lazy {
        this.channelForeColor.parseToColor()
    }
    val _channelNumberForeColor: Int by lazy {
        this.channelNumberForeColor.parseToColor()
    }
    val _iconForeColor: Int by lazy {
        this.iconForeColor.parseToColor()
    }
    /**
     * The property name differs from its source string: it reads channelSeparatorForeColor, which
     * defaults to "0xFFFFFFFF" like the other foreground colors.
     */
    val _channelSeperatorColor: Int by lazy {
        this.channelSeparatorForeColor.parseToColor()
    }
}
