/*
 * Draws a 48 dp tap target holding a Font Awesome glyph centered at 32 dp, used as a player
 * control that can be shown disabled. The caller passes the glyph as text, and the enabled flag
 * both dims the glyph and gates the click callback.
 */
package com.obteria.tvfellow.player.playerview.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp

@Composable
fun SkipButton(
    faIconCode: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // The remembered source is paired with indication = null, so taps show no ripple or press
    // highlight.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .size(48.dp)
            .clickable(indication = null, interactionSource = interactionSource) {
                // Taps still reach the clickable while disabled; they are dropped here rather than
                // by clickable's own enabled flag.
                if (enabled)
                    onClick()
            },
        contentAlignment = Alignment.Center
    ) {
        // When disabled, the glyph stays white but at 30% alpha.
        Text(
            modifier = Modifier.size(32.dp),
            text = faIconCode,
            color = if (enabled) Color.White else Color.White.copy(alpha = 0.3f),
            fontSize = 25.sp.nonScaledSp,
            style = FontAwesomeIconTypography.faLight,
        )
    }
}
