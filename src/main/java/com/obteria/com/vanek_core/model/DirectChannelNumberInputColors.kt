/*
 * Keeps four textbox color strings for direct channel number input. Each underscored property
 * converts its string with parseToColor only when first read.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped instead of failing deserialization, and ALWAYS keeps properties in
 * serialized output even when null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class DirectChannelNumberInputColors constructor(private val textboxForeColor: String = "0xFFFFFFFF",
                                                      private val textboxBackColor: String = "0xFF000000",
                                                      private val textboxBorderColor: String = "0x00000000",
                                                      private val textboxErrorBackColor: String = "0x4FFF0000") {


    val _textboxForeColor: Int by lazy { textboxForeColor.parseToColor() }
    val _textboxBackColor: Int by lazy { textboxBackColor.parseToColor() }
    val _textboxBorderColor: Int by lazy { textboxBorderColor.parseToColor() }
    /**
     * Each lazy value is computed once per instance, so a copy gets a fresh, separately computed
     * lazy value.
     */
    val _textboxErrorBackColor: Int by lazy { textboxErrorBackColor.parseToColor() }

}
