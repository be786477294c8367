/*
 * Error callback that writes each received throwable to Timber's error log.
 */
package com.obteria.com.vanek_core.utils

import timber.log.Timber

internal object DeviceErrorLogger : (Throwable) -> Unit {
  override fun invoke(e: Throwable) {
    Timber.e(e)
  }
}
