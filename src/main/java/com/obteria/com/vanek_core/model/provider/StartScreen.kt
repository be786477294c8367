/*
 * Holds start screen logo, background and widget timing settings that Jackson maps to JSON, with
 * every field defaulting to null.
 */
package com.obteria.com.vanek_core.model.provider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown keys are ignored when reading, and null fields are still written out when serializing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.ALWAYS)
data class StartScreen(
    val logo: String? = null,
    val logoWidth: Int? = null,
    val logoAlignment: String? = null,
    val backgroundImage: String? = null,
    val resumeCurrentStream: Boolean? = null,
    val seperatorHeight: Int? = null,
    val widgetGroupChangeTimeout: Int? = null,
    val widgetScrollAnimationTime: Int? = null
)
