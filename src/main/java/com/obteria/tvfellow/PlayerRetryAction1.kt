/*
 * Callback that forwards a retry click to the activity's player view model.
 */
package com.obteria.tvfellow

private class PlayerRetryAction1(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.playerViewModel.onRetryButtonClicked()
    }
}
