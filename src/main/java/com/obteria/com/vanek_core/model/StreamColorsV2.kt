/*
 * Holds the JSON colour strings for stream bars, the PVR flag and markers. Each is exposed as an
 * Int colour that parseToColor computes on first read and caches for that instance. Unknown JSON
 * fields are ignored, and a copy() gets its own cache.
 */
package com.obteria.com.vanek_core.model

import android.graphics.Color
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class StreamColorsV2(
    private val availableBarColor: String = "0xFFFFFFFF",
    private val vodBarColor: String = "0xFF00909B",
    private val replayBarColor: String = "0xFF009FE3",
    private val pvrBarColor: String = "0xFF990000",
    private val pvrFlagColor: String = "0xFF990000",
    private val replayMarkerColor: String? = "",
    private val pvrMarkerColor: String? = "",
    private val vodMarkerColor: String = "0xFF00909B"
 ) {
    val _availableBarColor: Int by lazy { availableBarColor.parseToColor() }
    val _vodBarColor: Int by lazy { vodBarColor.parseToColor() }
    val _replayBarColor: Int by lazy { replayBarColor.parseToColor() }
    val _pvrBarColor: Int  by lazy { pvrBarColor.parseToColor() }
    val _pvrFlagColor: Int  by lazy { pvrFlagColor.parseToColor() }

    /**
     * A null marker string gives Color.TRANSPARENT without calling parseToColor. A non-null one,
     * including the empty default, goes through parseToColor.
     */
    val _replayMarkerColor: Int by lazy { replayMarkerColor?.parseToColor() ?: Color.TRANSPARENT }
    val _pvrMarkerColor: Int  by lazy { pvrMarkerColor?.parseToColor() ?: Color.TRANSPARENT }
    val _vodMarkerColor: Int by lazy { vodMarkerColor.parseToColor() }
 }
