/*
 * Shows the player's current movie as a column of white text: title, info line, description and,
 * if any, a list of actors. The movie is read from the view model's LiveData, so each newly posted
 * movie redraws the panel. Until a value arrives, the three text fields render as empty strings.
 */
package com.obteria.tvfellow.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

@Composable
fun VodInfoView(playerViewModel: PlayerViewModel) {

    // The state holds null until the LiveData has a value, and each later emission triggers a
    // recomposition.
    val movie by playerViewModel.movie.observeAsState()
    // There are 5 dp of padding at the start, none at the end and 8 dp above and below, and the
    // children are spaced 8 dp apart.
    Column(
        modifier = Modifier.padding(
            start = 5.dp,
            top = 8.dp,
            end = 0.dp,
            bottom = 8.dp
        ),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    )  {
        Text(
            text = movie?.title ?: "",
            color = White,
            style = MobileCustomTypography.body
        )
        Text(
            text = movie?.pipedMovieInfo ?: "",
            color = White,
            style = MobileCustomTypography.smallBody
        )
        Text(
            text = movie?.description ?: "",
            color = White,
            style = MobileCustomTypography.smallBody
        )
        // With the 8 dp arrangement gap on each side, the actors block starts 8 + 8 + 8 = 24 dp
        // below the description.
        Spacer(
            modifier = Modifier
                .height(8.dp)
                .fillMaxWidth()
        )
        Column {
            // The heading and names appear only when actors is non-null and non-empty, with each
            // actor on its own line in list order.
            movie?.actors?.let { actors ->
                if (actors.isNotEmpty()) {
                    Text(
                        text = getLabel(Label.txt_actors),
                        color = White,
                        style = MobileCustomTypography.body
                    )
                    for (it in actors) {
                        Text(
                            text = it,
                            color = White,
                            style = MobileCustomTypography.smallBody
                        )
                    }
                }
            }
        }
    }
}
