/*
 * Pairs the kind of PIN guarding a menu with an fsk number, and ignores unknown JSON keys on read.
 */
package com.obteria.com.vanek_core.model.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class MenuPinProtection (
        @JsonProperty
        val type: PinType?,
        @JsonProperty
        val fsk: Int
)
