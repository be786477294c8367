/*
 * Hides the loading shimmer once a load succeeds by setting the shared flag to false, and logs the
 * change through Timber.
 */
package com.obteria.tvfellow.vod

import androidx.compose.runtime.MutableState
import timber.log.Timber

internal class ShimmerHider(
    private val showShimmer: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        Timber.e("onSuccessAction, showShimmer.value = false")
        showShimmer.value = false
    }
}
