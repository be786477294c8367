package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown keys in the incoming JSON are ignored instead of failing the whole read. Every property
 * is written out on serialization, even when it still holds its default.
 */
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
     * Each string is parsed once, on first read, and then cached. A bad value therefore fails
     * here, not during deserialization. These cached values are not part of equals, hashCode or
     * copy.
     */
    val _parentalInfoForeColor: Int by lazy { parseToColor(parentalInfoForeColor) }
    val _subTitleForeColor: Int by lazy { parseToColor(subTitleForeColor) }
    val _seriesInfoForeColor: Int by lazy { parseToColor(seriesInfoForeColor) }
    val _descriptionForeColor: Int by lazy { parseToColor(descriptionForeColor) }
    val _buttonBackColor: Int by lazy { parseToColor(buttonBackColor) }
    val _buttonForeColor: Int by lazy { parseToColor(buttonForeColor) }
    val _castCaptionForeColor: Int by lazy { parseToColor(castCaptionForeColor) }
    val _castForeColor: Int by lazy { parseToColor(castForeColor) }
    val _titleForeColor: Int by lazy { parseToColor(titleForeColor) }
    val _channelForeColor: Int by lazy { parseToColor(channelForeColor) }
    val _headerBackColor: Int by lazy { parseToColor(headerBackColor) }
    val _separatorForeColor: Int by lazy { parseToColor(separatorForeColor) }
    val _descriptionBackColor: Int by lazy { parseToColor(descriptionBackColor) }
    val _captionBackColor: Int by lazy { parseToColor(captionBackColor) }
}
