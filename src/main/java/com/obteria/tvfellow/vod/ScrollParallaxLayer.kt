/*
 * Drives a parallax header from list scroll, shifting a graphics layer upward and fading it out as
 * the LazyListState moves.
 */
package com.obteria.tvfellow.vod

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.obteria.com.vanek_core.utils.toPx

internal class ScrollParallaxLayer(
    private val scrollState: LazyListState,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        // Approximate scroll distance, counting 112 per fully scrolled item
        val scrollOffset = (scrollState.firstVisibleItemIndex * 112 + scrollState.firstVisibleItemScrollOffset).toFloat()
        // The layer moves at half the scroll speed, so an offset of 200 gives a translationY of
        // -100.
        layer.translationY = -scrollOffset / 2f
        // The alpha falls linearly from 1 at zero scroll to 0 once the offset reaches 232.toPx,
        // and it keeps dropping below 0 past that point.
        layer.alpha = (-1f / 232.toPx * scrollOffset) + 1
    }
}
