/*
 * Error callback that logs each throwable it receives through Timber.
 */
package com.obteria.com.vanek_core.utils

import timber.log.Timber

internal object ContentTypeErrorLogger : (Throwable) -> Unit {
  override fun invoke(throwable: Throwable) {
    Timber.e(throwable)
  }
}
