/*
 * Holds the settings of one action as a Jackson-mapped data class. Every property is nullable and
 * defaults to null, so absent keys stay null.
 */
package com.obteria.com.vanek_core.model.program

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped when reading, and null properties are still written out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class MessageAction(
    var type: String? = null,
    val caption: String? = null,
    var menuId: Int? = null,
    var url: String? = null,
    var channelId: Int? = null,
    var notAvailableImage: String? = null,
    val bookmarkSorting: String? = null,
    val bookmarkContentTypes: List<String>? = null,
    val movieId: Int? = null
)
