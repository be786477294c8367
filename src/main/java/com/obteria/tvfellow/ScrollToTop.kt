/*
 * Suspends while the scroll state jumps to offset zero, without animation.
 */
package com.obteria.tvfellow

import androidx.compose.foundation.ScrollState

private suspend fun ScrollState.scrollToTop() {
    this.scrollTo(0)
}
