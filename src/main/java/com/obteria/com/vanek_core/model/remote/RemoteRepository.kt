/*
 * Singleton repository that forwards remote-control calls to two injected services and returns
 * their Singles unchanged. It also holds a BehaviorSubject through which UI commands are
 * published. Device listing, renaming, deletion, token and QR-code calls go to RemoteService, and
 * key presses go to ActionsService. The new display name and the serial are wrapped in
 * RemoteService proxy objects before sending.
 */
package com.obteria.com.vanek_core.model.remote

import com.obteria.com.vanek_core.infrastructure.ActionsService
import com.obteria.com.vanek_core.infrastructure.RemoteService
import com.obteria.com.vanek_core.model.RemoteToken
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.ResponseBody
import retrofit2.Response

@Singleton
class RemoteRepository @Inject constructor(private val apiService: RemoteService, private val actionsService: ActionsService) {
  
  /**
   * A BehaviorSubject replays its latest command to each new subscriber; it is created empty, so
   * subscribers receive nothing until a first command is emitted.
   */
  var currentUiCommand: BehaviorSubject<UiCommand> = BehaviorSubject.create()
    
  sealed class UiCommand {
    class None: UiCommand()
    class ShowDevicesFragment: UiCommand()
  }
  
  val playStoreImage = "play_store_scaled" + ".png"
  
  val appStoreImage = "app_store_scaled" + ".png"

  fun getRemoteDevices(): Single<List<RemoteDevice>> {
    return apiService.getRemoteDevices()
  }
  
  fun sendKey(keyCode: Int, snr: String): Single<Response<Void>> {
    return actionsService.sendkey(keyCode, snr)
  }
  
  fun editRemoteDeviceDisplayName(snr: String, name: String): Single<Response<Void>> {
    return apiService.editRemoteDeviceDisplayName(snr, RemoteService.RemoteDisplayNameProxy(name))
  }
  
  fun getRemoteToken(): Single<RemoteToken> {
    return apiService.getRemoteToken()
  }
  
  fun getTokenSuccessCallback(tokenId: String, timeOut: Int? = null): Single<Response<Void>> {
    return apiService.tokenSuccessCallback(tokenId, timeOut)
  }
  
  fun deleteDevice(serial: String): Single<Response<Void>> {
    return apiService.deleteDevice(RemoteService.RemoteSerialProxy(serial))
  }

  fun loadAppQrCode() : Single<Response<ResponseBody>> {
    return  apiService.getAppQrCode()
  }
}
