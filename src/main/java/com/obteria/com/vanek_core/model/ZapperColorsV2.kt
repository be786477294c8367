/*
 * Holds a set of named colour strings for the zapper screens, each with a built-in default, and
 * turns each one into a parsed colour only when it is first read. The raw strings are private
 * constructor properties, and the public underscore-prefixed properties expose the results of
 * parseToColor.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * With ignoreUnknown, JSON keys that match no constructor property are dropped instead of failing
 * deserialization, and Include.ALWAYS keeps every property in serialized output even when it is
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ZapperColorsV2(
    private val backColor: String = "0xD81A1A1A",
    private val foreColor: String = "0xFFFFFFFF",
    private val bottomPanelTopBackColor: String = "0xD81A1A1A",
    private val trickplayBackColor: String = "0xD81A1A1A",
    private val headerBackColor: String = "0xD81A1A1A",
    private val headerForeColor: String = "0xFFFFFFFF",
    private val timeLineBackColor: String = "0xFF808080",
    private val timeLineBorderColor: String = "0xFF808080",
    private val liveMarkerColor: String = "0xFFFFFFFF",
    private val textboxForeColor: String = "0xFFFFFFFF",
    private val textboxBorderColor: String = "0xFF808080",
    private val textboxFocusBorderColor: String = "0xFF0091B3",
    private val pinInputBackColor: String = "0xD81A1A1A",
    private val pinInputForeColor: String = "0xFFFFFFFF",
    private val channelNotAvailableForeColor: String = "0xFFFFFFFF",
    private val channelNotAvailableBackColor: String = "0xFF000000",
    private val adOverlayBackColor: String = "0xEFFFFFFF",
    private val adOverlayForeColor: String = "0xFF323232"
) {
    /**
     * Each lazy delegate runs parseToColor on the first read and caches the result. The default
     * lazy mode synchronizes that first read. If the parse throws, nothing is cached, so the next
     * read tries again.
     */
    val _backColor by lazy { backColor.parseToColor() }
    val _foreColor by lazy { foreColor.parseToColor() }
    val _bottomPanelTopBackColor by lazy { bottomPanelTopBackColor.parseToColor() }
    val _trickplayBackColor by lazy { trickplayBackColor.parseToColor() }
    val _headerBackColor by lazy { headerBackColor.parseToColor() }
    val _headerForeColor by lazy { headerForeColor.parseToColor() }
    val _timeLineBackColor by lazy { timeLineBackColor.parseToColor() }
    val _timeLineBorderColor by lazy { timeLineBorderColor.parseToColor() }
    val _liveMarkerColor by lazy { liveMarkerColor.parseToColor() }
    val _textboxForeColor by lazy { textboxForeColor.parseToColor() }
    val _textboxBorderColor by lazy { textboxBorderColor.parseToColor() }
    val _textboxFocusBorderColor by lazy { textboxFocusBorderColor.parseToColor() }
    val _pinInputBackColor by lazy { pinInputBackColor.parseToColor() }
    val _pinInputForeColor by lazy { pinInputForeColor.parseToColor() }
    val _channelNotAvailableForeColor by lazy { channelNotAvailableForeColor.parseToColor() }
    val _channelNotAvailableBackColor by lazy { channelNotAvailableBackColor.parseToColor() }
    val _adOverlayBackColor by lazy { adOverlayBackColor.parseToColor() }
    /**
     * These delegated values are not constructor properties, so the data class's equals, hashCode,
     * toString and copy ignore them. A copy parses its own values again when they are first read.
     */
    val _adOverlayForeColor by lazy { adOverlayForeColor.parseToColor() }
}
