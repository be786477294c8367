/*
 * Draws a tappable player control as a centered row with a white icon glyph followed by a white
 * one-line label. When it is disabled, the row is drawn at 30% opacity and ignores taps.
 */
package com.obteria.tvfellow.player.playerview.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

@Composable
fun PlayerActionButton(
    faIconCode: String = "",
    name: String = "Restart",
    enabled: Boolean = true,
    onClick : () -> Unit = {},
) {
    // Remembered so the same interaction source survives recomposition; pairing it with a null
    // indication removes the visual press feedback.
    val source = remember { MutableInteractionSource() }

    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.clickable(
            interactionSource = source,
            indication = null
        ) {
            // Taps are still received while disabled but dropped here, so onClick runs only when
            // enabled is true.
            if (enabled) onClick()
        }.padding(start = 20.dp, end = 20.dp)
            .alpha(if (enabled) 1f else 0.3f),
    ) {
        // faIconCode is drawn as plain text in the icon typography, so it should hold a glyph
        // character; the empty default shows no icon.
        Text(
            text = faIconCode,
            color = Color.White,
            style = FontAwesomeIconTypography.faLight
        )

        // The label stays on a single line, and its 5 dp start padding separates it from the icon.
        Text(
            text = name,
            modifier = Modifier.padding(start = 5.dp),
            color = Color.White,
            maxLines = 1,
            style = MobileCustomTypography.smallBody
        )
    }
}
