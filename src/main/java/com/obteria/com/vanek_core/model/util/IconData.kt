/*
 * Pairs a glyph string with its text style and an optional color.
 */
package com.obteria.com.vanek_core.model.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

data class IconData(
    val uniCode: String,
    val textStyle: TextStyle,
    val iconColor: Color? = null,
)
