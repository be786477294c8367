/*
 * Holds radio display settings as an immutable data class that Jackson maps to and from JSON.
 */
package com.obteria.com.vanek_core.model.provider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown keys are skipped when reading, and every property is written out, null ones included.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.ALWAYS)
data class Radio(
    val hideProgram: Boolean? = false,
    val screenSaverTimeout: Int = 10,
    val selectorAlphamask: String? = "",
    val invertedChannelLogos: Boolean? = true,
    val showChannelName: Boolean? = null
)
