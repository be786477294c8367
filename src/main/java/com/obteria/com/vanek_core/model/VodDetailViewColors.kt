package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON fields are ignored, so extra keys from the server do not break deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class VodDetailViewColors(
    private val buttonBackColor:String = "0x7FFFFFFF",
    private val buttonForeColor:String = "0xFF000000",

    private val titleForeColor:String = "0xFFFFFFFF",
    private val descriptionForeColor:String = "0xFFFFFFFF",
    private val castCaptionForeColor:String = "0xFFC8C8C8",
    private val castForeColor:String = "0xFFF0F0F0",
    private val metadataForeColor:String = "0xFFFFFFFF",

    private val captionBackColor:String = "0xFFFFFFFF",
    private val descriptionBackColor:String = "0xFFFFFFFF",

    private val separatorForeColor:String = "0xFFFFFFFF",

    private val headerBackColor:String = "0xFFFFFFFF",
    private val headerPageTitleForeColor:String = "0xFFFFFFFF",
    private val headerDateForeColor:String = "0xFFFFFFFF",
    private val headerTimeForeColor:String = "0xFFFFFFFF"

) {

    /**
     * Each colour is parsed once, on first read, and then cached. Any error from parseToColor
     * appears only when that property is first used, not when the object is built. These lazy
     * values are outside equals and copy, which only carry the raw strings.
     */
    val _buttonBackColor by lazy { parseToColor(buttonBackColor)}
    val _buttonForeColor by lazy { parseToColor(buttonForeColor)}

    val _titleForeColor by lazy { parseToColor(titleForeColor)}
    val _descriptionForeColor by lazy { parseToColor(descriptionForeColor)}
    val _castCaptionForeColor by lazy { parseToColor(castCaptionForeColor)}
    val _castForeColor by lazy { parseToColor(castForeColor)}
    val _metadataForeColor by lazy { parseToColor(metadataForeColor)}

    val _captionBackColor by lazy { parseToColor(captionBackColor)}
    val _descriptionBackColor by lazy { parseToColor(descriptionBackColor)}

    val _separatorForeColor by lazy { parseToColor(separatorForeColor)}

    val _headerBackColor by lazy { parseToColor(headerBackColor)}
    val _headerPageTitleForeColor by lazy { parseToColor(headerPageTitleForeColor)}
    val _headerDateForeColor by lazy { parseToColor(headerDateForeColor)}
    val _headerTimeForeColor by lazy { parseToColor(headerTimeForeColor)}

}
