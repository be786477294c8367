/*
 * Draws a tappable circular download progress indicator with a percentage label, above a localized
 * cancel caption. One canvas paints three layers: a faint dark shade near the rim, an outlined
 * ring in the window text color, and an accent-colored wedge that grows clockwise from the top as
 * progress rises.
 */
package com.obteria.tvfellow.vod.download

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.Localization
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp

/**
 * Progress is read as a fraction from 0 to 1. It sets both the sweep and the label, so 0.25 gives
 * a 90 degree wedge and "25 %". Values outside that range are not clamped.
 */
@Composable
fun DownloadProgressView(
    progress: Float,
    diameter: Dp,
    textWidth: Dp,
    onClick: (() -> Unit) = {},
) {
    // Remembered so the same source survives recomposition. With indication set to null below,
    // taps show no ripple or highlight.
    val source = remember { MutableInteractionSource() }

    Column(
        modifier = Modifier.clickable(
            interactionSource = source,
            indication = null,
            enabled = true,
            onClick = onClick
        ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Square box sized by diameter. The canvas fills it, and the percentage text is centered
        // over the drawing.
        Box(
            modifier = Modifier.size(diameter, diameter),
            contentAlignment = Alignment.Center
        ) {
            // The five gradient stops are evenly spaced, so the shade stays transparent until
            // three quarters of the radius and then darkens toward the rim. The ring stroke is 4
            // px, not dp. The arc is inset 10 px on each side, so on a 100 px canvas the wedge
            // fills an 80 px square inside the ring. A start angle of 270 is the top.
            Canvas(
                modifier = Modifier.fillMaxSize(),
                onDraw = {
                    drawCircle(
                        brush = Brush.radialGradient(
                            listOf(
                                Color.Transparent,
                                Color.Transparent,
                                Color.Transparent,
                                Color.Transparent,
                                Color.Black.copy(0.125f)
                            )
                        ),
                        radius = size.minDimension / 2,
                        alpha = 1f
                    )
                    drawCircle(
                        color = ColorManager.windowBackgroundText().toComposeColor(),
                        radius = size.minDimension / 2,
                        alpha = 1f,
                        style = Stroke(width = 4f)
                    )

                    val progressColor = ColorManager.accent().toComposeColor().copy(alpha = 0.8f)
                    val progressArcOffset = 10f
                    drawArc(
                        color = progressColor,
                        startAngle = 270f,
                        sweepAngle = 360f * progress,
                        useCenter = true,
                        topLeft = Offset(progressArcOffset, progressArcOffset),
                        size = androidx.compose.ui.geometry.Size(size.width - 2 * progressArcOffset, size.height - 2 * progressArcOffset),
                        alpha = 1f,
                    )
                }
            )

            // toInt truncates, so 0.999 shows "99 %". The size goes through nonScaledSp, while the
            // caption below keeps plain 12 sp.
            Text(
                text = "${(progress * 100).toInt()} %",
                color = ColorManager.windowBackgroundText().toComposeColor(),
                style = MobileCustomTypography.headline.copy(fontSize = 11.sp.nonScaledSp)
            )
        }

        // The caption is fixed to textWidth and centered, so it wraps within that width instead of
        // widening the column.
        Text(
            text = Localization.get(Label.txt_download_cancel_button),
            modifier = Modifier.width(textWidth),
            color = ColorManager.windowBackgroundText().toComposeColor(),
            textAlign = TextAlign.Center,
            style = MobileCustomTypography.bodyBold.copy(fontSize = 12.sp)
        )
    }
}
