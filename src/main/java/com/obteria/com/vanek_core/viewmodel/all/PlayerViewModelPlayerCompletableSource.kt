/*
 * Maps a player to its stream of Completable objects. Each emission is itself a task to run, not a
 * signal that a task has finished.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.utils.IPlayer
import io.reactivex.Completable
import io.reactivex.ObservableSource

internal object PlayerViewModelPlayerCompletableSource : Function1<IPlayer, ObservableSource<Completable>> {
  override fun invoke(it: IPlayer): ObservableSource<Completable> {
    return it.playerCompletable
  }
}
