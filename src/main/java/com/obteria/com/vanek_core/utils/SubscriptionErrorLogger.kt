/*
 * Error callback that logs each subscription throwable through Timber.
 */
package com.obteria.com.vanek_core.utils

import timber.log.Timber

internal object SubscriptionErrorLogger : (Throwable) -> Unit {
  override fun invoke(throwable: Throwable) {
    Timber.e(throwable)
  }
}
