/*
 * Clears the switchedStreamDuringPlayback and skipFirstSeekPosition flags, then emits -1 on
 * seekPosition, the value PlayerViewModelOpenPlayerSeekPosition rejects.
 */
package com.obteria.com.vanek_core.viewmodel.all

internal class PlayerViewModelOpenPlayerResetAction(private val viewModel: PlayerViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.switchedStreamDuringPlayback = false
        viewModel.skipFirstSeekPosition = false
        viewModel.seekPosition.onNext(-1L)
    }
}
