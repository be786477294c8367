/*
 * Suspend callable that scrolls the element attached to its requester into view, suspending until
 * the request completes.
 */
package com.obteria.tvfellow.connect

import androidx.compose.foundation.relocation.BringIntoViewRequester

private class ConnectViewBringUserIntoView(requester: BringIntoViewRequester) {
    private val requester = requester

    suspend operator fun invoke() {
        requester.bringIntoView()
    }
}
