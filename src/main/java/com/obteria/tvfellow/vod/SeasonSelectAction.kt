/*
 * Forwards a picked season from the dropdown to the series detail view model, together with the id
 * of the series currently held in state.
 */
package com.obteria.tvfellow.vod

import androidx.compose.runtime.State
import com.obteria.com.vanek_core.model.movie.Series
import com.obteria.com.vanek_core.viewmodel.mobile.SeasonDropDownItem
import com.obteria.com.vanek_core.viewmodel.mobile.VodSeriesDetailViewModel

internal class SeasonSelectAction(
    private val model: VodSeriesDetailViewModel,
    private val series: State<Series?>,
) : Function1<SeasonDropDownItem, Unit> {
    override fun invoke(season: SeasonDropDownItem) {
        // When the series state has not been loaded yet and is null, 0 is sent as the series id.
        model.selectSeason(season, series.value?.id ?: 0)
    }
}
