/*
 * Holds a program start request and runs it later on the player view model. On invoke it picks the
 * live, replay or instant-restart start method by program type and passes along the flags captured
 * at construction.
 */
package com.obteria.com.vanek_core.viewmodel.all

internal class StartProgramAction(
        private val allowedProgram: PlayerViewModel.AllowedProgram,
        private val viewModel: PlayerViewModel,
        private val isRetry: Boolean,
        private val isAutoStarted: Boolean,
        private val confirmInhome: Boolean,
        private val position: Long
) : () -> Unit {
    override fun invoke() {
        // The live start ignores the stored position, and any other program type does nothing.
        when (allowedProgram.programType) {
            PlayerViewModel.ProgramType.LIVE -> viewModel.startLiveProgram(allowedProgram, isRetry, isAutoStarted, confirmInhome)
            PlayerViewModel.ProgramType.REPLAY -> viewModel.startReplayProgram(allowedProgram, position, isRetry, isAutoStarted, confirmInhome)
            PlayerViewModel.ProgramType.INSTANT_RESTART -> viewModel.startInstantRestartProgram(allowedProgram, position, isRetry, isAutoStarted, confirmInhome)
            else -> {}
        }
    }
}
