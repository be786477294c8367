/*
 * Holds prefix and suffix integers with upper and lower bounds, read by Jackson, where the postfix
 * fields map to the JSON keys suffix, suffixUpper and suffixLower.
 */
package com.obteria.com.vanek_core.model.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.ALWAYS)
@JsonIgnoreProperties(ignoreUnknown = true)
data class PrePostFix(
    @JsonProperty("suffix")
    val postfix: Int,
    @JsonProperty("suffixUpper")
    val postfixUpper: Int = 20,
    @JsonProperty("suffixLower")
    val postfixLower: Int = 0,
    val prefix: Int,
    val prefixUpper: Int = 20,
    val prefixLower: Int = 0
)
