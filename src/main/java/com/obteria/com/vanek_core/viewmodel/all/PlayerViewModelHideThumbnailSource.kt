/*
 * Maps a player to its hideThumbnail Boolean stream and passes that source through without
 * changes.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.utils.IPlayer
import io.reactivex.ObservableSource

internal object PlayerViewModelHideThumbnailSource : Function1<IPlayer, ObservableSource<Boolean>> {
  override fun invoke(it: IPlayer): ObservableSource<Boolean> {
    return it.hideThumbnail
  }
}
