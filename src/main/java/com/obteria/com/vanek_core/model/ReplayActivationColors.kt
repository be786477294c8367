/*
 * Holds nine screen color settings read from JSON as strings, each with a hex-style default used
 * when the field is absent. Each string is exposed through a matching underscore-prefixed property
 * that runs parseToColor on it the first time it is read.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ReplayActivationColors(
    private val buttonBackColor: String = "0x7FFFFFFF",
    private val buttonForeColor: String = "0xFF000000",
    private val buttonSelectedBackColor: String = "0xFFFFFFFF",
    private val captionBackColor: String = "0x7F51688C",
    private val captionForeColor: String = "0xFFE1E1E1",
    private val clockDateForeColor: String = "0xFFFFFFFF",
    private val clockTimeForeColor: String = "0xFFFFFFFF",
    private val textForeColor: String = "0xFFC8C8C8",
    private val textBackColor: String = "0xBF000000"
) {
    /**
     * Each lazy value is computed once per instance and then cached. Because these properties live
     * in the class body, equals, hashCode, toString and copy compare and carry only the nine
     * strings. A copy() made with new strings gets fresh lazy values.
     */
    val _buttonBackColor by lazy {
        buttonBackColor.parseToColor()
    }

    val _buttonForeColor by lazy {
        buttonForeColor.parseToColor()
    }

    val _buttonSelectedBackColor by lazy {
        buttonSelectedBackColor.parseToColor()
    }

    val _captionBackColor by lazy {
        captionBackColor.parseToColor()
    }

    val _captionForeColor by lazy {
        captionForeColor.parseToColor()
    }

    val _clockDateForeColor by lazy {
        clockDateForeColor.parseToColor()
    }

    val _clockTimeForeColor by lazy {
        clockTimeForeColor.parseToColor()
    }

    val _textForeColor by lazy {
        textForeColor.parseToColor()
    }
    val _textBackColor by lazy {
        textBackColor.parseToColor()
    }
}
