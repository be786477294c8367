/*
 * Holds a colour theme as 0x-prefixed strings with defaults, read and written by Jackson, and
 * exposes each as an Int from parseToColor. The strings are the stored form; the
 * underscore-prefixed Ints are derived from them on demand.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped instead of failing deserialization, and every property is written
 * out even when it holds its default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class MobileConnectColors(
    private val rowSelectedBackColor: String = "0xFFFFFFFF",
    private val rowBackColor: String = "0x97FFFFFF",
    private val rowForeColor: String = "0xFF191919",
    private val rowAlternatingBackColor: String = "0x97CCCBCB",
    private val statusOfflineForeColor: String = "0x7FFFFFFF",
    private val statusOnlineForeColor: String = "0x7FFFFFFF",
    private val descriptionForeColor: String = "0xFFFFFFFF",
    private val qrcodePanelBackColor: String = "0xFFFFFFFF",
    private val qrcodePanelForeColor: String = "0xFFFFFFFF",
    private val connectedDevicesForeColor: String = "0xFFFFFFFF",
    private val remainingTokenTimeForeColor: String = "0xFFFFFFFF",
) {

    // Colour strings parsed to int colours on first access
    val _rowSelectedBackColor: Int by lazy { rowSelectedBackColor.parseToColor() }
    /**
     * Declared in the body, so the data class's equals, hashCode, copy and toString see only the
     * strings; a copy recomputes its own Ints.
     */
    val _rowBackColor: Int by lazy { rowBackColor.parseToColor() }
    val _rowForeColor: Int by lazy { rowForeColor.parseToColor() }
    val _rowAlternatingBackColor: Int by lazy { rowAlternatingBackColor.parseToColor() }
    val _statusOfflineForeColor: Int by lazy { statusOfflineForeColor.parseToColor() }
    val _statusOnlineForeColor: Int by lazy { statusOnlineForeColor.parseToColor() }
    val _descriptionForeColor: Int by lazy { descriptionForeColor.parseToColor() }
    val _qrcodePanelForeColor: Int by lazy { qrcodePanelForeColor.parseToColor() }
    val _qrcodePanelBackColor: Int by lazy { qrcodePanelBackColor.parseToColor() }
    val _connectedDevicesForeColor: Int by lazy { connectedDevicesForeColor.parseToColor() }
    /**
     * The default synchronized lazy mode runs parseToColor once per instance after a successful
     * first read.
     */
    val _remainingTokenTimeForeColor: Int by lazy { remainingTokenTimeForeColor.parseToColor() }
}
