/*
 * Layout callback storing the text's pixel width, converted to Dp, in the shared map under its
 * index.
 */
package com.obteria.tvfellow

import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class TabWidthMeasure(
    private val tabWidths: MutableMap<Int, Dp>,
    private val index: Int,
    private val density: Density
) :
    (TextLayoutResult) -> Unit {

    override fun invoke(textLayoutResult: TextLayoutResult) {
        // A later layout replaces the width stored for the same index.
        tabWidths.put(
            index,
            with(density) { textLayoutResult.size.width.toDp() }
        )
    }
}
