/*
 * Holds two shared composable lambdas: a lazy-list item that leaves a 10 dp full-width gap, and an
 * empty body.
 */
package com.obteria.tvfellow.recording

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsSeriesRecordingDetailsKt {
    /**
     * Its LazyItemScope receiver lets it be passed straight to a lazy list's item call.
     */
    internal val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(10.dp).fillMaxWidth())
    }

    internal val lambda2: @Composable () -> Unit = {
    }

}
