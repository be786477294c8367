/*
 * Carries the data for an email login; Jackson leaves out null properties, so an unset
 * savedDeviceId never appears in the JSON.
 */
package com.obteria.com.vanek_core.model.login

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
data class EmailLoginInfo(
    val email: String,
    val password: String,
    val world: String,
    val device: String,
    @JsonProperty("type") val deviceType: Int,
    @JsonProperty("savedDeviceId") val savedDeviceId: String? = null
)
