/*
 * When the sleep timer fires, this pauses playback and resets the selected sleep timer option to
 * off.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.streaming.SleepTimerOption

internal class PlayerViewModelSleepTimerElapsedAction(private val viewModel: PlayerViewModel) : Function1<Long, Unit> {
  override fun invoke(l: Long) {
    viewModel.player.pause()
    // The emitted Long is ignored. Emitting the off option lets subscribers to the selection see
    // that the timer is cleared.
    viewModel.selectedSleepTimerOption.onNext(SleepTimerOption.getSleepTimerOffOption(viewModel.context))
  }
}
