/*
 * Uses the same lazy string-to-Int scheme as the textbox variant, with generic fore, back, error
 * fore and error back colors.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class DirectChannelNumberInputColorsV2 constructor(private val foreColor: String = "0xFFFFFFFF",
                                                      private val backColor: String = "0xFF000000",
                                                      private val errorForeColor: String = "0x00000000",
                                                      private val errorBackColor: String = "0x4FFF0000") {


    /**
     * If parseToColor throws, lazy stores no value, so the exception is raised again on each later
     * read of this property.
     */
    val _foreColor: Int by lazy { foreColor.parseToColor() }
    val _backColor: Int by lazy { backColor.parseToColor() }
    val _errorForeColor: Int by lazy { errorForeColor.parseToColor() }
    val _errorBackColor: Int by lazy { errorBackColor.parseToColor() }

}
