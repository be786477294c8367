/*
 * Draws the movie at a lazy-list index as a VodCover that sends taps to clickAction and uses the
 * search view model as its context view model.
 */
package com.obteria.tvfellow.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.SearchViewModel
import com.obteria.tvfellow.composables.VodCover

internal class MovieContentLaneItem(
    private val items: List<Any?>,
    private val clickAction: (movie: Movie?) -> Unit,
    private val searchViewModel: SearchViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Both casts throw if the item is not a non-null Movie or the view model is not a
        // BottomContextViewModel.
        VodCover(
            items[index] as Movie, clickAction, contextViewModel = searchViewModel as BottomContextViewModel
        )
    }
}
