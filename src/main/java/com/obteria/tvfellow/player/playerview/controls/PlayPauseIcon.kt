/*
 * Composable that draws the play or pause glyph as Font Awesome text and dims it when the button
 * is disabled, reading the paused state so it recomposes when that state changes.
 */
package com.obteria.tvfellow.player.playerview.controls

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp

class PlayPauseIcon(
    private val isPlayerPausedState: State<Boolean>,
    private val isPlayButtonEnabled: Boolean
) {

    @Composable
    operator fun invoke() {
        // Font Awesome glyphs: pause while playing, play otherwise
        val icon = if (isPlayerPausedState.value == false) {
            "\uf04c"
        } else "\uf04b"
        Text(
            text = icon,
            color = if (isPlayButtonEnabled) Color.White else Color.White.copy(alpha = 0.3f),
            fontSize = 30.sp.nonScaledSp,
            style = FontAwesomeIconTypography.faLight
        )
    }
}
