/*
 * Draws a fixed 150 by 40 dp button of semi-transparent black that holds a one-line white label
 * and, optionally, an icon glyph after it. Its tap handler and its icon are both switched by the
 * same isIconVisible flag.
 */
package com.obteria.tvfellow.player.playerview.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

@Composable
fun AdButton(
    buttonText: String = "Werbung",
    isVisible: Boolean = true,
    isIconVisible: Boolean = false,
    clickAction: () -> Unit = {},
) {
    // Hiding uses alpha 0, so the box still takes up its 150 by 40 dp in layout. Clickability
    // depends only on isIconVisible, not on isVisible.
    Box(
        modifier = Modifier
            .alpha(if (isVisible) 1f else 0f)
            .width(150.dp)
            .height(40.dp)
            .clickable(
                onClick = { clickAction() },
                enabled = isIconVisible,
            )
            .background(Color.Black.copy(alpha = 0.7f)),
        contentAlignment = Alignment.TopStart
    ) {
        // The row is centred explicitly, which overrides the Box's TopStart content alignment for
        // this child.
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // The box width is fixed, so a long label is cut to a single line ending in an
            // ellipsis instead of wrapping.
            Text(
                text = buttonText,
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = MobileCustomTypography.smallBody
            )
            // The icon appears exactly when the click handler is enabled, so it shows the user
            // that the button can be tapped.
            if (isIconVisible) {
                Text(
                    text = "\uf051",
                    modifier = Modifier.padding(start = 5.dp),
                    color = Color.White,
                    fontSize = 25.sp,
                    style = FontAwesomeIconTypography.faLight,
                )
            }
        }
    }
}
