package com.obteria.com.vanek_core.model.provider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are ignored, and every field is written out, nulls included. Times are in ms.
 * An explicit null can replace a default, so readers must handle null. URL fields default to empty
 * strings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class Coverflow(
    // Bildwechsel in ms
    val imageRefreshInterval: Int? = 4000,
    // Fade-Time in ms
    val animationTimeFade: Int? = 800,
    // Blend-Time in ms
    val animationTimeBlend: Int? = 800,
    // Alpha für Blending
    val blendingAlpha: Int? = 100,
    // url des Bildes für gesperrten Zustand
    val lockedImage: String? = "",
    // invertiertes Logo im Menu bei Selection
    val invertedChannelLogos: Boolean? = true,
    // Menutimeout
    val selectionTimeout: Int? = 500,
    // Animationsdauer für Scrollen
    val scrollAnimationTime: Int? = 200,
    // Cursor übersteht in px in den Rand hinein
    val cursorOverlap: Int? = 10,
    // url für Pfeil oben
    val alphamaskIconTop: String? = "",
    // url für Pfeil unten
    val alphamaskIconBottom: String? = "",
    // url für Header
    val alphamaskHeader: String? = "",
    // url für Footer
    val alphamaskFooter: String? = ""
)
