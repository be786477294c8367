/*
 * Error callback that logs only the localized message of the throwable, without the stack trace.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

internal object PlayerViewModelErrorMessageLogger33 : Function1<Throwable, Unit> {
  override fun invoke(e: Throwable) {
    Timber.e(e.localizedMessage)
  }
}
