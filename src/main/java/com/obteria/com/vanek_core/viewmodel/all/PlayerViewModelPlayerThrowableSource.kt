/*
 * Maps a player to its stream of raw Throwable values and returns that source without changes.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.utils.IPlayer
import io.reactivex.ObservableSource

internal object PlayerViewModelPlayerThrowableSource : Function1<IPlayer, ObservableSource<Throwable>> {
  override fun invoke(it: IPlayer): ObservableSource<Throwable> {
    return it.playerThrowable
  }
}
