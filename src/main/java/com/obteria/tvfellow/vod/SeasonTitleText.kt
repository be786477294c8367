/*
 * Composable slot that draws the given season title as Text. It uses the body style from
 * MobileCustomTypography and the window background text color from ColorManager.
 */
package com.obteria.tvfellow.vod

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

internal class SeasonTitleText (
    private val text: String
): @Composable () -> Unit {
    @Composable
    override fun invoke()  {
        Text(
            text = text,
            color = ColorManager.windowBackgroundText().toComposeColor(),
            style = MobileCustomTypography.body,
        )
    }
}
