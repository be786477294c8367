/*
 * Draws one tab's title at a fixed 35 dp height and records its laid-out width into the shared map
 * under the tab's index.
 */
package com.obteria.tvfellow

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

/**
 * tabWidths is shared across tabs and written on every text layout, while density converts the
 * measured pixels to Dp.
 */
private class TabContent(
    private val tabItem: TabItem,
    private val tabWidths: MutableMap<Int, Dp>,
    private val index: Int,
    private val density: Density
) :
    @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(tab: ColumnScope) {
        // Each text layout, including those after recomposition, overwrites the width stored for
        // this index.
        Text(
            modifier = Modifier.height(35.dp),
            text = tabItem.title,
            color = ColorManager.windowBackgroundText().toComposeColor(),
            style = MobileCustomTypography.headline,
            onTextLayout = TabWidthMeasure(tabWidths, index, density)
        )
    }
}
