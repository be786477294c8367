/*
 * Flat-map function that wraps a device in a single-item Observable, which emits that device once
 * and then completes.
 */
package com.obteria.com.vanek_core.utils

import com.obteria.com.vanek_core.model.remote.RemoteDevice

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal object DeviceToObservable : (RemoteDevice) -> ObservableSource<RemoteDevice> {
  override fun invoke(device: RemoteDevice): ObservableSource<RemoteDevice> = Observable.just(device)
}
