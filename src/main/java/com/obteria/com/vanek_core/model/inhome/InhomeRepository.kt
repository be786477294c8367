/*
 * Collects device context for in-home checks and passes it to backend services. getInhomeInfos
 * reads the provider flag and the channel flag. When a check applies, it gathers TV display info,
 * the Wi-Fi SSID or a hashed ethernet gateway, and the last known location on the IO dispatcher.
 * It then builds an InhomeInfoProxy on Main and hands it to the callback. initializeInhome and
 * checkInhome only forward a proxy to UtilService or StreamingService.
 */
package com.obteria.com.vanek_core.model.inhome

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Base64
import android.view.Display
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import com.obteria.com.vanek_core.infrastructure.InhomeInfoProxy
import com.obteria.com.vanek_core.infrastructure.LocationProxy
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.infrastructure.UtilService
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import io.reactivex.Single
import java.net.Inet4Address
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import timber.log.Timber

@Singleton
class InhomeRepository @Inject constructor(
    val context: Context,
    val utilService: UtilService,
    val streamingService: StreamingService
){

    /**
     * Public mutable flag; no method in this class reads or writes it, so callers decide what it
     * means.
     */
    var inhomeInitialized: Boolean = false

    fun initializeInhome(
        inhomeInfo: InhomeInfoProxy
    ): Single<Response<Void>> {
        return utilService.postInitializeInhome(inhomeInfo)
    }

    fun checkInhome(
        channelId: Int,
        inhomeInfoProxy: InhomeInfoProxy
    ): Single<Response<Void>> {
        return streamingService.postCheckInhome(channelId, inhomeInfoProxy)
    }

    fun getInhomeInfos(
        context: Context,
        channel: ChannelData?,
        onResult: (InhomeInfoProxy?) -> Unit
    ) {
        // A missing provider-params object or a missing flag counts as false, which skips the
        // check.
        val inhomeCheckRequired = PrefManager.getInstance(context).getProviderParams()?.inhomeCheckRequired ?: false

        Timber.e("INHOME => getInhomeInfos inhomeCheckRequired = $inhomeCheckRequired")

        // The check is skipped when the provider disables it, or when a channel is given whose
        // flag is not exactly true, so a null channel flag also skips. With a null channel and the
        // provider flag true, the check runs. On a skip the callback still fires, with null and on
        // Main, so callers get the same thread either way.
        if (!inhomeCheckRequired || (channel != null && channel.inhomeCheckRequired != true)) {
            CoroutineScope(Dispatchers.Main).launch { onResult(null) }
            return
        }

        // The lookups can block, since location waits on a Task, so they run one after another on
        // IO; each call creates a new scope, and this class never cancels it.
        CoroutineScope(Dispatchers.IO).launch {

            val tvInfo: String? = getTvInfo(context)
            val wifiSSID = getWifiSSID(context)
            val coords: LocationProxy? = getLocation(context)


            withContext(Dispatchers.Main) {
                // Any of tvInfo, wifiSSID and location may be null; the proxy is delivered anyway.
                val mobile: Boolean = Util.hasMobileNetworkConnection(context)
                val inhomeInfoProxy = InhomeInfoProxy(
                    tvInfo = tvInfo,
                    wifiSSID = wifiSSID,
                    location = coords,
                    isCellular = mobile
                )
                Timber.e("INHOME => getInhomeInfos inhomeInfoProxy = $inhomeInfoProxy")
                onResult(inhomeInfoProxy)
            }
        }
    }

    private fun getTvInfo(context: Context): String? {
        // Only TV devices report display data; every other device gets null.
        if (!Util.isTV) return null

        // deviceProductInfo exists from API 31 (S), and older releases get null; the fields are
        // joined with underscores, e.g. ABC_12_2020.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val dm = context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
            val info = dm?.getDisplay(Display.DEFAULT_DISPLAY)?.deviceProductInfo
            info?.let {
                "${it.manufacturerPnpId}_${it.manufactureWeek}_${it.manufactureYear}"
            }
        } else {
            null
        }
    }

    private fun getWifiSSID(context: Context): String? {
        // If the connectivity service is unavailable, null comes back at once and the ethernet
        // fallback is skipped too.
        val connMgr =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return null

        // Android 10 and newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // With no active network or capabilities, null returns immediately without the
            // ethernet fallback; a non-Wi-Fi active network falls through to that fallback.
            val network = connMgr.activeNetwork ?: return null
            val capabilities = connMgr.getNetworkCapabilities(network) ?: return null
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                val wifiManager =
                    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // Android wraps known SSIDs in double quotes, so "\"Home\"" becomes Home; when the
                // platform withholds the SSID it reports the placeholder instead, and the code
                // falls through.
                val ssid = wifiManager.connectionInfo.ssid
                    ?.removePrefix("\"")?.removeSuffix("\"")
                if (ssid != "<unknown ssid>") return ssid
            }

        } else {
            // deprecated
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            // Here the placeholder is compared before the quotes are stripped; the placeholder has
            // no quotes, so the outcome matches the newer branch.
            if (wifiInfo != null && wifiInfo.ssid != "<unknown ssid>") {
                return wifiInfo.ssid?.removePrefix("\"")?.removeSuffix("\"")
            }
        }

        // Fallback for ethernet: hash of the IPv4 gateway address
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val allNetworks = connMgr.allNetworks
            for (net in allNetworks) {
                val capabilities = connMgr.getNetworkCapabilities(net)
                if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true) {
                    val linkProperties = connMgr.getLinkProperties(net)
                    // The first IPv4 gateway across ethernet networks and their routes wins; IPv6
                    // and null gateways are skipped.
                    linkProperties?.routes?.forEach { route ->
                        val gatewayAddress = route.gateway
                        if (gatewayAddress is Inet4Address) {
                            val ip = gatewayAddress.hostAddress
                            if (ip != null) {
                                // Read HMAC secret from PrefManager
                                val secret = PrefManager.getInstance(context).getSavedDeviceId()
                                if (secret != null) return hmacHash(ip, secret)
                            }
                        }
                    }
                }
            }
        }

        return null
    }

    @SuppressLint("MissingPermission")
    private fun getLocation(context: Context): LocationProxy? {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // Needs the GPS provider enabled and fine location granted, otherwise null; Tasks.await
        // blocks the thread, which is why this runs on IO.
        return if (lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            try {
                if (ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    val fusedLocationClient =
                        LocationServices.getFusedLocationProviderClient(context)
                    val task = fusedLocationClient.lastLocation
                    // lastLocation can complete with null when no fix is cached; reading longitude
                    // then throws, and the catch turns that, like any await failure, into a logged
                    // null.
                    val loc = Tasks.await(task)
                    // LocationProxy takes longitude first, then latitude.
                    LocationProxy(loc.longitude, loc.latitude)
                } else null
            } catch (e: Exception) {
                Timber.e(e.localizedMessage)
                null
            }
        } else null
    }

    // HmacSHA256 helper
    private fun hmacHash(data: String, secret: String): String {
        // The key is the UTF-8 bytes of the secret; the result is Base64 of the 32-byte MAC, 44
        // characters plus the trailing newline that Base64.DEFAULT adds.
        val secretKey = SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA256")
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(secretKey)
        val hashBytes = mac.doFinal(data.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(hashBytes, Base64.DEFAULT)
    }

}
