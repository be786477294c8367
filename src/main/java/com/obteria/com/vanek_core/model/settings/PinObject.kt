/*
 * Carries three nullable PINs under the same JSON names as the matching fields of
 * ParentalControlObject, but all three fields are read-only here.
 */
package com.obteria.com.vanek_core.model.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class PinObject (
        @JsonProperty
        val pin: String?,
        @JsonProperty
        val parentalPin: String?,
        @JsonProperty
        val adultPin: String?
)
