/*
 * Holds three header color strings and exposes each as an Int that parseToColor computes on first
 * read and then reuses for every later read.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class DefaultScreenHeaderColors constructor(private val clockTimeForeColor: String = "0xFFFFFFFF",
                                                 private val clockDataForeColor: String = "0xFFFFFFFF",
                                                 private val pagetitleForeColor: String = "0xFFFFFFFF") {


    /**
     * These lazy values are not constructor parameters, so data class equals, hashCode, toString
     * and copy ignore them.
     */
    val _clockTimeForeColor: Int by lazy { clockTimeForeColor.parseToColor() }
    val _clockDataForeColor: Int by lazy { clockDataForeColor.parseToColor() }
    val _pagetitleForeColor: Int by lazy { pagetitleForeColor.parseToColor() }

}
