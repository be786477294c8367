/*
 * Draws one episode row of a lazy list, picked by index from the list given at construction, as a
 * padded cover card with spacing. A poster scale state is shared with other code. While that state
 * equals its maximum, a dark clickable overlay covers the row, and a click passes the same state
 * and maximum to PosterScaleToggle.
 */
package com.obteria.tvfellow.vod

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.tvfellow.composables.VodEpisodeListCover

class EpisodeItem(
    private val items: List<Episode>,
    private val posterScaleFactor: MutableState<Float>,
    private val posterScaleFactorMax: Float,
    private val episodeClickAction: (Episode) -> Unit,
    private val bottomContextViewModel: BottomContextViewModel,
) {
    @Composable
    operator fun invoke(itemsIndexedScope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size, or the list lookup throws
        // IndexOutOfBoundsException.
        val item = items[index]
        Box(modifier = Modifier) {
            Column(modifier = Modifier) {
                // Extra top spacing before the first episode only
                if (index == 0) {
                    Spacer(modifier = Modifier
                        .height(10.dp)
                        .fillMaxWidth())
                }
                // The context-menu action is built from the view model and this exact episode, so
                // each row gets its own handler.
                VodEpisodeListCover(
                    modifier = Modifier.padding(25.dp, 0.dp, 25.dp, 0.dp), episode = item, clickAction = episodeClickAction,
                    showContextMenuAction = EpisodeClickHandler(bottomContextViewModel, item),
                    0.dp,
                )
                // This trailing 10dp gap follows every row, so row 0 gets 10dp both above and
                // below its cover.
                Spacer(modifier = Modifier
                    .height(10.dp)
                    .fillMaxWidth())
            }
            // Dims the item while the poster is at its maximum scale
            if (posterScaleFactor.value == posterScaleFactorMax) {
                // remember keeps one toggle across recompositions only while the overlay stays
                // composed, and it is rebuilt after the overlay leaves.
                val onClick = remember { PosterScaleToggle(posterScaleFactor, posterScaleFactorMax) }
                // matchParentSize sizes the overlay to the column, so the whole row is dimmed and
                // intercepts clicks.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clickable(onClick = onClick)
                        .background(Color.Black.copy(alpha = 0.7f)),
                )
            }
        }
    }
}
