/*
 * Describes the action a widget triggers, as bound from JSON by Jackson. The raw "type" value is
 * turned into an ActionType once, when the object is built, through ActionType.from. The other
 * fields are optional parameters for that action, such as a menu, channel, URL or VOD filter, and
 * only menuItems can be reassigned later.
 */
package com.obteria.com.vanek_core.model.menu

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, and open lets subclasses reuse this mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
open class WidgetActionType(
    @JsonProperty("type") private val actionType: Any?,
    @JsonProperty("menuId") val menuId: Int?,
    @JsonProperty("channelId") val channelId: Int?,
    @JsonProperty("notAvailableImage") val notAvailableImage: String?,
    @JsonProperty("url") val url: String?,
    @JsonProperty("caption") val caption: String? = null,
    @JsonProperty("vodSubset") val vodSubset: String? = null,
    @JsonProperty("genreId") val genreId: Int? = null,
    @JsonProperty("maxMovies") val maxMovies: Int? = null,
    @JsonProperty("excludedGenres") val excludedGenres: List<Int>? = null,
    @JsonProperty("vodItemType") val vodItemType: String? = null,
    @JsonProperty("sorters") val sorters: List<String>? = null,
    @JsonProperty("menuItems") var menuItems: List<MenuItem>? = null,
    @JsonProperty("preselectedMenuId") val preselectedMenuId: Int? = null,
    @JsonProperty("movieIds") val movieIds: List<Int>? = null,
) {
    // The raw "type" value may arrive either as a name or as a numeric id
    val type: ActionType =
        when (actionType) {
            is String -> ActionType.from(actionType) ?: ActionType.NotSet
            // Null becomes NotSet, as does any name or id that ActionType.from does not match.
            null -> ActionType.NotSet
            else -> ActionType.from(actionType as Int) ?: ActionType.NotSet
        }
}
