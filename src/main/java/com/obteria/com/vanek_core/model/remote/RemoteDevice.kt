/*
 * Jackson-mapped model of a device linked to the account, with unknown JSON fields ignored. The
 * integer type code is compared with DeviceType codes to derive a German display label and the
 * type flags, while Chromecast detection depends only on whether a media router route is attached.
 */
package com.obteria.com.vanek_core.model.remote

import androidx.mediarouter.media.MediaRouter
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.util.Date

@JsonInclude(JsonInclude.Include.ALWAYS)
@JsonIgnoreProperties(ignoreUnknown = true)
class RemoteDevice (
  val active: Boolean,
  val deleteable: Boolean? = false,
  val type: Int = 0,
  val serial: String?,
  var name: String?,
  val online: Boolean = false,
  val currentDevice: Boolean? = false,
  val remoteAllowed: Boolean = false,
  val route: MediaRouter.RouteInfo? = null,
  var addedAt: Date? = null,
  var lastActiveAt: String? = null
) {

  /**
   * Each constant carries the integer code stored in the type field; a code with no matching
   * constant falls to the else branch of deviceTypeName.
   */
  enum class DeviceType(val type: Int) {
    Unknown(0),
    STB(1),
    Mobile(2),
    DMC(3),
    WebClient(4),
    SmartClient(5),
    AppleTv(6),
    FireTv(7),
    Chromecast(8),
  }

  val deviceTypeName: String
    get() {
      // The current-device flag takes precedence over the type code, so a current device with type
      // 1 still gets the smartphone label; null counts as false.
      return if (currentDevice == true) {
        "Dieses Smartphone"
      } else {
        when (type) {
          DeviceType.STB.type -> "Set-Top-Box"
          DeviceType.Mobile.type -> "Smartphone"
          DeviceType.DMC.type -> "Desktop Media Client"
          DeviceType.WebClient.type -> "Webclient"
          DeviceType.SmartClient.type -> "Smart TV"
          DeviceType.AppleTv.type -> "Apple TV"
          DeviceType.FireTv.type -> "Fire TV"
          DeviceType.Chromecast.type -> "Chromecast"
          else -> "Unbekannt"
        }
      }
    }
  
  val isSTB: Boolean get() { return type == DeviceType.STB.type }
  val isMobile: Boolean get() { return type == DeviceType.Mobile.type }
  val isFireTv: Boolean get() { return type == DeviceType.FireTv.type }
  val isAppleTv: Boolean get() { return type == DeviceType.AppleTv.type }
  /**
   * Unlike the other flags, this ignores type: a device with type 8 but no route reports false,
   * and any device with a route reports true.
   */
  val isChromecast: Boolean get() { return route != null }
}
