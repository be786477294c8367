/*
 * Draws a grid header whose text is the key string, in the bold body style at 20 sp.
 */
package com.obteria.tvfellow.vod

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.obteria.tvfellow.ui_extension.MobileCustomTypography

@Composable
internal fun LazyGridItemScope.VodListHeaderText(key: String) {
    // The fontSize argument takes precedence over any font size set in the style.
    Text(
        text = key,
        style = MobileCustomTypography.bodyBold,
        fontSize = 20.sp,
    )
}
