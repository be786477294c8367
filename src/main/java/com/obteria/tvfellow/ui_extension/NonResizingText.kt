package com.obteria.tvfellow.ui_extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

// Sp size that cancels out the system font scale
val TextUnit.nonScaledSp
    /**
     * Example: at fontScale 1.5, 20 sp becomes about 13.33 sp, which renders at the size 20 sp has
     * at scale 1.0.
     */
    @Composable get() = (this.value / LocalDensity.current.fontScale).sp
