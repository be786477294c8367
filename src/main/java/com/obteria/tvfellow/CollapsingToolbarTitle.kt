/*
 * Renders a fixed title string as a composable lambda, drawing it as text in the primary text
 * colour with the title1 style.
 */
package com.obteria.tvfellow

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

private class CollapsingToolbarTitle(private val title: String) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(
            text = title,
            color = ColorManager.primaryText().toComposeColor(),
            style = MobileCustomTypography.title1
        )
    }
}
