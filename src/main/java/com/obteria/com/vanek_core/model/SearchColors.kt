/*
 * Holds the search screen's color settings as hex strings read from JSON, each with a default, and
 * exposes a parsed form of each through the underscored properties. Most parsed values are built
 * only on first read and then cached, so a string is converted at most once per instance.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped rather than failing the read, and inclusion is set so that every
 * property is written, even when null or equal to its default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class SearchColors(
        private val searchBarForeColor: String = "0x3FFFFFFF",
        private val searchBarBackColor: String = "0x3F000000",
        private val searchBarPlaceHolder: String = "0xFFBFBFBF",

        private val searchBarResultcountForeColor : String = "0x3FFFFFFF",

        private val keyboardForeColor: String = "0xFFFFFFFF",
        private val keyboardBackColor: String = "0x3F000000",
        private val keyboardCursorBackColor: String = "0x1EFFFFFF",

        private val resultsRowBackColor: String = "0x96FFFFFF",
        private val resultsRowAlternatingBackColor: String = "0x96C8C8C8",
        private val resultsRowForeColor: String = "0xFF191919",
        private val resultsRowSelectedBackColor: String = "0xFFFFFFFF",
        private val resultsNoDataForeColor: String = "0xFFFFFFFF",

        private val historyRowBackColor: String = "0x96FFFFFF",
        private val historyRowAlternatingBackColor: String = "0x96C8C8C8",
        private val historyRowForeColor: String = "0xFF191919",
        private val historyRowSelectedBackColor: String = "0xFFFFFFFF",
        private val historyNoDataForeColor: String = "0xFFFFFFFF"
) {
    /**
     * A lazy property runs parseToColor once on first access and reuses the result; Kotlin's
     * default lazy mode locks that first access, so parallel readers all see one result.
     */
    val _searchBarForeColor by lazy { searchBarForeColor.parseToColor() }
    val _searchBarBackColor by lazy { searchBarBackColor.parseToColor() }
    /**
     * Unlike its siblings this one is not lazy, so it is parsed during construction.
     */
    val _searchBarPlaceHolder = searchBarPlaceHolder.parseToColor()
    val _searchBarResultcountForeColor by lazy { searchBarResultcountForeColor.parseToColor() }
    val _keyboardForeColor by lazy { keyboardForeColor.parseToColor() }
    val _keyboardBackColor by lazy { keyboardBackColor.parseToColor() }
    val _keyboardCursorBackColor by lazy { keyboardCursorBackColor.parseToColor() }

    /**
     * Equality, hashing and copy use only the constructor strings; copy builds a new instance
     * whose parsed values start unread.
     */
    val _resultsRowBackColor by lazy { resultsRowBackColor.parseToColor() }
    val _resultsRowAlternatingBackColor by lazy { resultsRowAlternatingBackColor.parseToColor() }
    val _resultsRowForeColor by lazy { resultsRowForeColor.parseToColor() }
    val _resultsRowSelectedBackColor by lazy { resultsRowSelectedBackColor.parseToColor() }
    val _resultsNoDataForeColor by lazy { resultsNoDataForeColor.parseToColor() }

    val _historyRowBackColor by lazy { historyRowBackColor.parseToColor() }
    val _historyRowAlternatingBackColor by lazy { historyRowAlternatingBackColor.parseToColor() }
    val _historyRowForeColor by lazy { historyRowForeColor.parseToColor() }
    val _historyRowSelectedBackColor by lazy { historyRowSelectedBackColor.parseToColor() }
    val _historyNoDataForeColor by lazy { historyNoDataForeColor.parseToColor() }
}
