/*
 * Holds two reusable composable lambdas: a full-width spacer 10 dp tall for lazy list items, and a
 * content lambda that draws nothing.
 */
package com.obteria.tvfellow.vod.download

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * As a Kotlin object, each lambda is created once and the same instance is shared by every caller.
 */
object ComposableSingletonsVodDownloadSeriesDetailsKt {

    // Full-width spacer item for a lazy list
    internal val listSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(10.dp).fillMaxWidth())
    }

    // Empty composable content
    internal val emptyContent: @Composable () -> Unit = {}
}
