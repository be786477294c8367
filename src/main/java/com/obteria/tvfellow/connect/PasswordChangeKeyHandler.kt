/*
 * Key handler that returns true for every event, which marks each event as consumed.
 */
package com.obteria.tvfellow.connect

import androidx.compose.ui.input.key.KeyEvent

private object PasswordChangeKeyHandler : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean = true
}
