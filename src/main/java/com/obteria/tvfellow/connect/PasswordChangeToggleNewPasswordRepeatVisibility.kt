/*
 * Callable that negates the repeated new-password visibility state, so each call switches between
 * hiding and showing that field's text.
 */
package com.obteria.tvfellow.connect

import androidx.compose.runtime.MutableState

private class PasswordChangeToggleNewPasswordRepeatVisibility(
    private val newPasswordRepeatVisibility: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        newPasswordRepeatVisibility.value = !newPasswordRepeatVisibility.value
    }
}
