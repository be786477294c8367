/*
 * Supplies the user's rights as Rx Singles, choosing between a network fetch, an in-memory copy
 * and rights stored through PrefManager, depending on whether a network is connected when
 * loadRights is called. Emission device type and replay activation requests go straight to the
 * services with no caching.
 */
package com.obteria.com.vanek_core.model.rights

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.obteria.com.vanek_core.infrastructure.RightsService
import com.obteria.com.vanek_core.infrastructure.UtilService
import com.obteria.com.vanek_core.utils.PrefManager
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Response

@Singleton
class RightsRepository @Inject constructor(private val apiService: RightsService,
                                           private val utilService: UtilService,
                                           private val application: Application) {
    val TAG: String? = this.javaClass.name
    private var connectivityManager : ConnectivityManager? = null
    private var networkInfo : NetworkInfo? = null
    private lateinit var prefManager: PrefManager
    /**
     * Only a successful network fetch in loadRights sets this, so it stays null until one
     * completes; outside code can read it but not write it.
     */
    var cachedRights: Rights? = null
        private set
    val deviceType: BehaviorSubject<DeviceType> = BehaviorSubject.create()

    /**
     * The connection state is read here and read again on each loadRights call.
     */
    init {
        connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        networkInfo = connectivityManager?.activeNetworkInfo
        prefManager = PrefManager.getInstance(application.applicationContext)
    }

    fun loadEmissionDeviceType(): Single<EmissionDeviceType> {
        return utilService.getEmissionDeviceType()
    }

    fun loadRights(forceNetwork: Boolean = false): Single<Rights> {

        networkInfo = connectivityManager?.activeNetworkInfo
        // A missing manager or no active network counts as offline, because the null turns into
        // false.
        if(networkInfo?.isConnected ?: false) { // if in network
            val rights = cachedRights
            // When online, the first call fetches and caches the rights; later calls reuse that
            // copy unless forceNetwork is true.
            return if (rights == null || forceNetwork) {
                apiService.getPermissions()
                        .doOnSuccess { cachedRights = it }
            } else {
                Single.just(rights)
            }
        } else {
            // The offline path neither reads nor updates cachedRights.
            return Single.just(prefManager.getRights() )
        }
    }

    fun setReplayActivation(activated: Boolean): Single<Response<Void>> {
        return apiService.changeReplayActivation(RightsService.ReplayActivated(activated))
    }
}
