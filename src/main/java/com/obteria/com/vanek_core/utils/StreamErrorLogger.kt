/*
 * Error callback that logs each stream throwable through Timber.
 */
package com.obteria.com.vanek_core.utils

import timber.log.Timber

internal object StreamErrorLogger : (Throwable) -> Unit {
  override fun invoke(throwable: Throwable) {
    Timber.e(throwable)
  }
}
