/*
 * Draws a bordered "next episode" button for the player as a row holding a Font Awesome glyph and
 * a localized label. The caller supplies the click action and an outer modifier. A preview
 * composable renders it with a no-op action so it can be seen in the IDE.
 */
package com.obteria.tvfellow.player.playerview.controls

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp

@Composable
fun WatchNextButton(
    action: () -> Unit,
    modifier: Modifier
) {
    // The caller's modifier is applied first, so it sits outside everything else. Because
    // clickable comes before border, height and padding, the tap area covers the whole 55 dp
    // bordered box. The 15 dp top and bottom padding fall inside the border, leaving 25 dp of
    // content height. Unlike SkipButton, clickable keeps its default press indication here.
    Row(
        modifier = modifier
            .clickable { action() }
            .border(
                width = 1.dp,
                color = Color.White,
                shape = RoundedCornerShape(4.dp)
            )
            .height(55.dp)
            .padding(start = 10.dp, top = 15.dp, end = 10.dp, bottom = 15.dp),
        horizontalArrangement = Arrangement.spacedBy(
            space = 6.dp,
            alignment = Alignment.CenterHorizontally
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon uses the Font Awesome light face and goes through nonScaledSp, while the
        // label beside it uses plain 20.sp.
        Text(
            text = "\uf051",
            color = Color.White,
            fontSize = 25.sp.nonScaledSp,
            style = FontAwesomeIconTypography.faLight,
        )
        // The label text comes from getLabel with a Label key rather than a hard-coded string.
        Text(
            text = getLabel(Label.txt_contextmenu_next_episode),
            color = Color.White,
            fontSize = 20.sp,
            style = MobileCustomTypography.body,
        )
    }
}


@Preview
@Composable
fun WatchNextButtonPreview() {
    // The preview uses an empty action and 10 dp of bottom padding, so taps in the preview do
    // nothing.
    WatchNextButton(
        action = { },
        modifier = Modifier.padding(bottom = 10.dp)
    )
}
