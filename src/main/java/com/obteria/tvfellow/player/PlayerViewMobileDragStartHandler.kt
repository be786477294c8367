/*
 * Prepares a new drag when the pointer goes down: unless dragging is blocked or the screen is
 * locked, it resets the drag, hides the player widgets and stores the start point in Dp.
 */
package com.obteria.tvfellow.player

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel

// drag start: hides the widgets and records the start position
class PlayerViewMobileDragStartHandler(
    private val isScreenLocked: MutableState<Boolean>,
    private val resetDragging: () -> Unit,
    private val playerViewModel: PlayerViewModel,
    private val scope: PointerInputScope,
    private val preventDragging: MutableState<Boolean>,
    private val dragStartX: MutableState<Dp>,
    private val dragStartY: MutableState<Dp>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        if (!preventDragging.value && !isScreenLocked.value) {
            resetDragging()
            playerViewModel.widgetVisibility.postValue(View.INVISIBLE)
            // Converts pixels to Dp with the pointer scope's density, so 300 px at density 2
            // becomes 150 dp.
            dragStartX.value = with(scope) { offset.x.toDp() }
            dragStartY.value = with(scope) { offset.y.toDp() }
        }
    }
}
