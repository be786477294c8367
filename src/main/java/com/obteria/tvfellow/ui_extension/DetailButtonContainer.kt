/*
 * Builds the action area of an EPG detail screen in Compose: a left-aligned column of text buttons
 * for resume, watch and go-to-channel, followed by a centred row of icon buttons for recording,
 * deleting and watchlist actions. Each button appears only when the matching
 * ContextActionVisibility check returns View.VISIBLE, with the three Boolean parameters widening
 * or narrowing some of those checks. Every click is forwarded to ContextActionClickListener; most
 * calls pass null, and the bookmark calls pass true to add or false to remove.
 */
package com.obteria.tvfellow.ui_extension

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.ContextActionVisibility
import com.obteria.com.vanek_core.viewmodel.all.MainViewModel
import com.obteria.tvfellow.DetailViewButton
import com.obteria.tvfellow.DetailViewIconButton

import timber.log.Timber

@Composable
fun DetailButtonContainerEpg(
    actionVisibility: ContextActionVisibility,
    startPadding: Dp,
    mainViewModel: MainViewModel,
    actionClickListener: ContextActionClickListener,
    showSeriesRecordingWatchButton: Boolean = false,
    hideDeleteSeriesButton: Boolean = false,
    isScheduledRecording: Boolean = false
) {
    // The same startPadding value is applied to both the start and end edges, so the buttons sit
    // inside a symmetric horizontal inset.
    Column(
        modifier = Modifier.padding(start = startPadding, end = startPadding, top = 20.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        // This logs at error level from the composable body, so it runs on every composition and
        // recomposition.
        Timber.e("DetailButtonContainerEpg, compose")
        if (actionVisibility.resumeButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                faIcon = "\ue22f",
                buttonText = getLabel(Label.txt_resume),
                buttonClickAction = {
                    actionClickListener.resumeClicked(null)
                }
            )
        }

        // The watch button can be forced on by showSeriesRecordingWatchButton even when the
        // visibility check says it is hidden. For example, watchButtonVisibility() returns GONE
        // and the flag is true, so the button still appears.
        if (actionVisibility.watchButtonVisibility() == View.VISIBLE || showSeriesRecordingWatchButton) {
            DetailViewButton(
                faIcon = "\uf04b",
                buttonText = getLabel(Label.txt_watch),
                buttonClickAction = {
                    actionClickListener.watchClicked(null)
                }
            )
        }

        if (actionVisibility.watchChannelButtonVisibility() == View.VISIBLE) {
            DetailViewButton(
                faIcon = "\uf26c",
                buttonText = getLabel(Label.txt_to_channel),
                buttonClickAction = {
                    actionClickListener.watchChannelClicked(null)
                }
            )
        }

        // The icon buttons are centred and spaced 35dp apart, so however many are visible, the
        // group stays centred under the column.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 25.dp),
            horizontalArrangement = Arrangement.spacedBy(35.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top
        ) {
            if (actionVisibility.recordButtonVisibility() == View.VISIBLE) {
                DetailViewIconButton(
                    faIcon = "\uf192",
                    buttonText = getLabel(Label.txt_record),
                    buttonClickAction = {
                        actionClickListener.recordClicked(null)
                    }
                )
            }

            if (actionVisibility.recordingSeriesButtonVisibility() == View.VISIBLE) {
                DetailViewIconButton(
                    faIcon = "\ue4a3",
                    buttonText = getLabel(Label.txt_record_series),
                    buttonClickAction = {
                        actionClickListener.seriesRecordClicked(null)
                    }
                )
            }

            // This button and the one below both call deleteClicked, and the third check keeps
            // them from showing together. If deleteButtonVisibility and
            // deleteSeriesRecordingButtonVisibility are both VISIBLE, only the lower button
            // appears. hideDeleteSeriesButton suppresses only this button.
            if (actionVisibility.deleteButtonVisibility() == View.VISIBLE && !hideDeleteSeriesButton && actionVisibility.deleteSeriesRecordingButtonVisibility() != View.VISIBLE) {
                // A scheduled recording gets the cancel label instead of the delete label
                val labelText =
                    if (isScheduledRecording) getLabel(Label.txt_pvr_delete_scheduled_recording_button) else getLabel(
                        Label.txt_pvr_delete_button
                    )
                DetailViewIconButton(
                    faIcon = "\uf1f8",
                    buttonText = labelText,
                    buttonClickAction = {
                        actionClickListener.deleteClicked(null)
                    }
                )
            }

            // This button always uses the plain delete label, even for a scheduled recording.
            if (actionVisibility.deleteSeriesRecordingButtonVisibility() == View.VISIBLE) {
                DetailViewIconButton(
                    faIcon = "\uf1f8",
                    buttonText = getLabel(Label.txt_pvr_delete_button),
                    buttonClickAction = {
                        actionClickListener.deleteClicked(null)
                    }
                )
            }

            // This button reuses the scheduled-recording cancel label, but it routes to
            // deleteSeriesJob rather than deleteClicked.
            if (actionVisibility.deleteSeriesJobButtonVisibility() == View.VISIBLE) {
                DetailViewIconButton(
                    faIcon = "\ue2b1",
                    buttonText = getLabel(Label.txt_pvr_delete_scheduled_recording_button),
                    buttonClickAction = {
                        actionClickListener.deleteSeriesJob(null)
                    }
                )
            }

            // The remove and add buttons share one glyph. Only the remove button sets the solid
            // font, which is how the two states look different.
            if (actionVisibility.removeBookmarkButtonVisibility() == View.VISIBLE) {
                DetailViewIconButton(
                    faIcon = "\uf02e",
                    buttonText = getLabel(Label.txt_watchlist_button_remove),
                    faIconFont = FontAwesomeIconTypography.faSolid,
                    buttonClickAction = {
                        actionClickListener.bookmarkClicked(false)
                    }
                )
            }

            // Passing true here and false above tells the listener whether the item is being added
            // to or removed from the watchlist.
            if (actionVisibility.addBookmarkButtonVisibility() == View.VISIBLE) {
                DetailViewIconButton(
                    faIcon = "\uf02e",
                    buttonText = getLabel(Label.txt_watchlist_button_add),
                    buttonClickAction = {
                        actionClickListener.bookmarkClicked(true)
                    }
                )
            }
        }
    }
}
