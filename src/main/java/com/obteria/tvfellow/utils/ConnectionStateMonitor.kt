/*
 * Watches cellular and Wi-Fi networks through a ConnectivityManager callback and passes gains and
 * losses to the supplied listener. enable registers the callback, and disable unregisters it and
 * empties the tracked set. The connection callback fires for every network that appears, but the
 * loss callback fires only when no tracked network remains.
 */
package com.obteria.tvfellow.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class ConnectionStateMonitor(
    private val context: Context,
    private val onNetworkAvailableCallbacks: OnNetworkAvailableCallbacks
) : ConnectivityManager.NetworkCallback() {

    interface OnNetworkAvailableCallbacks {
        fun onInternetConnection()
        fun onInternetConnectionLost()
    }

    private val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    fun hasNetworkConnection() = connectivityManager.activeNetworkInfo != null

    private val networkRequest: NetworkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .build()

    /**
     * Callbacks and disable can run on different threads, so every access locks on this set.
     */
    private val availableNetworks = mutableSetOf<Network>()

    fun enable() {
        connectivityManager.registerNetworkCallback(networkRequest, this)
    }

    fun disable() {
        connectivityManager.unregisterNetworkCallback(this)
        synchronized(availableNetworks) { availableNetworks.clear() }
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        synchronized(availableNetworks) { availableNetworks.add(network) }
        onNetworkAvailableCallbacks.onInternetConnection()
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        // Removal and the emptiness check share one lock, so no onAvailable can run between them.
        // With Wi-Fi and cellular both up, losing Wi-Fi leaves one network and sends no loss
        // callback.
        val noneLeft = synchronized(availableNetworks) {
            availableNetworks.remove(network)
            availableNetworks.isEmpty()
        }
        if (noneLeft) onNetworkAvailableCallbacks.onInternetConnectionLost()
    }
}
