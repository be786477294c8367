/*
 * Callable that flips the shared password visibility flag, so each call switches between shown and
 * hidden.
 */
package com.obteria.tvfellow.connect

import androidx.compose.runtime.MutableState

private class ConnectViewTogglePasswordVisibility(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}
