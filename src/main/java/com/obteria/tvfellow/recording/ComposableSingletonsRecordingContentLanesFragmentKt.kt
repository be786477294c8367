/*
 * Holds two shared composable lambdas: an empty body, and a Surface that shows that body while
 * bridging nested scrolling to the surrounding views.
 */
package com.obteria.tvfellow.recording

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection

object ComposableSingletonsRecordingContentLanesFragmentKt {
    /**
     * Emits nothing, so lambda2 shows a bare Surface with no children inside it.
     */
    internal val lambda1: @Composable () -> Unit = {
    }

    // Surface that passes nested scroll events on to the hosting view system
    internal val lambda2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
            content = lambda1
        )
    }

}
