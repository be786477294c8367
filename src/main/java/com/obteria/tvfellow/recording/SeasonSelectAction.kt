/*
 * Forwards each chosen season drop-down item to the view model's selectSeason and holds no state
 * of its own.
 */
package com.obteria.tvfellow.recording

import com.obteria.com.vanek_core.viewmodel.mobile.RecordingViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.SeasonDropDownItem

internal class SeasonSelectAction(
    val recordingViewModel: RecordingViewModel
) : (SeasonDropDownItem) -> Unit {
    override fun invoke(seasonDropDownItem: SeasonDropDownItem) {
        recordingViewModel.selectSeason(seasonDropDownItem)
    }
}
