/*
 * Suspend callable that asks scrollable parents to scroll the element attached to its
 * BringIntoViewRequester into view.
 */
package com.obteria.tvfellow.connect

import androidx.compose.foundation.relocation.BringIntoViewRequester

private class ConnectViewBringDomainIntoView(requester: BringIntoViewRequester) {
    private val requester = requester

    suspend operator fun invoke() {
        requester.bringIntoView()
    }
}
