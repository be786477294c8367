/*
 * Maps a player to its isPlaying stream and writes an error-level log line each time the mapping
 * runs.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.utils.IPlayer
import io.reactivex.ObservableSource
import timber.log.Timber

internal object PlayerViewModelIsPlayingLoggedSource : Function1<IPlayer, ObservableSource<Boolean>> {
  override fun invoke(it: IPlayer): ObservableSource<Boolean> {
    // This interpolates the Observable object itself, so the log shows its toString, not a current
    // true or false value.
    Timber.e("iPlayer.switchMap, isPlaying = ${it.isPlaying}")
    return it.isPlaying
  }
}
