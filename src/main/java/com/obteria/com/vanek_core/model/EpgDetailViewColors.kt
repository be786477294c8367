/*
 * Holds fourteen color strings for an EPG detail view and exposes each one as an Int, produced by
 * parseToColor the first time it is read and cached afterwards. Jackson ignores unknown keys on
 * input, and JsonInclude.ALWAYS keeps properties even when null on output.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class EpgDetailViewColors(
    private val parentalInfoForeColor: String = "0xFFC8C8C8",
    private val subTitleForeColor: String = "0xFFC8C8C8",
    private val seriesInfoForeColor: String = "0xFFC8C8C8",
    private val descriptionForeColor: String = "0xFFFFFFFF",
    private val buttonBackColor: String = "0x7FFFFFFF",
    private val buttonForeColor: String = "0xFF000000",
    private val castCaptionForeColor: String = "0xFFC8C8C8",
    private val castForeColor: String = "0xFFF0F0F0",
    private val titleForeColor: String = "0xFFFFFFFF",
    private val channelForeColor: String = "0xFFFFFFFF",
    private val headerBackColor: String = "0xFFFFFFFF",
    private val separatorForeColor: String = "0xFFFFFFFF",
    private val descriptionBackColor: String = "0xFFFFFFFF",
    private val captionBackColor: String = "0xFFFFFFFF",
){
    /**
     * Each underscore property uses Kotlin's default synchronized lazy, so concurrent first reads
     * still parse once; being body properties, they stay out of the data class equals, hashCode,
     * toString and copy.
     */
    val _parentalInfoForeColor: Int by lazy { parentalInfoForeColor.parseToColor() }
    val _subTitleForeColor: Int by lazy { subTitleForeColor.parseToColor() }
    val _seriesInfoForeColor: Int by lazy { seriesInfoForeColor.parseToColor() }
    val _descriptionForeColor: Int by lazy { descriptionForeColor.parseToColor() }
    val _buttonBackColor: Int by lazy { buttonBackColor.parseToColor() }
    val _buttonForeColor: Int by lazy { buttonForeColor.parseToColor() }
    val _castCaptionForeColor: Int by lazy { castCaptionForeColor.parseToColor() }
    val _castForeColor: Int by lazy { castForeColor.parseToColor() }
    val _titleForeColor: Int by lazy { titleForeColor.parseToColor() }
    val _channelForeColor: Int by lazy { channelForeColor.parseToColor() }
    val _headerBackColor: Int by lazy { headerBackColor.parseToColor() }
    val _separatorForeColor: Int by lazy { separatorForeColor.parseToColor() }
    val _descriptionBackColor: Int by lazy { descriptionBackColor.parseToColor() }
    /**
     * Reading this parses only captionBackColor, and colors never read are never parsed.
     */
    val _captionBackColor: Int by lazy { captionBackColor.parseToColor() }
}
