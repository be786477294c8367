/*
 * Turns a provider's optional color strings, read from JSON through Jackson, into Android color
 * ints. The strings are parsed once, in the property initializers, by parseToColor, and the ints
 * are exposed as the underscore-prefixed properties. A missing or empty string gives a null int,
 * except _currentSelection, which always gets a value. isEmpty() looks only at the raw strings, so
 * it does not depend on whether they parsed. EMPTY() builds an instance with every source null.
 */
package com.obteria.com.vanek_core.model

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
class ProviderColors(
    @JsonProperty("primary") private val primary: String?,
    @JsonProperty("primaryText") private val primaryText: String?,
    @JsonProperty("accent") private val accent: String?,
    @JsonProperty("accentText") private val accentText: String?,
    @JsonProperty("windowBackground") private val windowBackground: String?,
    @JsonProperty("windowBackgroundText") private val windowBackgroundText: String?,
    @JsonProperty("cellBackground") private val cellBackground: String?,
    @JsonProperty("cellBackgroundText") private val cellBackgroundText: String?,
    @JsonProperty("recordingFlag") private val pvrColor: String?,
    @JsonProperty("currentSelection") private val currentSelection: String?,
    @JsonProperty("recordingText") private val recordingText: String?
) {
    /**
     * Each call builds a new instance. With all inputs null, isEmpty() returns true and every
     * parsed color is null except _currentSelection, which falls back to Color.RED with alpha 122.
     */
    companion object {
        fun EMPTY() = ProviderColors(null, null, null, null, null, null, null, null, null, null, null)
    }

    /**
     * Colors are parsed eagerly at construction. Null and "" become null; any other string must parse, or
     * construction throws.
     */
    val _primary: Int? = this.primary?.takeIf { it.isNotEmpty() }?.let { parseToColor(it) }
    val _primaryText: Int? = this.primaryText?.takeIf { it.isNotEmpty() }?.let { parseToColor(it) }
    val _accent: Int? = this.accent?.takeIf { it.isNotEmpty() }?.let { parseToColor(it) }
    val _accentText: Int? = this.accentText?.takeIf { it.isNotEmpty() }?.let { parseToColor(it) }
    val _windowBackground: Int? = this.windowBackground?.takeIf { it.isNotEmpty() }?.let { parseToColor(it) }
    val _windowBackgroundText: Int? = this.windowBackgroundText?.takeIf { it.isNotEmpty() }?.let { parseToColor(it) }
    val _cellBackground: Int? = this.cellBackground?.takeIf { it.isNotEmpty() }?.let { parseToColor(it) }
    val _cellBackgroundText: Int? = this.cellBackgroundText?.takeIf { it.isNotEmpty() }?.let { parseToColor(it) }
    val _pvrColor: Int? = this.pvrColor?.takeIf { it.isNotEmpty() }?.let { parseToColor(it) }
    /**
     * _accent must stay declared above _currentSelection, because initializers run top to bottom
     * and the fallback below reads _accent; placed later, it would still be null there. Its alpha
     * is 0.48 × 255 = 122.4, truncated to 122. Note that the JSON key "recordingFlag" feeds
     * _pvrColor, and recordingText feeds _pvrColorText.
     */
    val _pvrColorText: Int? = this.recordingText?.takeIf { it.isNotEmpty() }?.let { parseToColor(it) }
    // Falls back to a semi-transparent accent (or red) when no selection color is given
    val _currentSelection: Int = this.currentSelection?.takeIf { it.isNotEmpty() }?.let { parseToColor(it) } ?: ColorUtils.setAlphaComponent(_accent ?: Color.RED, 0.48.times(255).toInt())

    // Accepts "0x"-prefixed or bare hex color strings
    private fun parseToColor(colorString: String): Int {
        // The "0x" match ignores case and replace swaps every occurrence for "#". For example,
        // "0xFF00FF00" becomes "#FF00FF00" and "0XFF0000" becomes "#FF0000", while "FF0000" simply
        // gains a leading "#".
        return Color.parseColor(if(colorString.contains("0x", true)) colorString.replace("0x", "#", true) else "#".plus(colorString))
    }

    /**
     * This is true only when all eleven raw strings are null or "". Unlike the parsed properties,
     * a non-empty but unparseable string makes this false.
     */
    fun isEmpty(): Boolean {
        return this.primary.isNullOrEmpty() && this.primaryText.isNullOrEmpty() && this.accent.isNullOrEmpty() && this.accentText.isNullOrEmpty() && this.windowBackground.isNullOrEmpty() && this.windowBackgroundText.isNullOrEmpty() && this.cellBackground.isNullOrEmpty() && this.cellBackgroundText.isNullOrEmpty() && this.pvrColor.isNullOrEmpty() && this.currentSelection.isNullOrEmpty() && this.recordingText.isNullOrEmpty()
    }
}
