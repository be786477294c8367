/*
 * Semantics block that sets testTagsAsResourceId to true, so test tags become resource ids visible
 * to UI Automator; it needs the experimental Compose UI opt-in.
 */
package com.obteria.tvfellow.connect

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
private object PasswordChangeTestTags : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
