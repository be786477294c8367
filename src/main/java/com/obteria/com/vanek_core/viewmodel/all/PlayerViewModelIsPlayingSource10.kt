/*
 * Maps a player to its isPlaying Boolean Observable and returns that source without changes.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.utils.IPlayer
import io.reactivex.ObservableSource

internal object PlayerViewModelIsPlayingSource10 : Function1<IPlayer, ObservableSource<Boolean>> {
  override fun invoke(it: IPlayer): ObservableSource<Boolean> {
    return it.isPlaying
  }
}
