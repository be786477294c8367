package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON fields are skipped, so payloads carrying extra colors still deserialize. ALWAYS
 * writes every property on serialization, including ones left at their defaults.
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
    val _listForeColor: Int by lazy { parseToColor(listForeColor) }
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first reads parse only once. If
     * parseToColor throws, the error surfaces at that read rather than during deserialization, and
     * the next read tries again.
     */
    val _listSelectedBackColor: Int by lazy { parseToColor(listSelectedBackColor) }
    val _contentBackColor: Int by lazy { parseToColor(contentBackColor) }
    val _descriptionForeColor: Int by lazy { parseToColor(descriptionForeColor) }
    val _descriptionBackColor: Int by lazy { parseToColor(descriptionBackColor) }
    val _listItemSeparatorColor: Int by lazy { parseToColor(listItemSeparatorColor) }
    val _statusOnlineIconColor: Int by lazy { parseToColor(statusOnlineIconColor) }
    val _statusOfflineIconColor: Int by lazy { parseToColor(statusOfflineIconColor) }
    val _menuBarForeColor: Int by lazy { parseToColor(menuBarForeColor) }
    val _menuBarBackColor: Int by lazy { parseToColor(menuBarBackColor) }
    val _menuBarCursorColor: Int by lazy { parseToColor(menuBarCursorColor) }
    val _menuBarSeparatorColor: Int by lazy { parseToColor(menuBarSeparatorColor) }
    val _listDisabledForeColor: Int by lazy { parseToColor(listDisabledForeColor) }
}
