/*
 * Shows a lane of on-demand movies as a grid grouped by first letter, with a letter fast scroller,
 * a breadcrumb bar, a loading overlay and error text. VodList picks a branch from the Resource
 * status and passes the first lane's items to VodListData, which sorts the movies by title and
 * groups them by their uppercased first character. The grid emits one full-width header item per
 * group, followed by that group's movies, so grid indices count headers and movies together;
 * getHeaderFromIndex and updateSelectedIndexIfNeeded walk the grouped map in that same order. Each
 * scroller letter records its vertical center in a shared offsets map. Tap and drag gestures pass
 * a y position to updateSelectedIndexIfNeeded, which picks the nearest letter, updates the
 * selection state and scrolls the grid.
 */
package com.obteria.tvfellow.vod

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.com.vanek_core.infrastructure.MovieService.ContentLane
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.pxToDp
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.MovieViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.composables.VodBreadCrumbNavigation
import com.obteria.tvfellow.composables.VodCover
import com.obteria.tvfellow.mycontent.CollapsingAppBarNestedScrollConnection
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

@Composable
public fun VodList(
    lane: State<Resource<List<ContentLane>>?>,
    movieViewModel: MovieViewModel,
    bottomContextViewModel: BottomContextViewModel,
    clickAction: (Movie) -> Unit,
    parentDropDownSelectionAction: ((MovieService.ContentLane) -> Unit)? = null,
    dropDownSelectionAction: ((MovieService.ContentLane) -> Unit)? = null,
    showBreadCrumbNavigation: Boolean = true,
) {
    // LiveData is turned into State here, and the State objects themselves are handed down, so
    // VodListData reads the current values when it composes.
    val parentBreadCrumbNavItem = movieViewModel.parentContentLane.observeAsState()
    val siblingBreadCrumbNavItems = movieViewModel.siblingContentLanes.observeAsState()

    // A null status means no resource has arrived yet, so nothing is drawn. LOADING and SUCCESS
    // share one branch, so any data already present stays composed beneath the loading overlay.
    when (lane.value?.status) {
        null -> {
            Timber.e("when branch -> NULL")
        }
        Resource.Status.LOADING, Resource.Status.SUCCESS -> {
            Timber.e("SUCCESS movies")
            // Only the first lane in the list is used: its items fill the grid, and the lane
            // itself is shown as the selected sibling in the breadcrumb.
            VodListData(
                movies = lane.value?.data?.firstOrNull()?.items,
                clickAction = clickAction,
                parentBreadCrumbNavItem = parentBreadCrumbNavItem,
                siblingBreadCrumbNavItems = siblingBreadCrumbNavItems,
                selectedSibling = lane.value?.data?.firstOrNull(),
                parentDropDownSelectionAction = parentDropDownSelectionAction,
                dropDownSelectionAction = dropDownSelectionAction,
                showBreadCrumbNavigation = showBreadCrumbNavigation,
                showLoadingIndicator = lane.value?.status == Resource.Status.LOADING,
                bottomContextViewModel = bottomContextViewModel
            )
        }
        Resource.Status.ERROR -> {
            Timber.e("ERROR movies")
            // The error view prefers the service error's message over the throwable's message.
            VodListError(lane.value?.serviceError, lane.value?.throwable)
        }
        else -> {}
    }
}

@Composable
fun VodListData(
    movies: List<Movie>?,
    clickAction: (Movie) -> Unit,
    parentBreadCrumbNavItem: State<ContentLane?>,
    siblingBreadCrumbNavItems: State<List<ContentLane>?>,
    selectedSibling: ContentLane?,
    parentDropDownSelectionAction: ((MovieService.ContentLane) -> Unit)? = null,
    dropDownSelectionAction: ((MovieService.ContentLane) -> Unit)? = null,
    showBreadCrumbNavigation: Boolean = true,
    showLoadingIndicator: Boolean,
    bottomContextViewModel: BottomContextViewModel? = null,
) {
    // sortedBy compares titles case-sensitively, and groupBy keeps keys in first-appearance order.
    // For example, titles "alpha", "Beta", "Zed" sort as Beta, Zed, alpha and give the keys B, Z,
    // A.
    val groupedMovies = movies?.sortedBy { it.title }?.groupBy { it.title.first().toString().uppercase() }
    // Positions in headers match both the group order in the grid and the letter indices in the
    // scroller column.
    val headers = groupedMovies?.keys?.toList()

    val gridState = rememberLazyGridState()
    // derivedStateOf lets the LaunchedEffect below restart only when the first visible index
    // actually changes, not on every scroll pixel.
    val firstVisibleItemIndex = remember { derivedStateOf { gridState.firstVisibleItemIndex } }
    val scope = rememberCoroutineScope()
    // Nothing shown here changes this target, so animatedScale stays at 2 and the highlighted
    // letter is drawn at double size.
    val toBeScale = remember { mutableStateOf(2f) }
    val animatedScale by animateFloatAsState(toBeScale.value )
    // Maps each scroller letter index to its center y, in pixels relative to the column. The
    // entries are only ever written, so letters from an earlier, longer list can remain.
    val offsets = remember { mutableStateMapOf<Int, Float>() }

    // selectedHeaderIndex is the highlighted letter. A non-empty selectedFastScrollerKey shows the
    // popup, and selectedFastScrollerOffset is the popup's y in pixels.
    val selectedHeaderIndex = remember { mutableStateOf(0) }
    val selectedFastScrollerKey = remember { mutableStateOf("")}
    val selectedFastScrollerOffset = remember { mutableStateOf(0) }


    // Add a nestedScroll connection to the app bar, will scroll along with the list
    val appBarHeight = 56.dp
    val appBarMaxHeightPx = with(LocalDensity.current) { appBarHeight.roundToPx() }
    // The connection is keyed on the pixel height, so a density change creates a new one.
    val nestedScrollConnection = remember(appBarMaxHeightPx) {
        CollapsingAppBarNestedScrollConnection(appBarMaxHeightPx)
    }

    // Maps the first visible grid index to its letter, then to that letter's position in headers.
    // If headers is null the index falls back to 0; a letter that isn't found gives -1, so no
    // letter is enlarged.
    LaunchedEffect(firstVisibleItemIndex.value, groupedMovies) {
        val header = getHeaderFromIndex(groupedMovies, firstVisibleItemIndex.value)
        selectedHeaderIndex.value = headers?.indexOf(header) ?: 0
    }

    // The fixed column width works out to about 150.3dp; the grid places as many columns as fit in
    // its width.
    val cellWidth = 211.dp * 0.7122905f

    // Later children are drawn on top: the grid row first, then the popup, the breadcrumb bar and
    // the loading overlay.
    Box(
        modifier = Modifier
            .background(ColorManager.windowBackground().toComposeColor())
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection),
        contentAlignment = Alignment.TopStart
    ) {

        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the grid all the width except the 30dp scroller column. The top
            // content padding keeps the first row clear of the 56dp breadcrumb bar.
            LazyVerticalGrid(
                columns = GridCells.FixedSize(cellWidth),
                modifier = Modifier
                    .weight(1f)
                    .background(ColorManager.windowBackground().toComposeColor())
                    .padding(start = 15.dp),
                state = gridState,
                contentPadding = PaddingValues(top = appBarHeight),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
            )
            {
                // The order here (a header, then its movies, for each group) defines the index
                // layout that the helper functions below reproduce.
                groupedMovies?.forEach { (letter, movies) ->
                    header(letter) {
                        VodListHeaderText(key = letter)
                    }
                    items(movies) { movie ->
                        VodCover(movie = movie, clickAction, contextViewModel = bottomContextViewModel)
                    }
                }
            }

            // This column is the letter fast scroller. Its pointerInput blocks are keyed on
            // headers and groupedMovies, so the gesture detectors restart with the current lists
            // when the data changes.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(30.dp)
                    .pointerInput(headers, groupedMovies) {
                        // A tap passes false, so the popup is cleared but the grid still jumps to
                        // the nearest letter.
                        detectTapGestures(onTap = { offset ->
                            updateSelectedIndexIfNeeded(
                                offsets, headers, groupedMovies, selectedFastScrollerKey,
                                selectedHeaderIndex, selectedFastScrollerOffset, scope, gridState,
                                offset.y, false
                            )
                        })
                    }
                    .pointerInput(headers, groupedMovies) {
                        // Only dragging keeps the popup key. Drag end and cancel pass -1f, which
                        // clears the popup and returns before any selection or scroll.
                        detectVerticalDragGestures(
                            onDragStart = {
                            },
                            onDragEnd = {
                                updateSelectedIndexIfNeeded(
                                    offsets, headers, groupedMovies, selectedFastScrollerKey,
                                    selectedHeaderIndex, selectedFastScrollerOffset, scope, gridState,
                                    -1f, false
                                )
                            },
                            onDragCancel = {
                                updateSelectedIndexIfNeeded(
                                    offsets, headers, groupedMovies, selectedFastScrollerKey,
                                    selectedHeaderIndex, selectedFastScrollerOffset, scope, gridState,
                                    -1f, false
                                )
                            },
                            onVerticalDrag = { change: PointerInputChange, _: Float ->
                                updateSelectedIndexIfNeeded(
                                    offsets, headers, groupedMovies, selectedFastScrollerKey,
                                    selectedHeaderIndex, selectedFastScrollerOffset, scope, gridState,
                                    change.position.y, true
                                )
                            }
                        )
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // The forEachIndexed index matches the index in headers, which is how an offsets
                // entry maps back to a letter.
                groupedMovies?.keys?.forEachIndexed { index, header ->
                    Text(
                        text = header,
                        modifier = Modifier
                            .scale(
                                if (index == selectedHeaderIndex.value) {
                                    // Only the selected letter gets the animated scale; scaling
                                    // does not change the layout bounds recorded in offsets.
                                    animatedScale
                                } else {
                                    1f
                                }
                            )
                            .onGloballyPositioned { coordinates ->
                                offsets[index] = coordinates.boundsInParent().center.y
                            },
                        style = MobileCustomTypography.bodyBold,
                        fontSize = 15.sp
                    )
                }
            }
        }

        // Fast scroller scrubber popup
        if (selectedFastScrollerKey.value != "") {
            // Converts the pointer's pixel y to dp and subtracts half of the 80dp size, so the
            // circle is centered on the finger. The -50dp x offset places it to the left of the
            // scroller column.
            Box(
                Modifier
                    .size(80.dp)
                    .align(Alignment.TopEnd)
                    .offset(
                        x = -50.dp,
                        y = (selectedFastScrollerOffset.value.pxToDp().value - 40f)
                            .dp,
                    )
                    .background(ColorManager.accent().toComposeColor(), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = selectedFastScrollerKey.value,
                    color = ColorManager.accentText().toComposeColor(),
                    style = MobileCustomTypography.title1
                )
            }
        }

        // Breadcrumb navigation
        if (showBreadCrumbNavigation) {

            // The offset lambda reads appBarOffset during layout, so the bar moves with the nested
            // scroll without recomposing this Box.
            Box(
                Modifier
                    .offset { IntOffset(x = 0, y = nestedScrollConnection.appBarOffset) }
                    .background(ColorManager.primary().toComposeColor())
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(start = 16.dp, bottom = 4.dp),
                contentAlignment = Alignment.BottomStart
            ) {
                // When the breadcrumb is shown, callers must supply dropDownSelectionAction,
                // because the !! throws on null. The parent action fires only if a parent lane is
                // currently observed.
                VodBreadCrumbNavigation(
                    Modifier,
                    parentContentLane = parentBreadCrumbNavItem.value,
                    selectedSibling = selectedSibling,
                    siblings = siblingBreadCrumbNavItems.value?.toMutableList(),
                    parentSelectionAction = {
                        parentBreadCrumbNavItem.value?.let { parentDropDownSelectionAction?.invoke(it) }
                    },
                    siblingSelectionAction = dropDownSelectionAction!!
                )
            }
        }

        if (showLoadingIndicator) {
            // The opaque background hides the grid completely while loading.
            Box(Modifier.fillMaxSize().background(ColorManager.windowBackground().toComposeColor()), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = ColorManager.windowBackgroundText().toComposeColor())
            }
        }
    }
}

@Composable
public fun VodListError(serviceError: ServiceError?, throwable: Throwable?) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Falls back to a localized unknown-error label when neither source has a message.
        Text(text = serviceError?.message ?: throwable?.message ?: getLabel(Label.txt_unknown_error))
    }
}

/**
 * Adds a grid item keyed by the letter that spans the full row. groupBy guarantees each letter
 * occurs once, so the keys are unique.
 */
fun LazyGridScope.header(
    key: String,
    content: @Composable LazyGridItemScope.() -> Unit
) = item(
    key = key,
    span = { GridItemSpan(maxLineSpan) },
    content = content
)

private fun getMovieFromIndex(map: Map<String, List<Movie>>?, index: Int): Movie? {
    var currentIndex = 0
    map?.values?.forEachIndexed { _, list ->
        currentIndex++
        list.forEach { movie ->
            currentIndex++
            if (currentIndex == index) {
                return movie
            }
        }
    }
    return null
}

/**
 * Walks groups in map order, counting one for each header and one for each movie. With A:[m1,m2]
 * and B:[m3], index 0 gives A, index 1 gives A (from m1), index 3 gives B (its header), index 4
 * gives B, and index 5 gives null.
 */
private fun getHeaderFromIndex(map: Map<String, List<Movie>>?, index: Int): String? {
    var currentIndex = 0
    map?.values?.forEachIndexed { groupIndex, list ->
        if (currentIndex == index) {
            return map.keys.elementAt(groupIndex)
        } else {
            currentIndex++
            list.forEach { movie ->
                if (currentIndex == index) {
                    // This derives the letter with the same expression that VodListData uses for
                    // grouping, so it equals the group's key.
                    return movie.title.first().toString().uppercase()
                } else {
                    currentIndex++
                }
            }
        }
    }
    return null
}

/**
 * Turns a pointer y on the scroller into a letter selection, a popup position and a grid scroll. A
 * y of -1f means the gesture ended.
 */
internal fun updateSelectedIndexIfNeeded(
    offsets: SnapshotStateMap<Int, Float>,
    headers: List<String>?,
    groupedMovies: Map<String, List<Movie>>?,
    selectedKey: MutableState<String>,
    selectedIndex: MutableState<Int>,
    selectedOffset: MutableState<Int>,
    scope: CoroutineScope,
    gridState: LazyGridState,
    currentPosition: Float,
    remainSelectedKey: Boolean,
) {
    // Unless a drag is in progress, any earlier popup is hidden first; the drag branch below sets
    // the key again.
    if (!remainSelectedKey) {
        selectedKey.value = ""
    }

    if (currentPosition == -1f) return

    // Keeps only offsets whose index lies within the current headers, then turns each into its
    // distance from the pointer.
    val inrange = offsets.filterKeys { headers == null || it in headers.indices }
        .mapValues { abs(it.value - currentPosition) }
    // Picks the nearest letter center. For example, with offsets {0:10, 1:40, 2:70} and y 50, the
    // distances are 40, 10 and 20, so index 1 wins. If no offsets have been recorded yet, nothing
    // happens.
    val newSelectedIndex = inrange.minByOrNull { it.value }?.key ?: return
    // Moving within the same letter changes nothing, so the grid is not scrolled again on every
    // drag event.
    if (selectedIndex.value != newSelectedIndex) {
        selectedIndex.value = newSelectedIndex
        val headerText = if (headers != null) {
            headers[selectedIndex.value]
        } else {
            null
        }

        // At the first and last letters the popup is pinned to the letter's center instead of
        // following the finger past the ends of the list.
        if (newSelectedIndex == 0 || newSelectedIndex == headers?.lastIndex) {
            offsets[newSelectedIndex]?.also { offset ->
                selectedOffset.value = offset.toInt()
            }
        } else {
            selectedOffset.value = currentPosition.toInt()
        }
        // Rebuilds grid indices: each group adds one for its header before its movies. With
        // A:[m1,m2] and B:[m3], selecting B scrolls to index 4, which is m3, the first movie after
        // header B at index 3.
        var counter = 0
        groupedMovies?.values?.forEach { movies ->
            counter++
            movies.forEach { movie ->
                val groupKey = movie.title.first().toString().uppercase()
                if (groupKey == headerText) {
                    if (remainSelectedKey) {
                        selectedKey.value = groupKey
                    }
                    // scrollToItem is a suspend function, so it runs in the composition's
                    // coroutine scope.
                    scope.launch {
                        gridState.scrollToItem(counter, -100)
                    }
                    // Stops at the first matching movie, so there is one scroll per selection
                    // change.
                    return
                }
                counter++
            }
        }
    }
}
