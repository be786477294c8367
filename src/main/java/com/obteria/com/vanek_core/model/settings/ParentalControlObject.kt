/*
 * Carries the parental-control settings read from JSON: an active flag, three PINs, an age level
 * with its label, adult-content and menu-protection details, and unlock limits. Only the three PIN
 * fields are var, so they alone can be changed in place after decoding.
 */
package com.obteria.com.vanek_core.model.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Built without them, maxUnlockTries is 3 and both durations are 10.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ParentalControlObject (
        @JsonProperty
        val active: Boolean,
        @JsonProperty
        var pin: String?,
        @JsonProperty
        var parentalPin: String?,
        @JsonProperty
        var adultPin: String?,
        @JsonProperty
        val fsk: Int,
        @JsonProperty
        val fskLabel: String?,
        @JsonProperty
        val hasAdultContent: Boolean,
        @JsonProperty
        val menuPINProtection: MenuPinProtection?,
        @JsonProperty
        val maxUnlockTries: Int? = 3,
        @JsonProperty
        val pinLockedDur: Int? = 10,
        @JsonProperty
        val pinResetDur: Int? = 10,
        @JsonProperty
        val hideAdultPin: Boolean = false
)
