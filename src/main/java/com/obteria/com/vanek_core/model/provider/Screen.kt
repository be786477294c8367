/*
 * Holds screen display settings that Jackson maps to JSON, with the list selector image defaulting
 * to "alphamaske_fokus.png".
 */
package com.obteria.com.vanek_core.model.provider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.ALWAYS)
data class Screen(
    val invertedChannelLogos: Boolean? = false,
    val alphamaskListSelector: String? = "alphamaske_fokus.png"
)
