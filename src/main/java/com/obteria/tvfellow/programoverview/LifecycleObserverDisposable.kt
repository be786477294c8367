/*
 * Wraps a lifecycle observer as a Compose disposable-effect result, so disposing the effect
 * removes the observer from the owner's lifecycle.
 */
package com.obteria.tvfellow.programoverview

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
