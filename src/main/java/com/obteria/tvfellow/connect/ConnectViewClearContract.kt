/*
 * Callable that resets the shared contract text state to an empty string, so every reader of that
 * state recomposes.
 */
package com.obteria.tvfellow.connect

import androidx.compose.runtime.MutableState

private class ConnectViewClearContract(private val contractState: MutableState<String>) : () -> Unit {
    override fun invoke() {
        contractState.value = ""
    }
}
