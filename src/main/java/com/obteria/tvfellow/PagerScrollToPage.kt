/*
 * Suspends while the pager animates its scroll to the given page.
 */
package com.obteria.tvfellow

import androidx.compose.foundation.pager.PagerState

private suspend fun PagerState.animateToCarouselPage(page: Int) {
    this.animateScrollToPage(page)
}
