/*
 * Callable that inverts the shared password visibility flag, so consecutive calls alternate the
 * field's display.
 */
package com.obteria.tvfellow.connect

import androidx.compose.runtime.MutableState

private class PasswordChangeToggleVisibility(private val passwordVisibility: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        passwordVisibility.value = !passwordVisibility.value
    }
}
