/*
 * Maps an IPlayer to its playerInfo stream, so an RxJava operator gets one ObservableSource of
 * PlayerInfo per player.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.utils.IPlayer
import com.obteria.com.vanek_core.utils.PlayerInfo

import io.reactivex.ObservableSource

internal object PlayerViewModelOpenPlayerPlayerInfo : (IPlayer) -> ObservableSource<out PlayerInfo> {
    override fun invoke(player: IPlayer): ObservableSource<out PlayerInfo> = player.playerInfo
}
