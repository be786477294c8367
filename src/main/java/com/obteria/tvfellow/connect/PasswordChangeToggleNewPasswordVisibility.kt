/*
 * Callable that negates the new-password visibility state, so repeated calls alternate between
 * showing and hiding the text.
 */
package com.obteria.tvfellow.connect

import androidx.compose.runtime.MutableState

private class PasswordChangeToggleNewPasswordVisibility(
    private val newPasswordVisibility: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        newPasswordVisibility.value = !newPasswordVisibility.value
    }
}
