/*
 * Draws the channel and program pair at a lazy-list index as an EpgCover, passing the images view
 * model and the search view model as its context view model.
 */
package com.obteria.tvfellow.search

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.SearchViewModel
import com.obteria.tvfellow.composables.EpgCover

internal class RecordingContentLaneItem(
    private val items: List<Any?>,
    private val clickAction: (programEntry: ProgramEntry?) -> Unit,
    private val imagesViewModel: ImagesViewModel,
    private val searchViewModel: SearchViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Only the Pair type itself is checked at runtime, and its declared element types are
        // nullable, so either side may be null here.
        val (channelData, programEntry) = items[index] as Pair<ChannelData?, ProgramEntry?>
        // The click lambda reports this row's captured programEntry to clickAction.
        EpgCover(programEntry, channelData, { clickAction(programEntry) }, imagesViewModel, searchViewModel as BottomContextViewModel)
    }
}
