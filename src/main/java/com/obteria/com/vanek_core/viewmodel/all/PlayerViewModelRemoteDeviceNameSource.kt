/*
 * Maps a player to its Observable of the remote device name and returns that source without
 * changes.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.utils.IPlayer
import io.reactivex.ObservableSource

internal object PlayerViewModelRemoteDeviceNameSource : Function1<IPlayer, ObservableSource<String>> {
  override fun invoke(it: IPlayer): ObservableSource<String> {
    return it.remoteDeviceName
  }
}
