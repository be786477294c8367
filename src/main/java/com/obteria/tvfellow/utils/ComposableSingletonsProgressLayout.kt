/*
 * Holds one composable lambda, created once and reused, that draws the try-again label in a
 * RowScope content slot and colours it with ColorManager's accent text colour.
 */
package com.obteria.tvfellow.utils

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.tvfellow.ColorManager

internal object ComposableSingletonsProgressLayout {
    // Content of the try-again button
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = getLabel(Label.txt_try_again),
            color = ColorManager.accentText().toComposeColor(),
        )
    }
}
