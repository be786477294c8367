package com.obteria.tvfellow.ui_extension

import android.view.View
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
 * Renders one DetailViewButton per action whose visibility is View.VISIBLE. The order of the
 * blocks below is the on-screen order, top to bottom.
 */
@Composable
fun MovieContextActionButtons(
    actionVisibility: ContextActionVisibility,
    actionClickListener: ContextActionClickListener,
    dismissAction: (() -> Unit)? = null,
    showSeriesRecordingWatchButton: Boolean = false
) {
    Column(
        modifier = Modifier.padding(start = 25.dp, top = 25.dp, end = 25.dp, bottom = 25.dp),
        verticalArrangement = Arrangement.spacedBy(15.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {

        // Only an exact View.VISIBLE counts, so INVISIBLE and GONE both drop the button without
        // reserving space.
        if (actionVisibility.resumeButtonVisibility() == View.VISIBLE) {
            DetailViewButton("\ue22f", getLabel(Label.txt_resume), onClick = {
                actionClickListener.resumeClicked(null)
            })
        }

        // showSeriesRecordingWatchButton forces the watch button even when its visibility says
        // otherwise.
        if (actionVisibility.watchButtonVisibility() == View.VISIBLE || showSeriesRecordingWatchButton) {
            DetailViewButton("\uf04b", getLabel(Label.txt_watch), onClick = {
                actionClickListener.watchClicked(null)
            })
        }
        // Trailer is the only action that also calls dismissAction. When dismissAction is null,
        // nothing is dismissed.
        if (actionVisibility.watchTrailerButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                "\ue132",
                getLabel(Label.txt_vod_trailer_watch),
                onClick = {
                    actionClickListener.watchTrailerClicked()
                    dismissAction?.invoke()
                })
        }

        // Add and remove use the same glyph and are told apart by faLight versus faSolid. The
        // Boolean selects add (true) or remove (false).
        if (actionVisibility.addBookmarkButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                "\uf02e",
                getLabel(Label.txt_watchlist_button_add),
                FontAwesomeIconTypography.faLight,
                onClick = {
                    actionClickListener.bookmarkClicked(true)
                })
        }
        if (actionVisibility.removeBookmarkButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                "\uf02e",
                getLabel(Label.txt_watchlist_button_remove),
                FontAwesomeIconTypography.faSolid,
                onClick = {
                    actionClickListener.bookmarkClicked(false)
                })
        }

        if (actionVisibility.removeFromMultiRoomButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                "\uf057",
                getLabel(Label.txt_multiroom_delete_from_lastviewed),
                FontAwesomeIconTypography.faSolid,
                onClick = {
                    actionClickListener.removeFromWatchlistClicked()
                }
            )
        }

        // The three download actions share one glyph. Start passes no typography, while delete and
        // abort use faSolid.
        if (actionVisibility.startDownloadButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                "\uf34a", getLabel(Label.txt_download_button),
                onClick = {
                    actionClickListener.startDownloadClicked()
                })
        }
        if (actionVisibility.deleteDownloadButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                "\uf34a", getLabel(Label.txt_download_delete_button),
                FontAwesomeIconTypography.faSolid,
                onClick = {
                    actionClickListener.deleteDownloadClicked()
                })
        }
        if (actionVisibility.abortDownloadButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                "\uf34a", getLabel(Label.txt_download_cancel_button),
                FontAwesomeIconTypography.faSolid,
                onClick = {
                    actionClickListener.abortDownloadClicked()
                })
        }
        if (actionVisibility.detailsButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                "\uf05a",
                getLabel(Label.txt_menu_detailview),
                onClick = {
                    actionClickListener.detailsClicked(null)
                })

        }
    }
}
