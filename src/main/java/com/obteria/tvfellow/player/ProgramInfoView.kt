/*
 * Shows a panel about the current channel and program, fed by a PlayerViewModel and an optional
 * channel logo bitmap. The channel, program and programDetails streams are collected with
 * observeAsState, so the panel recomposes when any of them emits, while channelSorter is read
 * through its value. A header row with the sorter text and logo sits above a gradient divider.
 * Below it, a scrollable column lists the program name, EPG line, description and actors.
 */
package com.obteria.tvfellow.player

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.utils.CustomImage

@Composable
fun ProgramInfoView(playerViewModel: PlayerViewModel, currentChannelLogo: Bitmap?) {
  // With no initial value, observeAsState yields null until the stream has emitted, so every read
  // below must handle null.
  val channelState = playerViewModel.channel.observeAsState()
  val programState = playerViewModel.program.observeAsState()
  val programDetailsState = playerViewModel.programDetails.observeAsState()

  Column(modifier = Modifier.fillMaxSize()) {

    Spacer(modifier = Modifier.height(8.dp).fillMaxWidth())


    Row(
      modifier = Modifier.fillMaxWidth().padding(start = 5.dp),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // Falls back to empty text when channelSorter holds no value.
      val channelSorterText = playerViewModel.channelSorter.value ?: ""

      Text(
        text = channelSorterText,
        color = Color.White,
        style = MobileCustomTypography.body
      )

      // The logo is drawn at 40 by 80 dp only when a bitmap is passed; otherwise the row holds
      // just the sorter text.
      if(currentChannelLogo != null) {
        CustomImage(imageBitmap = currentChannelLogo, modifier = Modifier.height(40.dp).width(80.dp))
      }
    }

    Spacer(modifier = Modifier.height(8.dp).fillMaxWidth())

    // A horizontal gradient spaces its ten colours evenly, at steps of 1/9 of the width.
    // Transparent at the left edge fades to half-alpha white at about 11%, and the line is solid
    // white from about 22% onward.
    Box(
      modifier = Modifier
        .height(1.dp)
        .fillMaxWidth()
        .background(
          brush = Brush.horizontalGradient(
            colors = listOf(
              Color.Transparent,
              Color.White.copy(alpha = 0.5f),
              Color.White, Color.White, Color.White, Color.White,
              Color.White, Color.White, Color.White, Color.White
            )
          )
        )
    )

    Spacer(modifier = Modifier.height(8.dp).fillMaxWidth())

    // Scroll is applied before padding, so the 5 dp insets lie inside the scrolling content.
    Column(modifier = Modifier
      .verticalScroll(rememberScrollState())
      .padding(start = 5.dp, end = 5.dp)) {
      val program = programState.value
      Text(
        text = program?.name ?: "",
        color = Color.White,
        style = MobileCustomTypography.body
      )

      Spacer(modifier = Modifier.height(8.dp).fillMaxWidth())

      // The EPG line needs both program and channel to be present, even though only program
      // supplies the text.
      if(programState.value != null && channelState.value != null) {
        Text(
          text = programState.value?.pipedEpgInfo ?: "",
          color = Color.White,
          style = MobileCustomTypography.smallBody
        )

        Spacer(modifier = Modifier.height(8.dp).fillMaxWidth())
      }
      // The whole details block is skipped while details are null; description and actors are each
      // optional on their own.
      programDetailsState.value?.let { details ->

        details.description?.let { desc ->

          Text(
            text = desc,
            color = Color.White,
            style = MobileCustomTypography.smallBody
          )

          // Together, these two spacers leave a 16 dp gap after the description.
          Spacer(modifier = Modifier.height(8.dp).fillMaxWidth())
          Spacer(modifier = Modifier.height(8.dp).fillMaxWidth())
        }


        details.actors?.let {
          // The heading is drawn only for a non-empty list, so an empty actor list shows nothing.
          if(it.isNotEmpty()) {
            Text(
              text = getLabel(Label.txt_actors),
              color = Color.White,
              style = MobileCustomTypography.body
            )

            for (actor in it) {
              Text(
                text = actor,
                color = Color.White,
                style = MobileCustomTypography.smallBody
              )
            }
          }
        }
      }

      Spacer(modifier = Modifier.height(8.dp).fillMaxWidth())
    }
  }
}


/**
 * Pads numbers below 10 to two digits, for example 7 becomes "07" and 12 stays "12".
 */
private fun formatEpisodeInfo(number: Int): String {
  return if (number < 10) "0$number" else "$number"
}
