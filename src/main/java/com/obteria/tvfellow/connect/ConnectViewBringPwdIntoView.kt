/*
 * Suspend callable that scrolls the element attached to its requester into view; it must run
 * inside a coroutine.
 */
package com.obteria.tvfellow.connect

import androidx.compose.foundation.relocation.BringIntoViewRequester

private class ConnectViewBringPwdIntoView(requester: BringIntoViewRequester) {
    private val requester = requester

    suspend operator fun invoke() {
        requester.bringIntoView()
    }
}
