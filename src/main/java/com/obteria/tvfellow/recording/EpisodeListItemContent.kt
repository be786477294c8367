/*
 * Renders one row of a lazy list as an episode cover. It looks up the item by index in
 * populatedItems and passes both click callbacks through unchanged.
 */
package com.obteria.tvfellow.recording

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.tvfellow.composables.PvrEpisodeCover

class EpisodeListItemContent(
    private val populatedItems: List<Any?>,
    private val episodeClickAction: (Pair<Recording, ChannelData?>) -> Unit,
    private val showContextMenuAction: (Pair<Recording, ChannelData?>) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Each item must be a Pair whose first is a Recording and whose second is a non-null
        // ChannelData, or the casts below throw.
        val itemPair = populatedItems[index] as Pair<*, *>
        PvrEpisodeCover(
            modifier = Modifier.padding(start = 25.dp, end = 25.dp),
            recording = itemPair.first as Recording,
            channelData = itemPair.second as ChannelData,
            clickAction = episodeClickAction,
            showContextMenuAction = showContextMenuAction,
            verticalSpacing = 10.dp
        )
    }
}
