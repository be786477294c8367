/*
 * Scroll-driven layer effect that moves the layer up at half the scroll distance and fades it as
 * scrolling grows.
 */
package com.obteria.tvfellow.recording

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.obteria.com.vanek_core.utils.toPx

internal class GraphicsLayerScrollEffect(
    val scrollState: LazyListState,
    val imageCarouselHeight: Int
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Example: index 2 and offset 30 give 254, so translationY is -127.
        val scrollOffset = (scrollState.firstVisibleItemIndex * 112 +
                scrollState.firstVisibleItemScrollOffset).toFloat()
        graphicsLayer.translationY = -scrollOffset / 2f
        graphicsLayer.alpha = (-1f / imageCarouselHeight.toPx) * scrollOffset + 1
    }
}
