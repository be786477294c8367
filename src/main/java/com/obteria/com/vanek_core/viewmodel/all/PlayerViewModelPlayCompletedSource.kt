/*
 * Maps an IPlayer to its playCompletedEvent stream, so an RxJava operator gets one
 * ObservableSource of StreamCompletedEvent per player.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.utils.IPlayer
import com.obteria.com.vanek_core.utils.StreamCompletedEvent

import io.reactivex.ObservableSource

internal object PlayerViewModelPlayCompletedSource : (IPlayer) -> ObservableSource<out StreamCompletedEvent> {
    override fun invoke(it: IPlayer): ObservableSource<out StreamCompletedEvent> = it.playCompletedEvent
}
