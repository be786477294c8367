/*
 * Semantics block that turns on testTagsAsResourceId, so Compose test tags show up as Android
 * resource ids for UI Automator; the opt-in is needed because that API is experimental.
 */
package com.obteria.tvfellow.connect

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
private object ConnectViewTestTags : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
