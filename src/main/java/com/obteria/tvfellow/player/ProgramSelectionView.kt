/*
 * Renders a full-screen dimmed overlay whose top holds a two-tab header (channels and programme
 * list) above a fading divider line. Two remembered booleans record which tab is active, and each
 * tab's click handler clears the other flag and sets its own. Tab receives its flag as selected,
 * so only the active tab shows its white underline. Tab and ItemDivider are small building blocks
 * used only by this header here.
 */
package com.obteria.tvfellow.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.CustomTypography
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.tvfellow.ColorManager

@Composable
fun ProgramSelectionView(backgroundAlpha: Float, closeCallback: () -> Unit = {}) {
    // Starts on the channel tab; because each click handler writes both flags, exactly one of the
    // two is true at any time.
    var showChannelSelectionList by remember { mutableStateOf(true) }
    var showProgramSelectionList by remember { mutableStateOf(false) }

    val accent = ColorManager.accent().toComposeColor()
    val accentGradientColors = listOf(
        accent,
        accent, accent, accent.copy(alpha = 0.9f), accent.copy(alpha = 0.6f), accent.copy(
            alpha = 0.3f
        ),
        Color.Transparent, Color.Transparent,
        Color.Transparent, Color.Transparent
    )

    val alphaColors = listOf(
        Color.Black.copy(alpha = 0.6f),
        Color.Black.copy(alpha = 0.6f),
        Color.Black.copy(alpha = 0.6f),
        Color.Black.copy(alpha = 0.6f),
        Color.Black.copy(alpha = 0.6f),
        Color.Black.copy(alpha = 0.6f),
        Color.Black.copy(alpha = 0.6f),
        Color.Black.copy(alpha = 0.6f),
        Color.Black.copy(alpha = 0.6f),
        Color.Transparent
    )
    // Outer layer dims the whole screen with black at backgroundAlpha, e.g. 0.5 lets half of the
    // content beneath show through.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Color.Black.copy(alpha = backgroundAlpha)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Brush.horizontalGradient spreads its ten colors evenly across the width at 0, 1/9 … 1,
        // so the panel is solid black up to 8/9 of the width and fades to transparent over the
        // final ninth.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            Color.Black, Color.Black, Color.Black, Color.Black,
                            Color.Black, Color.Black, Color.Black, Color.Black, Color.Black,
                            Color.Transparent
                        )
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header row spans 95% of the width, leaving the tabs clear of the transparent
                // right edge.
                Row(
                    modifier = Modifier.fillMaxWidth(0.95f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The source is remembered so it survives recomposition, and indication = null
                    // below suppresses the ripple on press.
                    val interactionSource1 = remember { MutableInteractionSource() }
                    // The first tab takes half of the row's width; the second tab's fillMaxWidth
                    // then fills whatever width the row has left, giving the other half.
                    Tab(
                        Modifier
                            .height(50.dp)
                            .fillMaxWidth(0.5f)
                            .clickable(
                                interactionSource = interactionSource1, indication = null
                            ) {
                                // Both flags change in the same click, so the next recomposition
                                // never sees both tabs selected or neither.
                                showProgramSelectionList = false
                                showChannelSelectionList = true
                            },
                        getLabel(Label.txt_menu_channels).uppercase(),
                        showChannelSelectionList
                    )

                    val interactionSource2 = remember { MutableInteractionSource() }
                    Tab(
                        Modifier
                            .height(50.dp)
                            .fillMaxWidth()
                            .background(Color.Transparent)
                            .clickable(
                                interactionSource = interactionSource2, indication = null
                            ) {
                                showChannelSelectionList = false
                                showProgramSelectionList = true
                            },
                        getLabel(Label.txt_menu_programme_list).uppercase(),
                        showProgramSelectionList
                    )
                }
                // A 1dp divider under the tabs.
                ItemDivider(
                    Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                )

                if (showChannelSelectionList) {
                }

                if (showProgramSelectionList) {
                }
            }
        }
    }
}

/**
 * Lays out a label with an underline indicator inside the height given by the caller's modifier.
 * SpaceBetween puts the empty spacer at the top, the 3dp underline at the bottom and the text
 * between them. The underline is always drawn and is only made transparent when unselected, so
 * switching tabs never changes the layout or shifts the text.
 */
@Composable
fun Tab(modifier: Modifier, text: String, selected: Boolean) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.fillMaxWidth())
        Text(
            text = text,
            color = Color.White,
            style = CustomTypography.HeadingSmall
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp)
                .background(if (selected) Color.White else Color.Transparent)
        )
    }

}

/**
 * Draws a horizontal line sized by the caller's modifier. With ten evenly spaced stops it stays
 * solid white up to 7/9 of the width, reaches half alpha at 8/9 and becomes transparent at the
 * right edge, matching the panel's fade.
 */
@Composable
fun ItemDivider(modifier: Modifier) {
    Box(
        modifier = modifier.background(
            Brush.horizontalGradient(
                listOf(
                    Color.White, Color.White, Color.White, Color.White,
                    Color.White, Color.White, Color.White, Color.White, Color.White.copy(alpha = 0.5f),
                    Color.Transparent
                )
            )
        )
    )
}
