package com.obteria.tvfellow.player

import android.graphics.Bitmap
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.OptIn
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.AspectRatioFrameLayout

private fun thumbnailBitmap(state: MutableState<Bitmap?>): Bitmap? {
    return state.value
}

private fun posterBitmap(state: MutableState<Bitmap?>): Bitmap? {
    return state.value
}

private fun frameBitmap(state: MutableState<Bitmap?>): Bitmap? {
    return state.value
}

private fun previewBitmap(state: MutableState<Bitmap?>): Bitmap? {
    return state.value
}

private fun controlsVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setControlsVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Dp-backed helpers trade plain Float dp counts. Reading drops the unit, and writing wraps the
 * number back into dp.
 */
private fun dragOffsetDp(state: MutableState<Dp>): Float {
    return state.value.value
}

private fun setDragOffsetDp(state: MutableState<Dp>, value: Float) {
    state.value = value.dp
}

private fun direction(state: MutableState<Direction?>): Direction? {
    return state.value
}

private fun scale(state: MutableState<Float>): Float {
    return state.value
}

private fun setScale(state: MutableState<Float>, value: Float) {
    state.value = value
}

private fun alpha(state: MutableState<Float>): Float {
    return state.value
}

private fun setAlpha(state: MutableState<Float>, value: Float) {
    state.value = value
}

private fun zoomed(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setZoomed(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun dragAborted(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setDragAborted(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun dragDistance(state: MutableState<Dp>): Float {
    return state.value.value
}

private fun setDragDistance(state: MutableState<Dp>, value: Float) {
    state.value = value.dp
}

private fun dragStart(state: MutableState<Dp>): Float {
    return state.value.value
}

private fun setDragStart(state: MutableState<Dp>, value: Float) {
    state.value = value.dp
}

private fun dragEnd(state: MutableState<Dp>): Float {
    return state.value.value
}

private fun setDragEnd(state: MutableState<Dp>, value: Float) {
    state.value = value.dp
}

private fun barHeight(state: MutableState<Dp>): Float {
    return state.value.value
}

private fun setBarHeight(state: MutableState<Dp>, value: Float) {
    state.value = value.dp
}

private fun barOffset(state: MutableState<Dp>): Float {
    return state.value.value
}

private fun setBarOffset(state: MutableState<Dp>, value: Float) {
    state.value = value.dp
}

private fun overlayVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setOverlayVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun progress(state: MutableState<Float>): Float {
    return state.value
}

private fun setProgress(state: MutableState<Float>, value: Float) {
    state.value = value
}

@Composable
fun PlayerBackground(backgroundAlpha: Float) {
    // backgroundAlpha runs from 0 (fully transparent) to 1 (opaque black).
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = backgroundAlpha))
    )
}

/**
 * OptIn is required because AspectRatioFrameLayout is an unstable media3 API.
 */
@OptIn(UnstableApi::class)
@Composable
fun Player(
    playerView: SurfaceView,
    dragOffset: MutableState<Dp>,
    dragAborted: Boolean,
    dragFinished: Boolean,
    playerViewInitialized: () -> Unit = {},
    zoomPlayer: State<Boolean>
) {
    // An aborted drag snaps the player back to its resting position
    val animatedOffset = animateDpAsState(
        targetValue = if (dragAborted && !dragFinished) 0.dp else dragOffset.value,
        animationSpec = if (dragAborted && !dragFinished) {
            // Only an aborted, unfinished drag snaps back over a fixed 500 ms linear tween. Any
            // other change, including a finished drag, follows dragOffset with a spring.
            tween(
                500,
                easing = LinearEasing
            )
        } else {
            spring()
        }
    )

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // factory runs once per composition of this AndroidView. A View can have only one parent,
        // so the shared playerView is detached from any earlier container first; addView would
        // throw otherwise.
        AndroidView(
            modifier = Modifier
                .offset(x = 0.dp, y = animatedOffset.value)
                .onGloballyPositioned {
                    // This runs after every layout pass that positions the view, including each
                    // drag offset change, so playerViewInitialized can be called many times, not
                    // just once.
                    playerViewInitialized()
                },
            factory = { ctx ->

                val aspectRatioFrameLayout = AspectRatioFrameLayout(ctx)

                aspectRatioFrameLayout.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                playerView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )

                if (playerView.parent != null) {
                    (playerView.parent as? ViewGroup)?.removeView(playerView)
                }

                if (zoomPlayer.value == true) {
                    // The frame is locked to 16:9. On a 2400x1080 parent, ZOOM grows it to
                    // 2400x1350 and crops the top and bottom. FIT keeps it at 1920x1080 with side
                    // bars.
                    aspectRatioFrameLayout.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                } else {
                    aspectRatioFrameLayout.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                }

                aspectRatioFrameLayout.setAspectRatio(16f / 9f)

                aspectRatioFrameLayout.addView(playerView)

                aspectRatioFrameLayout
            },
            update = {
                if (zoomPlayer.value == true) {
                    // update runs again when zoomPlayer changes, so switching the resize mode
                    // takes effect without recreating the view.
                    it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                } else {
                    it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                }
            }
        )
    }
}
