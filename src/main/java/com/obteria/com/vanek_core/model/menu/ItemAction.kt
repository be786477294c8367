/*
 * Holds the action behind a menu item, read by Jackson from JSON. The raw "type" value stays
 * private and is turned into the public ActionType once, at construction. A null raw value, or one
 * ActionType.from does not match, gives NotSet. Nested menuItems let an action carry its own
 * MenuItem tree, which is Serializable along with the rest.
 */
package com.obteria.com.vanek_core.model.menu

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Unknown JSON keys are skipped rather than failing the read, and Include.ALWAYS writes null
 * properties out too.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ItemAction(
    val genreId: Int?,
    val adult: Boolean?,
    val vodSubset: String?,
    val movieIds: MutableList<Int>?,
    val caption: String?,
    val url: String?,
    val sorters: MutableList<String>?,
    val id: Int?,
    val maxMovies: Int?,
    val excludedGenres: MutableList<Int>? = null,
    val bookmarkSorting: String? = null,
    val bookmarkContentTypes: MutableList<String>? = null,
    @JsonProperty(value = "type")
    private val actionType: Any?,
    @JsonProperty(value = "vodItemType")
    val vodItemType: String? = null,
    @JsonProperty(value = "menuItems")
    var menuItems: List<MenuItem>? = null,
    @JsonProperty(value = "includeScheduled")
    var includeScheduled: Boolean? = null,
    @JsonProperty(value = "pvrSorting")
    var pvrSorting: String? = null
) : Serializable {

    // The raw "type" value is either a name or a numeric code
    val type: ActionType = when (actionType) {
        is String -> ActionType.from(actionType) ?: ActionType.NotSet
        else -> actionType?.let { ActionType.from(it as Int)} ?: ActionType.NotSet
    }
}
