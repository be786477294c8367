package com.obteria.com.vanek_core.model.provider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Represents the JSON derived Provider Base Settings object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class BaseSettings(
    val contextMenuSelectorStyle: String = "circle",
    val passwordChangeAllowed: Boolean = false,
    val passwordChangeRegex: String = "",
    val minPasswordLength: Int = 8,
    val passwordAllowedCharacters: String = ""
)
