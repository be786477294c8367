/*
 * Draws a pill-shaped, elevated card with an icon glyph and, optionally, a label beside it.
 * Whether the label is non-empty decides both the card width and whether a second Text is
 * composed. Colors fall back to the accent text color from ColorManager when the caller passes
 * none.
 */
package com.obteria.tvfellow.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obteria.com.vanek_core.model.util.IconData
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp

@Composable
internal fun CoverIconBanner(
    modifier: Modifier,
    iconData: IconData,
    textColor: Color? = null,
    textStyle: TextStyle? = null,
    text: String = "",
    backgroundColor: Color,
    applyShadowOnIcon: Boolean = false
) {
    // Width depends only on whether text is empty: "New" gives a 125 by 40 dp card, while "" gives
    // 40 by 40 dp. A 50 dp corner on a 40 dp height rounds the ends fully, so the icon-only case
    // is a circle.
    Card(
        modifier = modifier
            .size(width = if (text.isNotEmpty()) 125.dp else 40.dp, height = 40.dp),
        shape = RoundedCornerShape(CornerSize(50.dp)),
        backgroundColor = backgroundColor,
        elevation = 5.dp,

    ) {
        Box(
            modifier = Modifier.padding(start = 8.dp, end = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The glyph is text from iconData.uniCode at a non-scaled 24 sp, so its size
                // ignores the user's font scale.
                Text(
                    text = iconData.uniCode,
                    color = iconData.iconColor ?: ColorManager.accentText().toComposeColor(),
                    fontSize = 24.sp.nonScaledSp,
                    textAlign = TextAlign.Center,
                    style = if(applyShadowOnIcon) {
                        // The copy keeps the icon's own style and adds only a black shadow, offset
                        // 4 px right and down with an 8 px blur.
                        iconData.textStyle.copy(
                            shadow =
                            Shadow(
                                color = Color.Black,
                                offset = Offset(4f,4f),
                                blurRadius = 8f,
                            )
                        )
                    } else iconData.textStyle,
                )
                if(text.isNotEmpty()) {
                    // The label uses plain 12.sp, so unlike the icon it follows the system font
                    // scale.
                    Text(
                        text = text,
                        color = textColor ?: ColorManager.accentText().toComposeColor(),
                        fontSize = 12.sp,
                        style = textStyle ?: MobileCustomTypography.body
                    )
                }
            }
        }
    }
}
