/*
 * Holds the login screen's color settings for Jackson mapping, using the shared default colors
 * when constructed without any.
 */
package com.obteria.com.vanek_core.model.provider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.obteria.com.vanek_core.model.LoginThemeColors

/**
 * Unknown JSON fields are ignored on reading, and colorProxy is always written, even when null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class LoginTheme(
    val colorProxy: LoginThemeColors? = LoginThemeColors.defaultLoginThemeColors
)
