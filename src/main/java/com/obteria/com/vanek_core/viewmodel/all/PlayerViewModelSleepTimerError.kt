/*
 * Error callback for the sleep timer that logs the whole throwable.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

internal object PlayerViewModelSleepTimerError : Function1<Throwable, Unit> {
  override fun invoke(e: Throwable) {
    Timber.e(e)
  }
}
