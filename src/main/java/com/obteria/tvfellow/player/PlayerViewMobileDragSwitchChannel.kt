/*
 * Runs when the drag-finished timer fires. It switches channel according to the drag direction,
 * resets the drag, then starts a 300 ms main-thread timer. Both the success and the error callback
 * of that timer clear preventDragging, so dragging stays blocked for the extra pause.
 */
package com.obteria.tvfellow.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

// switches the channel in the drag direction, then re-enables dragging after a short delay
class PlayerViewMobileDragSwitchChannel(
    private val playerViewModel: PlayerViewModel,
    private val channel: State<ChannelData?>,
    private val resetDragging: () -> Unit,
    private val dragDirection: MutableState<Direction>,
    private val preventDragging: MutableState<Boolean>
) : (Long) -> Unit {
    override fun invoke(l: Long) {
        // A left drag goes to the next channel and a right drag to the previous one; any other
        // direction switches nothing but still resets and unblocks.
        when (dragDirection.value) {
            Direction.Left -> playerViewModel.switchToNextChannel(channel.value!!, 0)
            Direction.Right -> playerViewModel.switchToPreviousChannel(channel.value!!)
            else -> {
            }
        }
        resetDragging()
        Single.timer(300, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                PlayerViewMobileClearPreventDragging(preventDragging),
                PlayerViewMobileLogAndClearDragging(preventDragging)
            )
    }
}
