/*
 * Returns the player's buffering-state Observable as is, the same mapping as
 * PlayerViewModelBufferingDisposable1.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.utils.IPlayer
import io.reactivex.ObservableSource

internal object PlayerViewModelBufferingSource : Function1<IPlayer, ObservableSource<Boolean>> {
  override fun invoke(it: IPlayer): ObservableSource<Boolean> {
    return it.isBufferingObservable
  }
}
