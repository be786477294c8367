/*
 * Holds nine screen color settings as strings read by Jackson, each with a default, and exposes
 * each as an Int converted by parseToColor the first time it is read.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Extra keys in the input are skipped instead of failing binding, and on output every property is
 * written even when null or empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class SecuritySettingsV2Colors(
    private val listForeColor: String = "0xFFE1E1E1",
    private val listSelectedBackColor: String = "0xFF009FE3",
    private val contentBackColor: String = "0x99000000",
    private val descriptionForeColor: String = "0xFFE6E6E6",
    private val descriptionBackColor: String = "0xBF000000",
    private val inputCaptionForeColor: String = "0xFFFFFFFF",
    private val inputForeColor: String = "0xFFFFFFFF",
    private val inputBorderColor: String = "0xFF808080",
    private val inputFocusBorderColor: String = "0xFF009FE3"
){
    // Parsed color values, computed on first access
    val _listForeColor: Int by lazy { listForeColor.parseToColor() }
    /**
     * If parseToColor throws, the error appears at first read rather than at construction, and
     * lazy retries it on the next read.
     */
    val _listSelectedBackColor: Int by lazy { listSelectedBackColor.parseToColor() }
    /**
     * equals, hashCode and copy use only the constructor strings, so these cached Ints never
     * affect comparison; a copy parses again.
     */
    val _contentBackColor: Int by lazy { contentBackColor.parseToColor() }
    val _descriptionForeColor: Int by lazy { descriptionForeColor.parseToColor() }
    val _descriptionBackColor: Int by lazy { descriptionBackColor.parseToColor() }
    val _inputCaptionForeColor: Int by lazy { inputCaptionForeColor.parseToColor() }
    val _inputForeColor: Int by lazy { inputForeColor.parseToColor() }
    val _inputBorderColor: Int by lazy { inputBorderColor.parseToColor() }
    val _inputFocusBorderColor: Int by lazy { inputFocusBorderColor.parseToColor() }
}
