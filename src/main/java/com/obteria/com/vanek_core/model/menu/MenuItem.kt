/*
 * Describes one node of a menu tree: an id, an optional action, nested subitems and protection
 * settings taken from the "protected" text. That raw text is private, and protectionType and
 * isProtected are both derived from it at construction. Nothing in this class assigns widgetGroup,
 * which starts as null.
 */
package com.obteria.com.vanek_core.model.menu

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class MenuItem(
    @JsonProperty(value = "id")
    val id: Int?,
    @JsonProperty(value = "action")
    val action: ItemAction?,
    @JsonProperty(value = "subitems")
    var subItems: List<MenuItem>?,
    @JsonProperty("name")
    val name: String = "",
    @JsonProperty("caption")
    val caption: String? = null,
    @JsonProperty(value = "widgetGroupId")
    val widgetGroupId: Int?,
    @JsonProperty(value = "protected")
    private val `protected`: String?,
    @JsonProperty(value = "parentalLevel")
    val parentalLevel: Int?
) : Serializable {

    var widgetGroup: MutableList<WidgetBundle>? = null
        private set
    /**
     * "protected" text that matches no ProtectionType value, empty text included, gives null.
     */
    val protectionType = `protected`?.let { p -> ProtectionType.values().firstOrNull { it.value == p } }
    /**
     * Any non-empty text counts as protected, even text that gives a null protectionType.
     */
    val isProtected = `protected`?.isNotEmpty() ?: false
}
