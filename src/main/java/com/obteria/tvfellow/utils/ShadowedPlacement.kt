package com.obteria.tvfellow.utils

import androidx.compose.ui.layout.Placeable

internal class ShadowedPlacement(
    private val shadowPlaceable: Placeable,
    private val offsetXPx: Int,
    private val blurRadiusPx: Int,
    private val offsetYPx: Int,
    private val contentPlaceable: Placeable
): (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        // Example: offset 4 and blur 8 place the shadow at -4.
        with(placementScope) {
            // Shift the shadow back by the blur radius so the blur spreads around the offset position
            shadowPlaceable.placeRelative(
                x = offsetXPx - blurRadiusPx,
                y = offsetYPx - blurRadiusPx
            )
            // Placed after the shadow so it draws on top.
            contentPlaceable.placeRelative(0, 0)
        }
    }
}
