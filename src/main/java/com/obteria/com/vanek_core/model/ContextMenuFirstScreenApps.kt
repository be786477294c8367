/*
 * Holds the first-screen app colours as JSON-settable strings with defaults, exposing each as a
 * lazily parsed Int through parseToColor.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped instead of failing the read, and ALWAYS writes every property even
 * when it equals its default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ContextMenuFirstScreenApps(
    private val foreColor: String = "0xFF000000",
    private val iconColor: String = "0xFF000000",
    private val recordingIconColor: String = "0xFF990000",
    private val tooltipForeColor: String = "0xFFFFFFFF",
    private val backColor: String = "0x7FFFFFFF",
    private val selectedBackColor: String = "0xFFFFFFFF"
){
    val _foreColor: Int by lazy { foreColor.parseToColor() }
    val _iconColor: Int by lazy { iconColor.parseToColor() }
    val _recordingIconColor: Int by lazy { recordingIconColor.parseToColor() }
    val _tooltipForeColor: Int by lazy { tooltipForeColor.parseToColor() }
    val _backColor: Int by lazy { backColor.parseToColor() }
    val _selectedBackColor: Int by lazy { selectedBackColor.parseToColor() }
}
