/*
 * Holds an entry's text, an optional lambda returning any value, and a flag that defaults to true.
 */
package com.obteria.tvfellow.ui_extension

data class ContextMenuActionButton(
    val data: (() -> Any?)?,
    val text: String,
    val closeAfterExecution: Boolean = true
)
