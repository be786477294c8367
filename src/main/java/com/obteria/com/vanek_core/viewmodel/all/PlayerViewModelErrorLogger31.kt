/*
 * Error callback that logs the whole throwable, stack trace included, through Timber.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

internal object PlayerViewModelErrorLogger31 : Function1<Throwable, Unit> {
  override fun invoke(e: Throwable) {
    Timber.e(e)
  }
}
