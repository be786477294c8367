/*
 * Shows the title and details of the movie or episode the player is on, from the view model's
 * movie LiveData: a title row with an optional SD/HD badge and a details row ending in an arrow.
 * Tapping anywhere in the column sets showProgramInfoView to true and posts INVISIBLE to the view
 * model's widgetVisibility, so the caller can swap this widget for the full program info view.
 */
package com.obteria.tvfellow.player.playerview.controls

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp

@Composable
fun PlayerVodInfoWidget(showProgramInfoView: MutableState<Boolean>, playerViewModel: PlayerViewModel){
    // Recomposes whenever the LiveData changes, and is null until it holds a value.
    val movieState by playerViewModel.movie.observeAsState()

    // The click has no indication, so there is no ripple, and the interaction source is remembered
    // so it stays the same across recompositions; postValue applies the visibility change later,
    // while the flag is set at once.
    Column(
        modifier = Modifier
            .padding(start = 10.dp, top = 10.dp)
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
                onClick = {
                    showProgramInfoView.value = true
                    playerViewModel.widgetVisibility.postValue(View.INVISIBLE)
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With no movie the column stays empty but keeps its padding and click handler.
        if (movieState != null) {

            // For an Episode with seriesTitle "Show", season 2, episode 5 and title "Pilot" this
            // gives "Show | S2 E5: Pilot"; any other movie falls back to its plain title.
            val episodeTitle = (movieState as? Episode)?.run { "$seriesTitle | S$season E${movieState?.episode}: $title" }
                ?: movieState?.title

            // Same Episode-first choice as the title: pipedEpisodeInfo for episodes, otherwise
            // pipedMovieInfo.
            val episodeInfo = (movieState as? Episode)?.run { pipedEpisodeInfo }
                ?: movieState?.pipedMovieInfo

            // Font Awesome glyphs for the SD / HD badge
            val streamQuality = when(playerViewModel.getStreamResolutionType()?.lowercase()){
                "sd" -> "\ue28a"
                "hd" -> "\ue1ae"
                else -> null
            }


            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                // A null title is shown as an empty string, and long titles are cut with an
                // ellipsis.
                Text(
                    modifier = Modifier.widthIn(min = 0.dp),
                    text = episodeTitle ?: "",
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    style = MobileCustomTypography.headline
                )

                // The badge appears only when the resolution type is "sd" or "hd" in any case;
                // anything else, or null, shows no badge.
                streamQuality?.let {
                    // The glyph sits in a fixed 32dp box with 8dp of it used as start padding.
                    Text(
                        modifier = Modifier
                            .size(32.dp)
                            .padding(start = 8.dp),
                        text = it,
                        fontSize = 25.sp.nonScaledSp,
                        color = Color.White,
                        style = FontAwesomeIconTypography.faLight
                    )
                }
            }

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top){
                // A null details string is shown as empty.
                Text(
                    modifier = Modifier.widthIn(min = 0.dp),
                    text = episodeInfo ?: "",
                    color = Color.White,
                    style = MobileCustomTypography.body
                )

                // The arrow is only decoration; taps are handled by the enclosing column.
                Icon(
                    modifier = Modifier.padding(start = 5.dp),
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    tint = Color.White,
                    contentDescription = "Enter"
                )
            }
        }
    }
}
