/*
 * Holds UI color settings as strings that Jackson reads from JSON, with a default for any field
 * the JSON omits, and turns each one into an Int through parseToColor the first time it is read.
 * The string fields form the constructor. The underscored Int properties are declared in the body,
 * so equals, hashCode, toString and copy ignore them.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped instead of failing deserialization. Include ALWAYS writes every
 * property, even when null.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class MobileConnectColorsV2(
    val listForeColor: String = "0xFFE1E1E1",
    val listSelectedBackColor: String = "0xFF009FE3",
    val contentBackColor: String = "0x99000000",
    val descriptionForeColor: String = "0xFFE6E6E6",
    val descriptionBackColor: String = "0xBF000000",
    val listDisabledForeColor: String = "0xFFFFFFFF",
    val listItemSeparatorColor: String = "0xFFE1E1E1",
    val statusOnlineIconColor: String = "0xFF008000",
    val statusOfflineIconColor: String = "0xFFE1E1E1",
    val menuBarForeColor: String = "0xFFFFFFFF",
    val menuBarBackColor: String = "0xCC282828",
    val menuBarCursorColor: String = "0xFF009FE3",
    val menuBarSeparatorColor: String = "0xFF808080"
) {

    // Parsed color values, computed once on first access
    val _listForeColor: Int by lazy { listForeColor.parseToColor() }
    val _listSelectedBackColor: Int by lazy { listSelectedBackColor.parseToColor() }
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads parse only once. If
     * parseToColor throws, nothing is cached, and the next read tries again.
     */
    val _contentBackColor: Int by lazy { contentBackColor.parseToColor() }
    val _descriptionForeColor: Int by lazy { descriptionForeColor.parseToColor() }
    val _descriptionBackColor: Int by lazy { descriptionBackColor.parseToColor() }
    val _listItemSeparatorColor: Int by lazy { listItemSeparatorColor.parseToColor() }
    val _statusOnlineIconColor: Int by lazy { statusOnlineIconColor.parseToColor() }
    val _statusOfflineIconColor: Int by lazy { statusOfflineIconColor.parseToColor() }
    val _menuBarForeColor: Int by lazy { menuBarForeColor.parseToColor() }
    val _menuBarBackColor: Int by lazy { menuBarBackColor.parseToColor() }
    val _menuBarCursorColor: Int by lazy { menuBarCursorColor.parseToColor() }
    val _menuBarSeparatorColor: Int by lazy { menuBarSeparatorColor.parseToColor() }
    /**
     * Each lazy reads only its own string, so the declaration order here has no effect.
     */
    val _listDisabledForeColor: Int by lazy { listDisabledForeColor.parseToColor() }
}
