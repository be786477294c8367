/*
 * Error callback that logs each position-stream throwable through Timber.
 */
package com.obteria.com.vanek_core.utils

import timber.log.Timber

internal object PositionErrorLogger : (Throwable) -> Unit {
  override fun invoke(throwable: Throwable) {
    Timber.e(throwable)
  }
}
