package com.obteria.com.vanek_core.model.provider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Same JSON rules as Coverflow. Defaults differ: the image refresh interval is 0 here, and the
 * separator height starts at -1.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class DetailScreenParams(
    // Alpha Maske Kopf
    val alphaMaskHeader: String? = "alphamaske_header.png",
    // Alpha Maske Stil
    val alphaMaskStil: String? = "",
    // Alpha Maske Text
    val alphaMaskText: String? = "",
    // Bildwechsel-Timer
    val imageRefreshInterval: Int? = 0,
    // Anzeige invertierte Kanallogos
    val invertedChannelLogo: Boolean? = false,
    // Höhe der Trennlinie
    val seperatorHeight: Int? = -1
)
