/*
 * Maps a player to the Observable that reports whether it is buffering, returned unchanged, with
 * no filtering.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.utils.IPlayer
import io.reactivex.ObservableSource

/**
 * Same mapping as PlayerViewModelBufferingSource: the player's buffering Observable, returned as
 * is.
 */
internal object PlayerViewModelBufferingDisposable1 : Function1<IPlayer, ObservableSource<Boolean>> {
  override fun invoke(it: IPlayer): ObservableSource<Boolean>
  {
    return it.isBufferingObservable
  }
}
