/*
 * Maps a player to its aspect-ratio Observable, in the function shape that RxJava flattening
 * operators accept.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.utils.IPlayer
import io.reactivex.ObservableSource

internal object PlayerViewModelAspectRatioDisposable1 : Function1<IPlayer, ObservableSource<Double>> {
  override fun invoke(it: IPlayer): ObservableSource<Double> {
    return it.aspectRatioObservable
  }
}
