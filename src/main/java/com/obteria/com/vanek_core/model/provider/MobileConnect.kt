/*
 * Holds a mobile count limit and a QR code string, bound to JSON; the code string defaults to
 * empty.
 */
package com.obteria.com.vanek_core.model.provider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class MobileConnect(
    val maxMobiles: Int,
    val appQrCode: String = ""
)
