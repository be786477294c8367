package com.obteria.tvfellow.composables

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp

// Font Awesome glyph shown as the indicator of the season drop-down.
internal val seasonDropDownIndicator: @Composable () -> Unit = {
    Text(
        text           = "\uf078",
        color          = ColorManager.accentText().toComposeColor(),
        fontSize       = 10.sp.nonScaledSp,
        style          = FontAwesomeIconTypography.faLight
    )

}
