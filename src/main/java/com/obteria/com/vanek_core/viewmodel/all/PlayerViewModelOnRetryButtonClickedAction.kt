/*
 * A zero-argument callback whose body does nothing, so invoking it changes no state.
 */
package com.obteria.com.vanek_core.viewmodel.all

internal object PlayerViewModelOnRetryButtonClickedAction : () -> Unit {
    override fun invoke() {
        // Intend: Noop
    }
}
