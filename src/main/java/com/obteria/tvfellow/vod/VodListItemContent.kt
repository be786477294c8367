/*
 * Draws one grid cell as a VodCover for the element at the given index, passing the click action
 * and the context view model along.
 */
package com.obteria.tvfellow.vod

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.tvfellow.composables.VodCover

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LazyGridItemScope.VodListItemContent(
    index: Int,
    items: List<Any?>,
    clickAction: (Movie) -> Unit,
    bottomContextViewModel: BottomContextViewModel,
) {
    // The element must be a Movie, because the cast throws ClassCastException for any other value,
    // including null.
    VodCover(
        (items[index] as Movie),
        clickAction,
        contextViewModel = bottomContextViewModel,
    )
}
