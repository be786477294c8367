package com.obteria.tvfellow.ui_extension

import android.view.View.VISIBLE
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.ContextActionVisibility
import com.obteria.tvfellow.DetailViewButton

/**
 * Buttons appear top to bottom in the order they are emitted here. Each shows only when its
 * visibility is exactly VISIBLE, so INVISIBLE and GONE both drop it from the column instead of
 * leaving a gap.
 */
@Composable
fun ContextActionButtons(actionVisibility: ContextActionVisibility, actionClickListener: ContextActionClickListener, showSeriesRecordingWatchButton: Boolean = false) {
    Column (
        modifier = Modifier.padding(start = 25.dp, top = 25.dp, end = 25.dp, bottom = 25.dp),
        verticalArrangement = Arrangement.spacedBy(15.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ){
        if (actionVisibility.resumeButtonVisibility() == VISIBLE) {
            DetailViewButton("\ue22f", getLabel(Label.txt_resume)) { actionClickListener.resumeClicked(null)}
        }

        // The flag can only add the Watch button; it shows even when watchButtonVisibility() is
        // not VISIBLE, and false never hides it.
        if (actionVisibility.watchButtonVisibility() == VISIBLE || showSeriesRecordingWatchButton) {
            DetailViewButton("\uf04b", getLabel(Label.txt_watch)) { actionClickListener.watchClicked(null)}
        }

        if (actionVisibility.watchChannelButtonVisibility() == VISIBLE) {
            DetailViewButton("\uf26c", getLabel(Label.txt_to_channel)) { actionClickListener.watchChannelClicked(null)}
        }

        if (actionVisibility.recordButtonVisibility() == VISIBLE) {
            DetailViewButton("\uf192", getLabel(Label.txt_record)) { actionClickListener.recordClicked(null)}
        }

        if (actionVisibility.recordingSeriesButtonVisibility() == VISIBLE) {
            DetailViewButton("\ue4a3", getLabel(Label.txt_record_series)) { actionClickListener.seriesRecordClicked(null)}
        }

        if (actionVisibility.deleteButtonVisibility() == VISIBLE) {
            DetailViewButton("\uf1f8", getLabel(Label.txt_pvr_delete_button)) { actionClickListener.deleteClicked(null)}
        }

        if (actionVisibility.addBookmarkButtonVisibility() == VISIBLE) {
            // Add and remove share one glyph and differ only in light versus solid weight; true
            // here asks to add the bookmark, false below asks to remove it.
            DetailViewButton("\uf02e", getLabel(Label.txt_watchlist_button_add), FontAwesomeIconTypography.faLight) { actionClickListener.bookmarkClicked(true)}
        }

        if (actionVisibility.removeBookmarkButtonVisibility() == VISIBLE) {
            DetailViewButton("\uf02e", getLabel(Label.txt_watchlist_button_remove), FontAwesomeIconTypography.faSolid) { actionClickListener.bookmarkClicked(false)}
        }

        if (actionVisibility.removeFromMultiRoomButtonVisibility() == VISIBLE) {
            DetailViewButton("\uf057", getLabel(Label.txt_multiroom_delete_from_lastviewed), FontAwesomeIconTypography.faSolid) { actionClickListener.removeFromWatchlistClicked()}
        }

        if (actionVisibility.detailsButtonVisibility() == VISIBLE) {
            DetailViewButton("\uf05a", getLabel(Label.txt_menu_detailview)) { actionClickListener.detailsClicked(null)}
        }

    }
}
