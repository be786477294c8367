/*
 * Holds the color settings of the VOD detail view as strings in the constructor and exposes each
 * one through a matching underscore-prefixed property that converts it with parseToColor. The
 * conversion happens only when that property is first read.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON fields are skipped instead of failing deserialization, and the ALWAYS inclusion
 * rule keeps even null-valued properties in serialized output.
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
     * Each lazy value is computed once on first access and then cached. If parseToColor throws,
     * the exception reaches the caller and the next access tries again. These body properties are
     * outside the data class equals, hashCode and toString, which use only the raw strings.
     */
    val _buttonBackColor by lazy { buttonBackColor.parseToColor()}
    val _buttonForeColor by lazy { buttonForeColor.parseToColor()}

    val _titleForeColor by lazy { titleForeColor.parseToColor()}
    val _descriptionForeColor by lazy { descriptionForeColor.parseToColor()}
    val _castCaptionForeColor by lazy { castCaptionForeColor.parseToColor()}
    val _castForeColor by lazy { castForeColor.parseToColor()}
    val _metadataForeColor by lazy { metadataForeColor.parseToColor()}

    val _captionBackColor by lazy { captionBackColor.parseToColor()}
    val _descriptionBackColor by lazy { descriptionBackColor.parseToColor()}

    val _separatorForeColor by lazy { separatorForeColor.parseToColor()}

    val _headerBackColor by lazy { headerBackColor.parseToColor()}
    val _headerPageTitleForeColor by lazy { headerPageTitleForeColor.parseToColor()}
    val _headerDateForeColor by lazy { headerDateForeColor.parseToColor()}
    val _headerTimeForeColor by lazy { headerTimeForeColor.parseToColor()}

}
