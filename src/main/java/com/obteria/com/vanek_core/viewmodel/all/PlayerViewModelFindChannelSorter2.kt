/*
 * Error handler with an empty body: the throwable is neither logged nor posted.
 */
package com.obteria.com.vanek_core.viewmodel.all

internal object PlayerViewModelFindChannelSorter2 : Function1<Throwable, Unit> {
  override fun invoke(it: Throwable) {
  }
}
