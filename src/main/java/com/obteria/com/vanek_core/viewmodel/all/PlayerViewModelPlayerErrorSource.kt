/*
 * Maps a player to its stream of typed PlayerError values. This is separate from the stream of raw
 * Throwable values.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.utils.IPlayer
import com.obteria.com.vanek_core.utils.PlayerError
import io.reactivex.ObservableSource

internal object PlayerViewModelPlayerErrorSource : Function1<IPlayer, ObservableSource<PlayerError>> {
  override fun invoke(it: IPlayer): ObservableSource<PlayerError>
  {
    return it.error
  }
}
