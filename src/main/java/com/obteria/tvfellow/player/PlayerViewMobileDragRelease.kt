/*
 * Decides what ending a drag does, based on how far the drag went in shared Compose state. A full
 * horizontal drag on TV content with a known channel marks the drag finished and blocks new drags,
 * then hands off to PlayerViewMobileDragSwitchChannel after dragFinishedDelay. A vertical drag
 * past 0.9 marks it finished and runs the PiP switch after dragAbortedDelay. Any other drag is
 * marked aborted and reset after the same delay. All the timers are created on and deliver to the
 * main thread, so the callbacks can write Compose state directly.
 */
package com.obteria.tvfellow.player

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

// drag release: switches channel, enters PiP or aborts the drag
class PlayerViewMobileDragRelease(
    private val isScreenLocked: MutableState<Boolean>,
    private val channel: State<ChannelData?>,
    private val playerViewModel: PlayerViewModel,
    private val dragFinishedDelay: Int,
    private val dragAbortedDelay: Int,
    private val preventDragging: MutableState<Boolean>,
    private val dragPercentageX: MutableState<Float>,
    private val dragFinished: MutableState<Boolean>,
    private val resetDragging: () -> Unit,
    private val dragDirection: MutableState<Direction>,
    private val dragPercentageY: MutableState<Float>,
    private val parentActivity: AppCompatActivity,
    private val dragAborted: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Releases while dragging is blocked or the screen is locked do nothing, so a release
        // during a pending channel switch cannot start a second switch.
        if (!preventDragging.value && !isScreenLocked.value) {
            // Only a value of exactly 1f counts as a full drag; 0.99 falls through to the vertical
            // or abort branch.
            if (dragPercentageX.value == 1f && channel.value != null && playerViewModel.isTvContent()) {
                dragFinished.value = true
                // Stays true until the switch callback's follow-up timer or the error handler
                // clears it.
                preventDragging.value = true

                Single.timer(dragFinishedDelay.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        PlayerViewMobileDragSwitchChannel(
                            playerViewModel, channel, resetDragging,
                            dragDirection, preventDragging
                        ),
                        PlayerViewMobileLogAndClearDraggingFallback(preventDragging)
                    )

            } else if (dragPercentageY.value > 0.9f) {
                Timber.e("Go in PIP Mode")
                dragFinished.value = true

                Single.timer(dragAbortedDelay.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        PlayerViewMobilePipModeSwitch(resetDragging, parentActivity),
                        PlayerViewMobileLogError
                    )

            } else {
                dragAborted.value = true

                Single.timer(dragAbortedDelay.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        PlayerViewMobileResetDraggingOnDelay(resetDragging),
                        PlayerViewMobileLogErrorOnly
                    )
            }
        }
    }
}
