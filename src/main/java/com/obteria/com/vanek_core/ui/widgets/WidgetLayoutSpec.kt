/*
 * Grid placement of a widget: start row and column, plus spans.
 */
package com.obteria.com.vanek_core.ui.widgets

data class WidgetLayoutSpec(
    val rowIndex: Int,
    val rowSize: Int,
    val columnIndex: Int,
    val columnSize: Int
)
