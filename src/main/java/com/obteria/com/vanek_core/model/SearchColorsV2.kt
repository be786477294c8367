/*
 * Holds a color scheme as strings mapped from JSON and exposes each one converted through
 * parseToColor. Every constructor parameter is a private string with a default, so callers can
 * override any subset and read only the underscore-prefixed properties. Each converted value comes
 * from its matching string, and the history background overlay borrows the general background
 * overlay when its own string is null.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped rather than failing the read, and ALWAYS makes serialization write
 * every property, including a null historyBackgroundOverlayColor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class SearchColorsV2(
        private val keyboardBackColor: String = "0x00FFFFFF",
        private val keyboardForeColor: String = "0xFFFFFFFF",
        private val keyboardCursorBackColor: String = "0xFF009FE3",
        private val keyboardKeyBackColor: String = "0xCC282828",
        private val searchBarBackColor: String = "0xCC282828",
        private val searchBarCursorColor: String = "0x7FFFFFFF",
        private val searchBarForeColor: String = "0xFFFFFFFF",
        private val searchBarPlaceHolderColor: String = "0xFFFFFFFF",
        private val searchBarSelectedBackColor: String = "0xFF009FE3",
        private val noDataForeColor: String = "0xFFFFFFFF",
        private val historyItemForeColor: String = "0xFFFFFFFF",
        private val historySeparatorLineColor: String = "0x7FFFFFFF",
        private val historyItemSelectedBackColor: String = "0xFF009FE3",
        private val backgroundOverlayColor: String = "0x99000000",
        private val historyBackgroundOverlayColor: String? = null,
        private val selectorColor: String = "0xFF009FE3",
        private val overlayColor: String = "0x99000000",
        private val blendingColor: String = "0xFF000000",
        private val textForeColor: String = "0xFFFFFFFF",
        private val scrollbarTextColor: String = "0xFFFFFFFF",

        private val scrollbarForeColor: String = "0xB2009FE3",
        private val scrollbarBackColor: String = "0xB2282828"
) {
        // Each lazy converts on first read and caches the result, so a malformed string fails only
        // when that property is first accessed. If the conversion throws, the next access retries
        // it.
        val _keyboardBackColor by lazy { keyboardBackColor.parseToColor() }
        val _keyboardForeColor by lazy { keyboardForeColor.parseToColor() }
        val _keyboardCursorBackColor by lazy { keyboardCursorBackColor.parseToColor() }
        val _keyboardKeyBackColor by lazy { keyboardKeyBackColor.parseToColor() }
        val _searchBarBackColor by lazy { searchBarBackColor.parseToColor() }
        val _searchBarCursorColor by lazy { searchBarCursorColor.parseToColor() }
        val _searchBarForeColor by lazy { searchBarForeColor.parseToColor() }
        val _searchBarPlaceHolderColor by lazy { searchBarPlaceHolderColor.parseToColor() }
        val _searchBarSelectedBackColor by lazy { searchBarSelectedBackColor.parseToColor() }
        val _noDataForeColor by lazy { noDataForeColor.parseToColor() }
        val _historyItemForeColor by lazy { historyItemForeColor.parseToColor() }
        val _historySeparatorLineColor by lazy { historySeparatorLineColor.parseToColor() }
        val _historyItemSelectedBackColor by lazy { historyItemSelectedBackColor.parseToColor() }
        val _backgroundOverlayColor by lazy { backgroundOverlayColor.parseToColor() }
        // Falls back to the general background overlay when no history-specific color is set
        val _historyBackgroundOverlayColor by lazy { (historyBackgroundOverlayColor
                ?: backgroundOverlayColor).parseToColor() }
        // Body properties are outside the data class's equals, hashCode and toString, so two
        // instances compare only by their raw strings.
        val _selectorColor by lazy { selectorColor.parseToColor() }
        val _overlayColor by lazy { overlayColor.parseToColor() }
        val _blendingColor by lazy { blendingColor.parseToColor() }
        val _textForeColor by lazy { textForeColor.parseToColor() }
        val _scrollbarTextColor by lazy { scrollbarTextColor.parseToColor() }
        // A copy() gets fresh lazies that convert the copied strings again on first use.
        val _scrollbarForeColor by lazy { scrollbarForeColor.parseToColor() }
        val _scrollbarBackColor by lazy { scrollbarBackColor.parseToColor() }
}
