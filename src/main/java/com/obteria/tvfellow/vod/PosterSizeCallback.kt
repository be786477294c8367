/*
 * Layout callback that reads the measured size of a poster and converts its pixel height and width
 * to dp with pxToDp.
 */
package com.obteria.tvfellow.vod

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.utils.pxToDp

internal object PosterSizeCallback : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        val height = coordinates.size.height.pxToDp()
        val width = coordinates.size.width.pxToDp()
    }
}
