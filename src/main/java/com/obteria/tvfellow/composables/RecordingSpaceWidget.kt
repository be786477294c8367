/*
 * Renders a card that summarises recording storage from a RecordingSpace. It shows a header with a
 * title and the total-space text, a horizontal usage bar with the used percentage beside it, and a
 * legend row of three colour-keyed texts. The bar is built from stacked boxes whose widths come
 * from the percent fields, so the used and scheduled segments start at the same left edge. The
 * three legend texts read one remembered font size, which the last legend text shrinks when its
 * layout overflows, so all three stay the same size.
 */
package com.obteria.tvfellow.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obteria.com.vanek_core.model.recording.RecordingSpace
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

/**
 * Fixed sample data and colours so the widget can render in the IDE preview without live data.
 */
@Preview
@Composable
fun RecordingSpaceWidgetPreview() {
    RecordingSpaceWidget(
        space = RecordingSpace(100, 100, 25, 25, 10, 10, 3, 3),
        modifier = Modifier,
        backColor = Color.LightGray,
        textColor = Color.Black,
        totalSpaceColor = Color.White,
        usedSpaceColor = Color.Gray,
        scheduledSpaceColor = Color.Black
    )
}

/**
 * The caller supplies every colour. The passed modifier heads the outer chain, so the caller's
 * modifiers apply before the shadow, width, background, height and padding added here.
 */
@Composable
fun RecordingSpaceWidget(
    space: RecordingSpace,
    modifier: Modifier,
    backColor: Color,
    textColor: Color,
    totalSpaceColor: Color,
    usedSpaceColor: Color,
    scheduledSpaceColor: Color
) {
    // One shape is shared by the shadow, the card background and the bar segments so their corners
    // match.
    val cornerShape: Shape = RoundedCornerShape(4.dp)
    // Starts at 12sp and is only ever multiplied down in onTextLayout below. Because it is
    // remembered, the reduced size survives recomposition and is never restored while this
    // composable stays in the composition.
    var textSize by remember { mutableStateOf(12.sp) }
    var done by remember { mutableStateOf(false) }
    // Padding comes after background in the chain. The background and shadow therefore cover the
    // full 100dp height, and the 10dp inset only moves the content.
    Box(
        modifier = modifier
            .shadow(4.dp, cornerShape)
            .fillMaxWidth()
            .background(backColor, cornerShape)
            .height(100.dp)
            .padding(10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // alignByBaseline on both header texts lines up their baselines despite their
                // different styles and sizes. For these children it takes precedence over the
                // row's centre alignment.
                Text(
                    modifier = Modifier.alignByBaseline(),
                    text = getLabel(Label.txt_my_pvr_consumption),
                    color = textColor,
                    style = MobileCustomTypography.headline
                )
                Text(
                    modifier = Modifier.alignByBaseline(),
                    text = getLabel(
                        Label.txt_pvr_space_total_hours,
                        space.getTotalSpaceText()
                    ),
                    color = textColor,
                    style = MobileCustomTypography.bodyBold,
                    fontSize = 11.sp,
                    maxLines = 1
                )
            }
            Row(
                modifier = Modifier.padding(top = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the bar all the row width the percentage text does not take, so
                // the full track in totalSpaceColor stands for 100 percent.
                Box(
                    modifier = Modifier
                        .background(totalSpaceColor, cornerShape)
                        .weight(1f)
                        .height(20.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Drawn first and sized to used plus scheduled percent; the used box drawn
                    // after it covers its start. For example, used 25 and scheduled 10 give a 0.35
                    // width here, and the band from 0.25 to 0.35 stays visible as the scheduled
                    // part.
                    Box(
                        modifier = Modifier
                            .background(scheduledSpaceColor, cornerShape)
                            .fillMaxHeight()
                            .fillMaxWidth((space.scheduledSpaceInPercent + space.usedSpaceInPercent).toFloat() / 100)

                    )
                    // Drawn last in the Box, so it sits on top of the scheduled segment from the
                    // left edge.
                    Box(
                        modifier = Modifier
                            .background(usedSpaceColor, cornerShape)
                            .fillMaxHeight()
                            .fillMaxWidth((space.usedSpaceInPercent).toFloat() / 100)

                    )
                }

                // Shows only the used percentage, not used plus scheduled.
                Text(
                    modifier = Modifier.padding(start = 22.dp),
                    text = "${space.usedSpaceInPercent}%",
                    color = textColor,
                    style = MobileCustomTypography.headline
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Each legend dot's colour matches part of the bar: used, scheduled, and the track
                // colour for free.
                Row(
                    modifier = Modifier.padding(end = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .background(usedSpaceColor, RoundedCornerShape(8.dp))
                    )
                    // With Visible overflow and no onTextLayout, this text never triggers
                    // shrinking itself. It only follows the size set by the free-space text.
                    Text(
                        text = getLabel(Label.txt_total) + ": " + space.contentSpaceText,
                        color = textColor,
                        fontSize = textSize,
                        maxLines = 1,
                        overflow = TextOverflow.Visible,
                        style = MobileCustomTypography.bodyBold,
                    )
                }
                Row(
                    modifier = Modifier.padding(end = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .background(scheduledSpaceColor, RoundedCornerShape(8.dp))
                    )
                    Text(
                        text = getLabel(
                            Label.txt_pvr_space_scheduled,
                            space.scheduledSpaceText
                        ),
                        color = textColor,
                        fontSize = textSize,
                        maxLines = 1,
                        overflow = TextOverflow.Visible,
                        style = MobileCustomTypography.bodyBold,
                    )
                }
                Row(
                    modifier = Modifier.padding(end = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .background(totalSpaceColor, RoundedCornerShape(8.dp))
                    )
                    // Only this text reports its layout. It is the last child of the SpaceBetween
                    // row, so it gets whatever width remains after the two entries before it and
                    // is the one squeezed when the legend is too wide.
                    Text(
                        text = getLabel(Label.txt_free) + ": " + space.freeSpaceText,
                        color = textColor,
                        fontSize = textSize,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MobileCustomTypography.bodyBold,
                        onTextLayout = { textLayoutResult ->
                            // Shrink the shared font size until the text fits
                            if (textLayoutResult.hasVisualOverflow) {
                                // Writing the state causes recomposition and a new layout of all
                                // three legend texts. This repeats while overflow remains, for
                                // example 12sp, then 11.4sp, then about 10.83sp, and stops at the
                                // first size that fits.
                                textSize *= 0.95f
                            }
                        }
                    )
                }
            }
        }
    }
}
