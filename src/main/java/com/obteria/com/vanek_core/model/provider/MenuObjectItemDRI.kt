/*
 * Describes a recursive menu node for JSON binding: a name, an action, nested child nodes of the
 * same type, and a widget group id.
 */
package com.obteria.com.vanek_core.model.provider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON properties are skipped on read, and null fields are still written on output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)

data class MenuObjectItemDRI(
    val name: String?,
    val action: MenuAction?,
    val subitems: List<MenuObjectItemDRI>?,
    val widgetGroupId: Int
)
