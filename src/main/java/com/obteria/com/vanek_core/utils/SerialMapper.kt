/*
 * Flat-map function that turns a device into a single-item Observable of its serial string.
 */
package com.obteria.com.vanek_core.utils

import com.obteria.com.vanek_core.model.remote.RemoteDevice

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal object SerialMapper : (RemoteDevice) -> ObservableSource<String> {
  override fun invoke(remoteDevice: RemoteDevice): ObservableSource<String> = Observable.just(remoteDevice.serial)
}
