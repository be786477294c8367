/*
 * Turns pointer drags on the player into shared gesture state: a direction, clamped drag totals in
 * Dp and fractions of the drag area. Callers pass every piece of state in, and this function only
 * reads and writes it. The start and release handlers are built once from that state. Cancel and
 * move are built here as inline lambdas. All four go to Compose's detectDragGestures. The
 * direction is set on the first counted move, and later moves only grow or shrink the total on
 * that direction's axis.
 */
package com.obteria.tvfellow.player

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.material.DrawerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Suspends while detectDragGestures handles gestures, so the pointerInput block that calls it
 * keeps this function running for its whole life.
 */
internal suspend fun PointerInputScope.detectPlayerDragGestures(
    isScreenLocked: MutableState<Boolean>,
    resetDragging: () -> Unit,
    playerViewModel: PlayerViewModel,
    preventDragging: MutableState<Boolean>,
    dragStartX: MutableState<Dp>,
    dragStartY: MutableState<Dp>,
    channel: State<ChannelData>,
    dragFinishedDelay: Int,
    dragAbortedDelay: Int,
    dragPercentageX: MutableState<Float>,
    dragFinished: MutableState<Boolean>,
    dragDirection: MutableState<Direction>,
    dragPercentageY: MutableState<Float>,
    parentActivity: AppCompatActivity,
    dragAborted: MutableState<Boolean>,
    isUserSeeking: State<Boolean>,
    leftDrawerState: DrawerState,
    coroutineScope: CoroutineScope,
    isPipSupported: State<Boolean?>,
    totalDragAmountY: Ref.ObjectRef<MutableState<Dp>>,
    isUserDragging: MutableState<Boolean>,
    totalDragAmountX: MutableState<Dp>,
    dragWidth: MutableState<Dp>,
    dragHeight: MutableState<Dp>
) {
    // The start handler gets this PointerInputScope along with the start-position states.
    val onDragStart: (Offset) -> Unit = PlayerViewMobileDragStartHandler(
        isScreenLocked,
        resetDragging,
        playerViewModel,
        this,
        preventDragging,
        dragStartX,
        dragStartY
    )
    // The release handler gets both delays and the percentage states.
    val onDragEnd: () -> Unit = PlayerViewMobileDragRelease(
        isScreenLocked,
        channel,
        playerViewModel,
        dragFinishedDelay,
        dragAbortedDelay,
        preventDragging,
        dragPercentageX,
        dragFinished,
        resetDragging,
        dragDirection,
        dragPercentageY,
        parentActivity,
        dragAborted
    )
    // A cancel counts only when dragging is neither prevented nor screen-locked; otherwise it
    // leaves all state as it is.
    val onDragCancel: () -> Unit = {
        if (!preventDragging.value && !isScreenLocked.value) {
            dragAborted.value = true
            val onReset = PlayerViewMobileResetDraggingDelay(resetDragging)
            val onError = PlayerViewMobileLogDragError
            // The timer fires once after dragAbortedDelay milliseconds on the main thread and then
            // runs the reset; any error goes to the log handler.
            Single.timer(
                dragAbortedDelay.toLong(), TimeUnit.MILLISECONDS
            )
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onReset, onError)
        }
    }
    // Each move passes four gates in order: dragging not prevented, screen not locked, no seek in
    // progress and the drawer closed.
    val onDrag: (PointerInputChange, Offset) -> Unit = onDrag@{ _: PointerInputChange, dragAmount: Offset ->
        if (!preventDragging.value) {
            if (!isScreenLocked.value) {
                if (!isUserSeeking.value) {
                    // While the drawer is open, a drag only closes it, counts nothing and sets no
                    // direction; close suspends, so it runs in coroutineScope.
                    if (leftDrawerState.isOpen) {
                        coroutineScope.launch {
                            leftDrawerState.close()
                        }
                    } else {
                        // The direction is fixed once per gesture, from the first move that gets
                        // through the gates.
                        if (!isUserDragging.value) {
                            Timber.e("first +dragAmount, x = ${dragAmount.x}, y = ${dragAmount.y}")
                            // Whichever axis moved more wins, and a tie counts as vertical; for
                            // example, dx = 12 and dy = -5 gives a horizontal drag to the right.
                            if (abs(dragAmount.x) > abs(dragAmount.y)) {
                                // If isTvContent() is false, the method returns before
                                // isUserDragging is set, so the next move tests the direction
                                // again.
                                if (!playerViewModel.isTvContent()) {
                                    return@onDrag
                                }
                                dragDirection.value =
                                    if (dragAmount.x > 0)
                                        Direction.Right
                                    else
                                        Direction.Left
                            } else {
                                // Only a value of exactly false gives None, so null still picks Up
                                // or Down from the sign of dy.
                                if (isPipSupported.value == false) {
                                    dragDirection.value = Direction.None
                                } else if (dragAmount.y > 0) {
                                    Timber.e("dragDirection = Direction.Down")
                                    dragDirection.value = Direction.Down
                                } else {
                                    Timber.e("dragDirection = Direction.Up")
                                    dragDirection.value = Direction.Up
                                }
                            }
                            isUserDragging.value = true
                        }
                        // The X total is worked on in a local and written back after clamping,
                        // while the Y state is changed in place.
                        var totalDragAmount = totalDragAmountX.value
                        val totalDragAmountYCurrent = totalDragAmountY.element
                        // Left subtracts dx, so leftward moves, which are negative, raise the
                        // total and moving back lowers it; for example, a dx of -30 px at density
                        // 2 gives -15 dp, and the total rises by 15 dp. Up and None change neither
                        // total.
                        when (dragDirection.value) {
                            Direction.Left -> {
                                totalDragAmount -= dragAmount.x.toDp()
                            }
                            Direction.Right -> {
                                totalDragAmount += dragAmount.x.toDp()
                            }
                            Direction.Down -> {
                                totalDragAmountYCurrent.value += dragAmount.y.toDp()
                            }
                            // other directions leave the totals unchanged
                            else -> {
                            }
                        }
                        // This keeps the X total within 0 to dragWidth.
                        if (totalDragAmount < 0.dp) {
                            totalDragAmount = 0.dp
                        } else if (totalDragAmount > dragWidth.value) {
                            totalDragAmount = dragWidth.value
                        }

                        // This keeps the Y total within 0 to dragHeight.
                        if (totalDragAmountYCurrent.value < 0.dp) {
                            totalDragAmountYCurrent.value = 0.dp
                        } else if (totalDragAmountYCurrent.value > dragHeight.value) {
                            totalDragAmountYCurrent.value = dragHeight.value
                        }

                        totalDragAmountX.value = totalDragAmount
                        // This assigns the same MutableState back to the ref, because its value
                        // was already changed above.
                        totalDragAmountY.element = totalDragAmountYCurrent
                        // Dp divided by Dp gives a Float; for example, 90 dp over a 360 dp width
                        // gives 0.25.
                        dragPercentageX.value = totalDragAmountX.value / dragWidth.value
                        dragPercentageY.value =
                            totalDragAmountYCurrent.value / dragHeight.value
                    }
                }
            }
        }
    }
    // The arguments are positional and follow the library's order: start, end, cancel, drag.
    detectDragGestures(
        onDragStart,
        onDragEnd,
        onDragCancel,
        onDrag
    )
}
