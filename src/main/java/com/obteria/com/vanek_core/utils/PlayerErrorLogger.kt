/*
 * Error callback that sends each received throwable to Timber's error log.
 */
package com.obteria.com.vanek_core.utils

import timber.log.Timber

internal object PlayerErrorLogger : (Throwable) -> Unit {
  override fun invoke(throwable: Throwable) {
    Timber.e(throwable)
  }
}
