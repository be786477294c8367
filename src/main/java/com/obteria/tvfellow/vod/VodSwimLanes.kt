/*
 * Renders a screen of content lanes by observing a MovieViewModel's content-lane resource and
 * passing its data and flags to MyContentLaneData, which draws the lanes. Pull-to-refresh state
 * and the refresh action come from the bottom context view model, and only when that object is
 * also a MovieViewModel. The other composables here provide a centered spinner, an error text, a
 * bordered category button with a preview, and a shimmer brush whose gradient end point is
 * animated for placeholder skeletons.
 */
package com.obteria.tvfellow.vod

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.MovieViewModel
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.mycontent.MyContentLaneData
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp

import timber.log.Timber

/**
 * clickAction, showListAction and dropDownSelectionAction are forwarded unchanged.
 * parentDropDownSelectionAction becomes the breadcrumb parent handler, and breadcrumb navigation
 * is always enabled here.
 */
@Composable
fun VodSwimLanes(
    movieViewModel: MovieViewModel,
    clickAction: (Any) -> Unit,
    showListAction: (MovieService.ContentLane) -> Unit,
    dropDownSelectionAction: (MovieService.ContentLane) -> Unit,
    parentDropDownSelectionAction: (MovieService.ContentLane) -> Unit,
    imagesViewModel: ImagesViewModel,
    bottomContextViewModel: BottomContextViewModel,
    isFirstLevel: Boolean = false) {
    val dataResource by movieViewModel.contentLanesData.observeAsState()
    // When bottomContextViewModel is not a MovieViewModel, the safe cast yields null, so
    // isRefreshing is null and refreshingVal below falls back to false.
    val isRefreshing: State<Boolean?>? = (bottomContextViewModel as? MovieViewModel)?.isPullToRefreshShowing?.observeAsState()


    // The reload goes through the bottom context view model, not through movieViewModel. When the
    // cast fails, a null action is passed on.
    val refreshAction : (() -> Unit)? = (bottomContextViewModel as? MovieViewModel)?.let {
        {
            it.loadMovieOverview(false)
        }
    }

    val status = dataResource?.status
    // Any other status draws nothing and only logs, and so does a null resource before the
    // LiveData emits its first value.
    if(status == Resource.Status.LOADING || status == Resource.Status.SUCCESS || status == Resource.Status.ERROR) {

        // For every accepted status, whatever data the resource holds is passed on as is, possibly
        // null, including on ERROR.
        val contentLanesList = dataResource?.data

        // Skeleton only while the first load has no data yet
        val showSkeleton = (dataResource?.status == Resource.Status.LOADING) && dataResource?.data == null
        val refreshingVal = isRefreshing?.value ?: false
        MyContentLaneData(
            contentLanes = contentLanesList,
            pvrSpaceObject = null,
            clickAction = clickAction,
            showListAction = showListAction,
            imagesViewModel = imagesViewModel,
            contextViewModel = bottomContextViewModel,
            isBreadCrumbNavigationEnabled = true,
            breadCrumbParentSelection = parentDropDownSelectionAction,
            dropDownSelectionAction = dropDownSelectionAction,
            showLoadingIndicator = showSkeleton,
            pullToRefreshIndicator = refreshingVal,
            refreshViewAction = refreshAction,
            isFirstLevel = isFirstLevel
        )

    } else {
        Timber.e("Something went terribly wrong")
    }

}

@Composable
fun VodSwimLanesLoading() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = ColorManager.windowBackgroundText().toComposeColor()
        )
    }
}

@Composable
fun VodSwimLanesError(
    serviceError: ServiceError?, throwable : Throwable?) {
    // The service error's message wins over the throwable's. If both are null, the localized
    // unknown-error label is shown instead.
    val errorMessage = serviceError?.message ?: throwable?.message
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Text(text = errorMessage ?: getLabel(Label.txt_unknown_error))
    }
}

@Composable
fun VodCategoryButton(modifier: Modifier) {
    // The caller's modifier comes first, so its padding or offsets wrap this fixed 120 by 30 dp
    // box. The 40 dp corner radius exceeds half of the 30 dp height, so both ends become full
    // semicircles.
    val customModel = modifier
        .width(120.dp)
        .height(30.dp)
        .border(
            width = 1.dp,
            brush = SolidColor(ColorManager.primaryText().toComposeColor()),
            shape = RoundedCornerShape(40.dp)
        )
    Box(
        modifier = customModel,
        contentAlignment = Alignment.Center
    ) {
        // SpaceBetween puts the label at the start and the glyph at the end, each 15 dp inside the
        // border.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Kategorie",
                color = ColorManager.primaryText().toComposeColor(),
                style = MobileCustomTypography.smallBody,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The glyph uses the FontAwesome light style at 10 sp passed through nonScaledSp, in
            // the same primary text color as the label.
            Text(
                text =  "\uf078",
                color = ColorManager.primaryText().toComposeColor(),
                fontSize = 10.sp.nonScaledSp,
                textAlign = TextAlign.Center,
                style = FontAwesomeIconTypography.faLight
            )
        }

    }
}

@Composable
fun VodCategoryButtonPreview() {
    // The padding is applied before the fixed size, so the outer bounds are 120 by 35 dp while the
    // border stays on the inner 120 by 30 dp.
    val customModel = Modifier.padding(bottom = 5.dp)
    VodCategoryButton(
        modifier = customModel
    )
}

/**
 * targetValue sets how far, in pixels along both axes, the gradient end point travels. With
 * showShimmer false, a fully transparent brush is returned instead.
 */
@Composable
fun shimmerBrush(showShimmer: Boolean = true, targetValue: Float = 1000f): Brush {
    return if (showShimmer) {
        val shimmerColors = listOf(
            Color.Gray,
            Color.LightGray,
            Color.Gray,
        )

        // translateAnimation moves from 0 to targetValue over 800 ms and then back, repeating.
        // With the default 1000f, the end point sweeps the diagonal from (0,0) to (1000,1000),
        // passing (500,500) halfway, which stretches and shrinks the gray, light gray, gray bands.
        val transition = rememberInfiniteTransition()
        val translateAnimation = transition.animateFloat(
            initialValue = 0f,
            targetValue = targetValue,
            animationSpec = infiniteRepeatable(
                animation = tween(800),
                repeatMode = RepeatMode.Reverse
            )
        )
        Timber.e("showShimmer = true")
        Brush.linearGradient(
            colors = shimmerColors,
            start = Offset.Zero,
            end = Offset(x = translateAnimation.value, y = translateAnimation.value)
        )
    } else {
        Timber.e("showShimmer = false")
        // Both colors are transparent and start equals end, so this brush paints nothing visible,
        // and no transition is created on this branch.
        Brush.linearGradient(
            listOf(Color.Transparent, Color.Transparent),
            start = Offset.Zero,
            end = Offset.Zero
        )
    }
}
