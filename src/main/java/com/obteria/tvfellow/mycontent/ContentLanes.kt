/*
 * Renders the mobile content screens in Compose: a dispatcher that turns a resource of content
 * lanes into a lane view, full-screen loading and error states, a vertically scrolling list of
 * horizontally scrolling cover lanes, and an outlined category button. ContentLanes reads the
 * resource status and passes whatever lane data exists on to MyContentLaneData. It adds the
 * recording space, the pull-to-refresh flag and the refresh action only when the context view
 * model is a MyContentViewModel. VodSwimLanesData wraps its scrolling column in a
 * collapsing-app-bar nested-scroll connection sized to a 56 dp bar. Colors are read from
 * ColorManager at each composition.
 */
package com.obteria.tvfellow.mycontent

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.MyContentViewModel
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.composables.VodCover
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp

import timber.log.Timber

@Composable
fun ContentLanes(
    contentLanesContainer: State<Resource<MovieService.ContentLaneContainer>?>,
    clickAction: (Any) -> Unit,
    showListAction: (MovieService.ContentLane) -> Unit,
    imagesViewModel: ImagesViewModel,
    contextViewModel: BottomContextViewModel,
) {
    // The safe cast yields null for any other BottomContextViewModel. In that case the space
    // count, the refresh state and the refresh action all stay null, so the lane view gets no
    // refresh action.
    val myContentViewModel = contextViewModel as? MyContentViewModel
    // observeAsState subscribes to the LiveData for as long as this composable is in the
    // composition and recomposes it on each new value.
    val spaceCount = myContentViewModel?.spaceCountObject?.observeAsState()
    val isRefreshing = myContentViewModel?.isPullToRefreshShowing?.observeAsState()
    // The lambda reloads the overview with false as its argument, and it is only built when the
    // cast succeeded.
    val refreshContent = if (myContentViewModel != null) {
        { myContentViewModel.loadMyContentOverview(false) }
    } else null

    // A null resource gives a null status and falls into the else branch, which only logs an
    // error, so nothing is drawn.
    when (contentLanesContainer.value?.status) {
        // Because the three statuses share one branch, lanes already held in data are passed on
        // even while loading or after an error. Only the loading flag below tells the states
        // apart.
        Resource.Status.LOADING, Resource.Status.SUCCESS, Resource.Status.ERROR -> {
            val contentLanes = contentLanesContainer.value?.data?.contentLanes
            // This is null while the space resource has no data yet or when the view model is not
            // a MyContentViewModel.
            val recordingSpace = spaceCount?.value?.data

            MyContentLaneData(
                contentLanes = contentLanes,
                pvrSpaceObject = recordingSpace,
                clickAction = clickAction,
                showListAction = showListAction,
                imagesViewModel = imagesViewModel,
                contextViewModel = contextViewModel,
                showLoadingIndicator = contentLanesContainer.value?.status == Resource.Status.LOADING,
                pullToRefreshIndicator = isRefreshing?.value == true,
                refreshViewAction = refreshContent,
            )
        }
        else -> Timber.e("Something went terribly wrong")
    }
}

@Composable
fun VodSwimLanesLoading() {
    // The box fills all available space with the window background and centers the spinner in the
    // window text color.
    Box(
        modifier = Modifier.fillMaxSize().background(ColorManager.windowBackground().toComposeColor()),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = ColorManager.windowBackgroundText().toComposeColor())
    }
}

@Composable
fun VodSwimLanesError(serviceError: ServiceError?, throwable: Throwable?) {
    // A service error message takes precedence over the throwable's message. If both are null, the
    // localized unknown-error label is shown instead.
    val message = serviceError?.message ?: throwable?.message
    Box(
        modifier = Modifier.fillMaxSize().background(ColorManager.windowBackground().toComposeColor()),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            message ?: getLabel(Label.txt_unknown_error),
            color = ColorManager.windowBackgroundText().toComposeColor()
        )
    }
}

@Composable
fun VodSwimLanesData(
    contentLanes: List<MovieService.ContentLane>,
    clickAction: (Movie) -> Unit,
    showListAction: (MovieService.ContentLane) -> Unit,
    showCategoryListAction: () -> Unit,
) {
    // This is the height the nested-scroll connection can collapse. It is converted to whole
    // pixels, so 56 dp at density 2.0 gives 112 px.
    val appBarHeight = 56.dp
    val scrollState = rememberScrollState()
    val appBarMaxHeightPx = with(LocalDensity.current) { appBarHeight.roundToPx() }
    // Keying on the pixel height builds a new connection when the density changes. Otherwise the
    // same instance survives recomposition.
    val scrollListener = remember(appBarMaxHeightPx) {
        CollapsingAppBarNestedScrollConnection(appBarMaxHeightPx)
    }
    Box(
        modifier = Modifier.fillMaxSize().nestedScroll(scrollListener),
        contentAlignment = Alignment.TopStart,
    ) {
        // verticalScroll composes every lane at once rather than lazily, while the cover rows
        // inside each lane are lazy.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState),
        ) {
            Spacer(Modifier.height(8.dp))
            for (contentLane in contentLanes) {
                Column {
                    // The whole header row is clickable, even for a lane whose items are null or
                    // empty and whose show-all label is therefore hidden.
                    Row(Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp).clickable {
                        showListAction(contentLane)
                    },  horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Bottom) {
                        Text(
                            text = contentLane.caption,
                            style = MobileCustomTypography.headline
                        )
                        // isNullOrEmpty treats a null item list the same as an empty one, matching
                        // the check that chooses between covers and the empty-category text.
                        if (!contentLane.items.isNullOrEmpty()) {
                            Text(
                                text = getLabel(Label.txt_show_all),
                                style = MobileCustomTypography.body
                            )
                        }
                    }

                    if (!contentLane.items.isNullOrEmpty()) {
                        // The row has a fixed height of 236 dp, which includes its 8 dp top
                        // padding. Covers sit 5 dp apart with 15 dp of padding at each end.
                        LazyRow(
                            modifier = Modifier.height(236.dp).padding(top = 8.dp),
                            contentPadding = PaddingValues(horizontal = 15.dp),
                            horizontalArrangement = Arrangement.spacedBy(5.dp),
                        ) {
                            // The non-null assertion rests on the isNullOrEmpty check just above
                            // it.
                            items(contentLane.items!!) {
                                VodCover(it, clickAction)
                            }
                        }
                    } else {
                        Text(
                            text = getLabel(Label.txt_no_movies_in_category),
                            modifier = Modifier.padding(start = 16.dp, top = 30.dp, bottom = 30.dp),
                            style = MobileCustomTypography.body,
                        )
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
        }
    }
}


@Composable
fun VodCategoryButton(modifier: Modifier) {
    // The button is a fixed 120 by 30 dp box. Its 40 dp corner radius is more than half the
    // height, so the ends are drawn fully rounded.
    Box(
        modifier = modifier
            .width(120.dp)
            .height(30.dp)
            .border(
                1.dp,
                SolidColor(ColorManager.primaryText().toComposeColor()),
                RoundedCornerShape(40.dp)
            ),
        contentAlignment = Alignment.Center,
    ) {
        // SpaceBetween keeps the label at the start and pushes the chevron to the end, inside 15
        // dp of padding on each side.
        Row(
            Modifier.fillMaxWidth().padding(start = 15.dp, end = 15.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The label stays on a single line and is cut off with an ellipsis if it does not fit
            // the fixed width.
            Text(
                "Kategorie",
                color = ColorManager.primaryText().toComposeColor(),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = MobileCustomTypography.smallBody
            )
            Text(
                "\uF078", // Chevron Down
                color = ColorManager.primaryText().toComposeColor(),
                fontSize = 10.sp.nonScaledSp,
                textAlign = TextAlign.Center,
                style = FontAwesomeIconTypography.faLight,
            )
        }
    }
}

@Preview
@Composable
fun VodCategoryButtonPreview() {
    // The padding is applied before the fixed width and height, so it is added outside the
    // bordered box.
    VodCategoryButton(Modifier.padding(bottom = 5.dp))
}
