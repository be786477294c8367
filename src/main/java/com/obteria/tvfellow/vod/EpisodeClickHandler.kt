/*
 * Wraps a click callback that, when invoked with any episode, opens the bottom context menu for
 * the episode supplied at construction.
 */
package com.obteria.tvfellow.vod

import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel

internal class EpisodeClickHandler(
    private val bottomContextViewModel: BottomContextViewModel,
    private val item: Episode,
) : Function1<Episode, Unit> {
    override fun invoke(p1: Episode) {
        bottomContextViewModel.showBottomContextMenu(item)
    }
}
