/*
 * Carries the recorder screen's ten colors as hex strings with defaults and exposes each one as an
 * Int that parseToColor converts lazily. The annotations make Jackson skip unknown JSON fields and
 * include every property, even null ones, when writing. The Int properties have no backing
 * constructor value, so they are always derived from the strings.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Equality, hashCode and copy of the data class use only the ten constructor strings, so two
 * instances with equal strings are equal whether or not any color has been read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class RecorderColors(
        private val listRowSelectedBackColor: String = "0xFFFFFFFF",
        private val listRowAlternatingBackColor: String = "0x96C8C8C8",
        private val listRowBackColor: String = "0x96FFFFFF",
        private val listForeColor: String = "0xE5141414",
        private val footerBackColor: String = "0xEFFFFFFF",
        private val progressbarBackColor: String = "0xFF787878",
        private val progressbarProgressBackColor: String = "0xFF000000",
        private val footerForeColor: String = "0xFF141414",
        private val newRecordingIndicatorForeColor: String = "0xE5141414",
        private val noDataForeColor: String = "0xFFFFFFFF"
) {
    // Color values parsed from the hex strings on first access
    val _listRowSelectedBackColor: Int by lazy { listRowSelectedBackColor.parseToColor() }
    val _listRowAlternatingBackColor: Int by lazy { listRowAlternatingBackColor.parseToColor() }
    val _listRowBackColor: Int by lazy { listRowBackColor.parseToColor() }
    val _listForeColor: Int by lazy { listForeColor.parseToColor() }
    val _footerBackColor: Int by lazy { footerBackColor.parseToColor() }
    val _progressbarBackColor: Int by lazy { progressbarBackColor.parseToColor() }
    val _progressbarProgressBackColor: Int by lazy { progressbarProgressBackColor.parseToColor() }
    val _footerForeColor: Int by lazy { footerForeColor.parseToColor() }
    val _newRecordingIndicatorForeColor: Int by lazy { newRecordingIndicatorForeColor.parseToColor() }
    /**
     * Each lazy here uses Kotlin's default synchronized mode, so threads that read a property for
     * the first time at once share one parse and one cached Int.
     */
    val _noDataForeColor: Int by lazy { noDataForeColor.parseToColor() }
}
