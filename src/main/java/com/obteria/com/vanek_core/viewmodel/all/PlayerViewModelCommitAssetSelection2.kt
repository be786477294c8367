/*
 * Error callback that logs only the throwable's localized message, without the stack trace.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

internal object PlayerViewModelCommitAssetSelection2 : Function1<Throwable, Unit> {
  override fun invoke(e: Throwable) {
    Timber.e(e.localizedMessage)
  }
}
