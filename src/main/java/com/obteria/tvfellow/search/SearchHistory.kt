/*
 * Shows past search queries as a full-screen list of tappable cards, with one centered action
 * after them that clears the whole history. Tapping a card posts that query to the view model's
 * searchQuery, paired with false, and then runs the caller's itemClickAction. The icon at the end
 * of each card deletes only that entry. The rows come only from the searchHistoryItems parameter,
 * so a deletion shows up only when the caller recomposes with a new list.
 */
package com.obteria.tvfellow.search

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.mobile.SearchViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

/**
 * The opt-in is needed for animateItem, which is experimental in this Compose version.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchHistory(
    searchViewModel: SearchViewModel,
    searchHistoryItems: List<String>,
    itemClickAction: () -> Unit
) {
    rememberScrollState()
    // Forcing alpha to 1 makes the backdrop fully opaque whatever alpha the theme colour has, so
    // nothing behind this screen shows through.
    val color = ColorManager.windowBackground().toComposeColor().copy(alpha = 1f)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = color),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the list all the height the Column has left. Because the list is the
        // Column's only child, it fills the screen and scrolls on its own.
        LazyColumn(
            modifier = Modifier
                .weight(1f),
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Rows are built by index with no key, and each index is read back from
            // searchHistoryItems. An empty list yields no cards, but the clear-history row below
            // still appears.
            items(searchHistoryItems.size) { index ->
                val item = searchHistoryItems[index]

                // clickable comes before the padding that the Card adds, so the whole 50dp-high,
                // full-width cell can be tapped, including the 16dp side margins outside the card.
                val cellModifier = Modifier
                    .animateItem()
                    .fillMaxWidth()
                    .height(50.dp)
                    .clickable {
                        // LiveData.postValue hands the value to the main thread later, so
                        // itemClickAction runs before observers of searchQuery see the new query.
                        searchViewModel.searchQuery.postValue(Pair(item, false))
                        itemClickAction()
                    }

                Card(
                    modifier = cellModifier.padding(horizontal = 16.dp),
                    backgroundColor = ColorManager.cellBackground().toComposeColor(),
                    contentColor = ColorManager.cellBackgroundText().toComposeColor(),
                    elevation = 5.dp
                ) {
                    Row(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = item,
                            color = ColorManager.cellBackgroundText().toComposeColor(),
                            fontSize = 20.sp,
                            style = MobileCustomTypography.body
                        )

                        // This glyph string is drawn with the faLight icon style. Its own
                        // clickable deletes just this item through the view model.
                        Text(
                            text = "\uf00d",
                            modifier = Modifier
                                .clickable { searchViewModel.deleteItemFromSearchHistory(item) },
                            color = ColorManager.cellBackgroundText().toComposeColor(),
                            fontSize = 16.sp,
                            style = FontAwesomeIconTypography.faLight
                        )
                    }
                }
            }
            // Added once after all the history rows, so it always sits at the end of the list.
            item {
                Text(
                    text = getLabel(Label.txt_search_delete_history),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp, bottom = 20.dp)
                        .clickable { searchViewModel.deleteSearchHistory() },
                    color = ColorManager.windowBackgroundText().toComposeColor(),
                    textAlign = TextAlign.Center,
                    style = MobileCustomTypography.body
                )
            }
        }
    }
}
