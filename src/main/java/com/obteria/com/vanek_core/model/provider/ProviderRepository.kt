/*
 * Loads provider configuration (colors, contract info, menus, web view items, widget groups and
 * parameters) from ProviderService and keeps most results in in-memory caches for the singleton's
 * lifetime. Menu, web view and widget group loads first run checkRights, which fetches Rights once
 * from RightsService and turns them into the support flags sent to the server as SupportedTypes.
 * supportsOpenChannel changes only after a successful network getProviderParams, so calling that
 * first changes what later menu and widget requests report. clearRepositoryCache drops cached
 * results but keeps the stored rights and the support flags.
 */
package com.obteria.com.vanek_core.model.provider

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.obteria.com.vanek_core.infrastructure.ProviderService
import com.obteria.com.vanek_core.infrastructure.RightsService
import com.obteria.com.vanek_core.model.ExtendedColors
import com.obteria.com.vanek_core.model.ProviderColors
import com.obteria.com.vanek_core.model.menu.MenuItem
import com.obteria.com.vanek_core.model.menu.SupportedTypes
import com.obteria.com.vanek_core.model.menu.WidgetBundle
import com.obteria.com.vanek_core.model.rights.ReplayActivation
import com.obteria.com.vanek_core.model.rights.Rights
import com.obteria.com.vanek_core.utils.PrefManager
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class ProviderRepository @Inject constructor(
    internal val apiService: ProviderService,
    private val rightsService: RightsService,
    private val application: Application
) {
    private var connectivityManager: ConnectivityManager? =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    /**
     * Read when the repository is built and read again on each getProviderParams call.
     */
    private var networkInfo: NetworkInfo? = connectivityManager?.activeNetworkInfo

    /**
     * Both flags start false and are only ever set to true, by checkRights; nothing here resets
     * them.
     */
    var supportsMultiroom = false
    var supportsWatchlist = false

    internal var cachedMenu: List<MenuItem>? = null
    internal var supportsOpenChannel = false
    /**
     * Starts true and is only switched to false, when the rights report replayActivation as
     * UNUSED.
     */
    var supportsOpenActivationSettings = true
    internal var cachedWidgetGroups = mutableMapOf<Int, List<WidgetBundle>>()
    internal var cachedWebViewMenuItems: List<MenuItem>? = null
    private var cachedParams: ProviderParams? = null

    var extendedColorsSubject: BehaviorSubject<ExtendedColors> = BehaviorSubject.create()

    private var prefManager: PrefManager = PrefManager.getInstance(application.applicationContext)

    fun getProviderColors(appHeaderId: String): Single<ProviderColors> = apiService.getProviderColors(appHeaderId)

    /**
     * Returns nothing; callers observe extendedColorsSubject, which as a BehaviorSubject hands its
     * latest value to late subscribers. On failure the error is only logged and the subject
     * receives no value.
     */
    fun getExtendedColors() {
        apiService.getExtendedColors()
            .subscribeOn(Schedulers.io())
            .subscribe({
                prefManager.setExtendedColors(it)
                extendedColorsSubject.onNext(it)
            }, {
                Timber.e("getExtendedColors = " + it.localizedMessage)
            })
    }

    /**
     * forceNetwork passes "no-cache" to the service, otherwise null.
     */
    fun getContractInfos(forceNetwork: Boolean = false) =
        apiService.getContractInfos(if (forceNetwork) "no-cache" else null)

    fun getProviderMenus(): Single<List<MenuItem>> {
        val menu = cachedMenu
        if (menu != null) return Single.just(menu)
        // Single.create defers the work to subscription, so every subscription made before the
        // cache fills runs checkRights and the request again. If the permissions request fails,
        // checkRights still continues and the menus are requested with the current flags.
        return Single.create<List<MenuItem>> { emitter ->
            checkRights {
                apiService.getSupportedMenus(SupportedTypes(supportsOpenChannel,
                    supportsOpenActivationSettings, supportsWatchlist, supportsMultiroom))
                    .doOnSuccess { cachedMenu = it }
                    .subscribe({
                        emitter.onSuccess(it)
                    }, {
                        emitter.onError(it)
                    })
            }
        }
    }

    fun getWebViewMenuItems(): Single<List<MenuItem>> {
        val items = cachedWebViewMenuItems
        if (items != null) return Single.just(items)
        return Single.create<List<MenuItem>> { emitter ->
            checkRights {
                apiService.getWebViewItems()
                    .doOnSuccess { cachedWebViewMenuItems = it }
                    .subscribe({
                        emitter.onSuccess(it)
                    }, {
                        emitter.onError(it)
                    })
            }
        }
    }

    /**
     * Data loaded from the network is added to the in-memory cache until explicitly cleared.
     *
     * @param id the widget group identifier
     * @param forceNetwork specify if the data should be reloaded from the network or not
     */

    fun getWidgetGroup(id: Int, forceNetwork: Boolean = false): Single<List<WidgetBundle>> {
        // A forced load replaces the cached entry only on success; a failed request leaves the old
        // entry in place.
        if (cachedWidgetGroups.containsKey(id) && !forceNetwork)
            return Single.just(cachedWidgetGroups[id]!!)
        return Single.create<List<WidgetBundle>> { emitter ->
            checkRights {
                apiService.getWidgetGroup(id,
                    SupportedTypes(supportsOpenChannel, supportsOpenActivationSettings,
                        supportsWatchlist, supportsMultiroom))
                    .doOnSuccess { cachedWidgetGroups[id] = it }
                    .subscribe({
                        emitter.onSuccess(it)
                    }, {
                        emitter.onError(it)
                    })
            }
        }
    }

    fun getProviderParams(forceNetwork: Boolean = false): Single<ProviderParams> {
        networkInfo = connectivityManager?.activeNetworkInfo
        // With no connected network the stored params from PrefManager are returned even when
        // forceNetwork is true, and neither cachedParams nor supportsOpenChannel is updated.
        if (networkInfo?.isConnected != true) return Single.just(prefManager.getProviderParams())
        val params = cachedParams
        // The in-memory copy is used only when online and not forced.
        if (!forceNetwork && params != null) return Single.just(params)

        // Every network request here sends "no-cache", and the result is not written back to
        // PrefManager in this method.
        return apiService.getProviderParams("no-cache")
            .doOnSuccess {
                cachedParams = it
                supportsOpenChannel = it.supportsOpenChannel
            }
    }

    private var rights: Rights? = null
    /**
     * The first call fetches the rights, stores them and calls itself once to apply them; later
     * calls apply the stored rights at once. On a fetch error the flags keep their current values,
     * but onFinished still runs. Calls made before the first fetch returns each start their own
     * fetch.
     */
    fun checkRights(onFinished: () -> Unit = {}) {
        if (rights == null) {
            try {
                rightsService.getPermissions().subscribe({
                    rights = it
                    checkRights(onFinished)
                }, {
                    Timber.e(it.localizedMessage)
                    onFinished()
                })
            } catch (e: Throwable) {
                Timber.e(e.localizedMessage)
            }
        } else if (rights != null) {
            if (rights!!.replayActivation == ReplayActivation.UNUSED)
                supportsOpenActivationSettings = false
            if (rights!!.multiroom == true)
                supportsMultiroom = true
            if (rights!!.watchlist == true)
                supportsWatchlist = true
            onFinished()
        }
    }

    /**
     * Clears only widget groups, so the next getWidgetGroup for any id goes to the network while
     * menus and params stay cached.
     */
    fun forceWidgetGroupsReload() {
        cachedWidgetGroups.clear()
    }

    fun clearRepositoryCache() {
        cachedMenu = null
        cachedWidgetGroups.clear()
        cachedWebViewMenuItems = null
        cachedParams = null
    }
}
