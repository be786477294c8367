/*
 * Carries a token with its vendor and device; savedDeviceId may be absent and then stays null.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonProperty

data class ObteriaToken(
    val token: String,
    val vendor: String,
    val device: String,
    @JsonProperty("savedDeviceId")
    val savedDeviceId : String? = null
)
