/*
 * Renders a list of asset selection entries as rows in a lazy list and maps each click to a
 * PlayerViewModel call. The row label depends on the entry's concrete type, and unknown types or
 * zoom ids get an empty label. Audio and subtitle clicks are committed right after being selected.
 * Quality, zoom and sleep timer clicks are not committed here.
 */
package com.obteria.tvfellow.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.platform.LocalContext
import com.obteria.com.vanek_core.model.streaming.AssetSelection
import com.obteria.com.vanek_core.model.streaming.Audio
import com.obteria.com.vanek_core.model.streaming.SleepTimerOption
import com.obteria.com.vanek_core.model.streaming.StreamQualityAsset
import com.obteria.com.vanek_core.model.streaming.Subtitle
import com.obteria.com.vanek_core.model.streaming.Video
import com.obteria.com.vanek_core.model.streaming.VideoZoom
import com.obteria.com.vanek_core.model.streaming.VideoZoomAsset
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import java.util.Locale
import timber.log.Timber

/**
 * Lists the selectable values of [assetSelection]; clicking one applies it to [playerViewModel].
 */
internal fun LazyListScope.assetSelectionValueItems(
    assetSelection: List<AssetSelection>,
    playerViewModel: PlayerViewModel
) {
    // The index is used only to find the last row.
    itemsIndexed(assetSelection) { index, item ->
        val text = when (item) {
            is StreamQualityAsset -> item.quality?.mapToString(LocalContext.current) ?: ""
            is Video -> item.description
            is VideoZoomAsset -> when (item.id) {
                VideoZoom.ON.value -> "Zoom " + getLabel(Label.txt_on)
                VideoZoom.OFF.value -> "Zoom " + getLabel(Label.txt_off)
                else -> ""
            }
            is Audio -> {
                // Only the part before the first '-' of the language is shown
                (if (item.language.contains('-')) item.language.split('-')[0] else item.language)
                    .uppercase(Locale.ROOT)
            }
            is Subtitle -> item.language
            is SleepTimerOption -> item.description
            else -> ""
        }

        AssetSelectionValueItemView(
            text,
            item.isSelectedIndex,
            index != assetSelection.lastIndex
        ) {
            when (item) {
                is StreamQualityAsset -> item.quality?.let {
                    // Only pushed to the temporary quality stream; no commit follows here.
                    playerViewModel.temporaryStreamingQuality.onNext(it)
                }
                is VideoZoomAsset -> when (item.id) {
                    VideoZoom.ON.value -> playerViewModel.setZoomPlayer(true)
                    VideoZoom.OFF.value -> playerViewModel.setZoomPlayer(false)
                }
                is Audio -> {
                    // Select first, then commit, so the commit includes the new language.
                    playerViewModel.selectAudio(item.language)
                    playerViewModel.commitAssetSelection()
                }
                is Subtitle -> {
                    playerViewModel.selectSubtitle(item.id)
                    playerViewModel.commitAssetSelection()
                }
                is SleepTimerOption -> {
                    // The sleep timer choice is only stored and logged; no commit follows.
                    playerViewModel.selectSleepTimer(item.id)
                    Timber.e("do something because Sleeptimer was selected")
                }
                else -> Unit
            }
        }
    }
}
