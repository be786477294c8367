/*
 * Places a group of widgets in a grid, as bound from JSON by Jackson: a row and column index, a
 * row and column size, and the widgets it holds; only id may be null.
 */
package com.obteria.com.vanek_core.model.menu

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class WidgetBundle(
    @JsonProperty("id") val id: Int?,
    @JsonProperty("rowIndex") val rowIndex: Int,
    @JsonProperty("rowSize") val rowSize: Int,
    @JsonProperty("columnIndex") val columnIndex: Int,
    @JsonProperty("columnSize") val columnSize: Int,
    @JsonProperty("widgets") val widgets: List<Widget>
)
