/*
 * Drives the core's TV view models against a BackendServer under Robolectric, one step after
 * another. device() prepares the key store, the network and the domain preference. run() then
 * initializes VanekCore with TvFlavor and the Dagger wrapper, builds Graph, and walks through
 * login, launch, the menu and its widget groups, the settings tree and a pairing token. Each
 * asynchronous result is read through await, which idles the main looper until done reports a
 * value that has finished loading. Output goes through the replaceable print, and a Result is
 * returned. graph stays set after run so that callers can build more objects on it.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.preference.PreferenceManager
import backend.BackendServer
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule
import com.obteria.com.vanek_core.dependency_injection.DaggerWrapper
import com.obteria.com.vanek_core.dependency_injection.NetworkModule
import com.obteria.com.vanek_core.model.DeviceInfo
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.gt12.Gt12AdManager
import com.obteria.com.vanek_core.model.search.SearchRepository
import com.obteria.com.vanek_core.testing.FakeAndroidKeyStore
import com.obteria.com.vanek_core.utils.BuildFlavor
import com.obteria.com.vanek_core.utils.VanekCore
import com.obteria.com.vanek_core.viewmodel.all.LaunchViewModel
import com.obteria.com.vanek_core.viewmodel.factory.TvViewModelFactory
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * J66-J67: the TV app's part and no more. Builds the core's Dagger graph, initializes a TV
 * flavour, gets the TV view models from [TvViewModelFactory] and, against the backend stand-in,
 * logs in, launches, loads the main menu with its widgets, the settings tree and a remote pairing
 * token, printing what each returns. Run: -Dtest=TvCoreExample (TvCoreTest checks the same path).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the core alone, as a TV app holds it
class TvCoreExample {

    /**
     * Port 0 lets the server choose a free port. baseUrl then supplies the address used as the
     * flavour domain, the stored domain preference and the login domain. The server starts when
     * the instance is created, so stop must follow.
     */
    val server: BackendServer = BackendServer(BackendServer.Settings().port(0)).start()
    val app: Application = RuntimeEnvironment.getApplication()
    /**
     * This is a var so a caller can silence the output, as TvCoreTest does with an empty lambda.
     */
    var print: (String) -> Unit = { println(it) }

    /** The TV app's own build flavour. */
    class TvFlavor(override val domain: String) : BuildFlavor {
        override val isTV = true
        override val getLoginLogoResource = 0
        override val saveLoginByDefault = true
        override val hasQrScanner = false
        /**
         * Built from domain, so the imprint URL follows the server's address.
         */
        override val imprintUrl = "$domain/dri/v2/util/webview?url=imprint"
        override val appHeaderId = "YOUR_APP_HEADER_ID"
        override val flavorString = "tvexample"
        override val worldId = "YOUR_WORLD_ID"
    }

    val tvDevice = DeviceInfo("Example", "tv-example-1", "15", "1.0", "Example TV", "Android TV")

    /** The core's graph as the TV app's Dagger component builds it, ending in the TV factory. */
    inner class Graph {
        // Fields initialize in declaration order when Graph is constructed. run() creates Graph
        // only after VanekCore.initialize and DaggerWrapper.initDaggerWrapper.
        val appModule = ApplicationModule(app)
        val net = NetworkModule(app)
        val interceptor = appModule.provideInterceptor()
        val retrofit = appModule.provideRetrofit(appModule.provideHttpClient(interceptor, appModule.provideCache()))
        val channelService = appModule.provideChannelService(retrofit)
        val actionsService = appModule.provideActionsService(retrofit)
        val streamingService = appModule.provideStreamingService(retrofit)
        val movieService = appModule.provideMovieService(retrofit)
        val utilService = appModule.provideUtilService(retrofit)
        val rightsService = appModule.provideRightsService(retrofit)
        val providerService = appModule.provideProviderServiceService(retrofit)
        val uiManager = net.provideUIManager()
        val rights = net.provideRightsRepository(rightsService, utilService)
        val settings = net.provideSettingsRepository(appModule.provideSettingsService(retrofit))
        val channels = net.provideChannelDataRepository(channelService, actionsService, rights)
        val recordings = net.provideRecordingRepository(app, appModule.provideRecordingService(retrofit), channelService,
            uiManager, channels, rights, settings)
        val programs = net.provideProgramRepository(appModule.provideEpgEntriesService(retrofit), channelService, channels, recordings)
        val util = net.provideUtilRepository(utilService, interceptor)
        val parental = net.provideParentalControlManager(settings, uiManager)
        val inhome = net.provideInhomeRepository(utilService, streamingService)
        val streaming = net.provideStreamingManager(streamingService, movieService, channelService, channels, programs,
            recordings, rights, settings, util, uiManager, parental, inhome)
        // users is shared by the TV factory and the launch view model.
        val users = net.provideUserRepository(net.provideUserDao(net.provideUserDatabase(app)), appModule.provideExecutor(),
            appModule.provideAuthorizationService(retrofit), interceptor, providerService)
        val provider = net.provideProviderRepository(providerService, rightsService)
        val downloads = net.provideVodDownloadManager(movieService, uiManager)
        val remoteService = appModule.provideRemoteService(retrofit)
        // The factory and launch are given the same rights, channels, users, provider, recordings,
        // util, interceptor and downloads instances, so both work on one set of repositories.
        val factory: TvViewModelFactory = net.provideTvViewModelFactory(rights, channels, users, programs,
            SearchRepository(appModule.provideSearchService(retrofit), actionsService, channels, recordings, app),
            recordings, net.provideMovieRepository(movieService), provider,
            net.provideRemoteRepository(remoteService, actionsService), streaming,
            Gt12AdManager(appModule.provideAdsService(retrofit),
                appModule.provideVastService(appModule.provideVastRetrofit(appModule.provideVastHttpClient(appModule.provideCache())))),
            uiManager, net.provideChromeCastPlayer(streaming, streamingService), net.provideStbPlayer(streaming, remoteService),
            settings, parental, util, net.provideMessagesRepository(appModule.provideMessagesService(retrofit)),
            net.provideImagesRepository(appModule.provideImagesService(retrofit)), downloads,
            net.provideContractRepository(appModule.provideContractService(retrofit), interceptor), inhome)
        // The launch view model is built directly by the module, not through the factory. run()
        // uses it from here.
        val launch: LaunchViewModel = net.provideLaunchModule(rights, users, provider, recordings, channels, util, interceptor, downloads)
    }

    /** The device's part: an AndroidKeyStore stand-in and a connected network. */
    fun device() {
        // Called first in run(), before VanekCore or any module is set up.
        FakeAndroidKeyStore.install()
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // Sets a connected Wi-Fi network as the active network, so connectivity checks through
        // ConnectivityManager find one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // commit writes synchronously, so the domain is stored before VanekCore and the graph are
        // built.
        @Suppress("DEPRECATION")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("domain", server.baseUrl()).commit()
    }

    /** Idles the main looper (LiveData posts) until [value] gives non-null or 30 s pass. */
    fun <T> await(value: () -> T?): T {
        // Each pass runs the pending main-looper tasks, such as LiveData postValue, and then calls
        // value. The first non-null result is returned. Otherwise it sleeps 50 ms and tries again.
        // After 30 s, error throws IllegalStateException.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(50)
        }
        error("no result in 30 s")
    }

    /**
     * Returns null for a missing resource or one still LOADING, so await keeps waiting. SUCCESS
     * and ERROR both count as finished.
     */
    fun <T> done(r: Resource<T>?) = r?.takeIf { it.status != Resource.Status.LOADING }

    class Result(val login: Resource<*>, val launch: Resource<*>, val menu: List<String>,
                 val widgets: List<String>, val settings: List<String>, val token: Resource<*>)

    /**
     * Assigned in run(). Reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var graph: Graph

    fun run(): Result {
        device()
        // The flavour's domain is the server's base URL, the same value stored as the domain
        // preference.
        VanekCore.initialize(TvFlavor(server.baseUrl()))
        DaggerWrapper.initDaggerWrapper(app)
        graph = Graph()
        val factory = graph.factory

        // Login (ConnectViewModel), as the TV login screen does it.
        val connect = factory.create(ConnectViewModel::class.java)
        connect.contractId.value = "100001"
        connect.pin.value = "test1234"
        connect.domain.value = server.baseUrl()
        connect.connectButtonClicked(app)
        // An ERROR result also ends the wait. Its status is only printed here, not checked.
        val login = await { done(connect.loginLive.value) }
        print("login: ${login.status} user=${login.data?.username}")

        // Launch (LaunchViewModel's TV launch -> TvLaunchObject).
        val launchVm = graph.launch
        // VanekCore.default!! throws if initialize left no default. The header id passed is the
        // one from the flavour given at initialize, and the callback prints each update it
        // receives.
        launchVm.launchApplication("1.0", tvDevice, VanekCore.default!!.buildFlavor.appHeaderId) { print("update: $it") }
        val launch = await { done(launchVm.launchObjectEvent.value) }
        print("launch: ${launch.status} contract=${launch.data?.contractInfos?.contract} rights=${launch.data?.rights} ${launch.throwable ?: ""}")

        // Main menu and the widgets of its groups (MenuViewModel).
        val menuVm = factory.create(MenuViewModel::class.java)
        menuVm.setMenu(null)
        // Waits until menu holds a non-null list after setMenu(null).
        val menu = await { menuVm.menu.value }
        val menuLines = menu.map { "${it.name} (action ${it.action?.type}, widgets ${it.widgetGroupId})" }
        menuLines.forEach { print("menu: $it") }
        val widgetLines = mutableListOf<String>()
        // Each distinct widget group is pushed in turn into widgetGroupId, so a group named by
        // several menu entries is loaded only once.
        menu.mapNotNull { it.widgetGroupId }.distinct().forEach { group ->
            menuVm.widgetGroupId.onNext(group)
            // Waits for a non-empty first element of the bundle data. An empty list keeps waiting,
            // so a group without widgets ends in the 30 s error.
            val bundles = await { menuVm.widgetBundles.value?.data?.first?.takeIf { it.isNotEmpty() } }
            bundles.flatMap { it.widgets }.forEach { w ->
                val shown = when (w.type?.name) {
                    "EpgWidget" -> menuVm.loadEpgWidget(w).let { d -> await { done(d.value) } }.data?.let { "${it.second.displayName}: ${it.first.name}" }
                    "PvrWidget" -> menuVm.loadPvrWidget(w).let { d -> await { done(d.value) } }.data?.map { "${it.chName}: ${it.name}" }?.toString()
                    "PvrSpaceWidget" -> menuVm.loadPvrSpaceWidget().let { d -> await { done(d.value) } }.data?.toString()
                    else -> w.caption
                }
                // shown is null when the loaded resource carries no data, so the line then ends in
                // "null". TvCoreTest checks the EPG lines for that ending.
                widgetLines += "group $group ${w.type}: $shown"
            }
        }
        widgetLines.forEach { print("widget: $it") }

        // The settings tree (SettingsViewModel).
        val settingsVm = factory.create(SettingsViewModel::class.java)
        settingsVm.loadGeneralSettings()
        // rootItem.value is read without a null check. The wait ends once the root has at least
        // one child.
        val root = await { settingsVm.rootItem.value.takeIf { it.subitems.isNotEmpty() } }
        val settingLines = mutableListOf<String>()
        // Depth-first, with two spaces of indent per level. A selected selectable value gets a
        // trailing " *", and only containers are descended into.
        fun walk(item: SettingsItem, depth: Int) {
            settingLines += "  ".repeat(depth) + item.text + (if (item is SelectableValueActionSettingsItem && item.selected.value) " *" else "")
            if (item is ContainerSettingsItem) item.subitems.forEach { walk(it, depth + 1) }
        }
        root.subitems.forEach { walk(it, 0) }
        settingLines.forEach { print("settings: $it") }

        // A remote pairing token (RemoteDeviceViewModel).
        val remote = factory.create(RemoteDeviceViewModel::class.java)
        remote.generateQrCode()
        // Like the other waits, a LOADING token keeps polling, and SUCCESS or ERROR ends it.
        val token = await { done(remote.qrCodeToken.value) }
        print("pairing token: ${token.status} id=${token.data?.id} expires=${token.data?.expireDate} image=${token.data?.image}")
        return Result(login, launch, menuLines, widgetLines, settingLines, token)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun example() {
        // Runs the path and prints what each step returns, with no assertions.
        run()
    }
}
