/*
 * Holds cover color settings as hex strings read from JSON, where unknown fields are ignored, and
 * exposes each one as an Int produced by parseToColor. Each underscore property parses its
 * matching string on first read and caches the result with Kotlin's default synchronized lazy, so
 * later reads reuse the stored Int.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Cover colors as hex strings; the parsed color values are computed lazily on first access.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class CoverFlowCoverColors (
     private val backgroundColor: String = "0xFF282828",
     private val foregroundColor: String = "0xFFFFFFFF",

     private val ratingStateBackColor: String = "0xB2282828",
     private val ratingStateForeColor: String = "0xFFFFFFFF",

     private val lockedForeColor: String = "0xFFFFFFFF",

     private val expireDateForeColor: String = "0xFFFFFFFF",

     private val headerBackColor: String = "0xFF282828",
     private val footerBackColor: String = "0xFF282828",

     private val iconBackColor: String = "0x19FFFFFF",
     private val iconForeColor: String = "0xFF009FE3",

     private val progressbarBackColor: String = "0xCC282828",
     private val progressbarProgressBackColor: String = "0xFF990000",

     private val unavailableBackgroundColor: String = "0xFF808080",
     private val unavailableForegroundColor: String = "0xFFA9A9A9"
) {
    /**
     * These lazy properties are declared in the body, so they take no part in the data class
     * equals, hashCode, toString or copy; a copy parses its colors again on first read.
     */
    val _backgroundColor : Int by lazy { backgroundColor.parseToColor() }
    val _foregroundColor : Int by lazy { foregroundColor.parseToColor() }

    val _ratingStateBackColor : Int by lazy { ratingStateBackColor.parseToColor() }
    val _ratingStateForeColor : Int by lazy { ratingStateForeColor.parseToColor() }

    val _lockedForeColor : Int by lazy { lockedForeColor.parseToColor() }

    val _expireDateForeColor : Int by lazy { expireDateForeColor.parseToColor() }

    val _headerBackColor : Int by lazy { headerBackColor.parseToColor() }
    val _footerBackColor : Int by lazy { footerBackColor.parseToColor() }

    /**
     * Any exception from parseToColor surfaces on the first read of a property, not when the
     * object is built.
     */
    val _iconBackColor : Int by lazy { iconBackColor.parseToColor() }
    val _iconForeColor : Int by lazy { iconForeColor.parseToColor() }

    val _progressbarBackColor : Int by lazy { progressbarBackColor.parseToColor() }
    val _progressbarProgressBackColor : Int by lazy { progressbarProgressBackColor.parseToColor() }

    val _unavailableBackgroundColor : Int by lazy { unavailableBackgroundColor.parseToColor() }
    val _unavailableForegroundColor : Int by lazy { unavailableForegroundColor.parseToColor() }
}
