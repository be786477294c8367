/*
 * Renders a tappable channel and program header for the player from the PlayerViewModel's channel,
 * program and channelSorter LiveData, read as Compose state so the header redraws when any of them
 * changes. The top row shows the channelSorter text, then the given logo bitmap, or the channel's
 * display name when no bitmap is passed. The second row shows an optional recording glyph, up to
 * two lines of program info and an arrow icon. A tap anywhere sets showProgramInfoView to true and
 * hides the player widgets, so the caller owns the flag that opens the detail view.
 */
package com.obteria.tvfellow.player.playerview.controls

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp
import com.obteria.tvfellow.utils.CustomImage

@Composable
fun PlayerProgramInfoWidget(
    showProgramInfoView: MutableState<Boolean>,
    playerViewModel: PlayerViewModel,
    currentChannelLogo: Bitmap?
) {
    // observeAsState yields null until each LiveData has a value, which is why every text below
    // falls back to an empty string.
    val channel by playerViewModel.channel.observeAsState()
    val program by playerViewModel.program.observeAsState()
    val channelSorter by playerViewModel.channelSorter.observeAsState()
    // remember keeps this flag across recompositions; only the effect below writes it, once each
    // time program changes.
    val showRecordingIndicator = remember { mutableStateOf(false) }

    // Show the recording dot for recordings and for programs currently being recorded
    LaunchedEffect(program) {
        // Clearing first keeps a previous program's dot from carrying over; if program is null the
        // flag stays false.
        showRecordingIndicator.value = false
        // The two checks are independent, so a Recording shows the dot even when its isRecording
        // is false.
        if (program is Recording) {
            showRecordingIndicator.value = true
        }
        program?.let {
            if (it.isRecording){
                showRecordingIndicator.value = true
            }
        }
    }

    // indication = null with its own interaction source gives the whole column a click with no
    // ripple; postValue hands the visibility change to the main thread, so it lands after
    // showProgramInfoView is already true.
    Column(
        modifier = Modifier
            .padding(start = 10.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    showProgramInfoView.value = true
                    playerViewModel.widgetVisibility.postValue(View.INVISIBLE)
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(
                text = channelSorter ?: "",
                color = Color.White,
                style =  MobileCustomTypography.body
            )

            // CENTER_INSIDE fits the bitmap inside the 80x40 dp box, keeping its aspect ratio and
            // never cropping it.
            if (currentChannelLogo != null) {
                CustomImage(
                    currentChannelLogo,
                    modifier = Modifier.height(40.dp).width(80.dp),
                    imageScale = ImageView.ScaleType.CENTER_INSIDE
                )
            } else {
                Text(
                    text = channel?.displayName ?: "",
                    color = Color.White,
                    style =  MobileCustomTypography.body
                )
            }
        }
        Row (
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ){
            // Reading .value here ties this row's recomposition to the flag set by the effect.
            if (showRecordingIndicator.value) {
                Text(
                    text = "\uF111",
                    color = ColorManager.pvrColor().toComposeColor(),
                    fontSize = 25.sp.nonScaledSp,
                    style = FontAwesomeIconTypography.faSolid
                )
                // The spacer appears only with the glyph, so without it the program text starts at
                // the row edge.
                Spacer(Modifier.width(6.dp))
            }

            // Width is capped at 400 dp, so long program info wraps to at most two lines and then
            // ends in an ellipsis.
            Text(
                modifier = Modifier.widthIn(min = 0.dp, max = 400.dp),
                text = program?.programInfo ?: "",
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style =  MobileCustomTypography.smallBody
            )
            // The icon has no click of its own; taps on it reach the Column's handler.
            Icon(
                imageVector = Icons.Filled.KeyboardArrowRight,
                contentDescription = "Enter",
                modifier = Modifier
                    .padding(start = 5.dp),
                tint = Color.White
            )
        }
    }
}
