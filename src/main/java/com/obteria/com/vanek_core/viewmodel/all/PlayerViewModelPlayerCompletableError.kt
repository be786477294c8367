/*
 * Logs a completable failure from openPlayer and posts the throwable to the view model's error
 * holder.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

internal class PlayerViewModelPlayerCompletableError(private val viewModel: PlayerViewModel) : Function1<Throwable , Unit> {
  override fun invoke(e: Throwable)
  {
    Timber.e("openPlayer, completable error = ${e.localizedMessage}")
    // postValue can be called from a background thread; observers get the value later, on the main
    // thread.
    viewModel.error.postValue(e)
  }
}
