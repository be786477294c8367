/*
 * Clamps an app bar offset to the vertical scroll it sees before the child, and consumes none of
 * that scroll.
 */
package com.obteria.tvfellow.mycontent

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * Custom NestedScrollConnection. Used for collapsing CollapsingAppBar.
 */
class CollapsingAppBarNestedScrollConnection(
    val appBarMaxHeight: Int
) : NestedScrollConnection {
    var appBarOffset by mutableIntStateOf(0)
        private set

    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        val delta = available.y
        val newOffset = appBarOffset + delta.toInt()
        // With appBarMaxHeight 200, offset -50 plus delta -180 is -230, clamped to -200; -50 plus
        // +80 is 30, clamped to 0.
        appBarOffset = newOffset.coerceIn(-appBarMaxHeight, 0)
        // Returning zero leaves the whole delta to the scrolling child.
        return Offset.Zero
    }
}
