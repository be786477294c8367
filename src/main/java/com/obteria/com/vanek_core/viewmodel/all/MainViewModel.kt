/*
 * Holds the app-wide screen state and reacts to network changes, rights, provider settings and
 * user actions. Repository streams are subscribed once in init and their results are posted to
 * LiveData fields or BehaviorSubjects, which screens observe. Most subscriptions are collected in
 * one CompositeDisposable, which onCleared disposes after unregistering the network callback.
 * Network events have three effects: they reload the emission device type, they pause or resume
 * VOD downloads and they refetch channels. Rights loading decides whether the player starts at
 * once or replay activation is asked for first, through one-shot commands.
 */
package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.ProviderColors
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.images.ImagesRepository
import com.obteria.com.vanek_core.model.provider.ProviderRepository
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.remote.RemoteRepository
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.rights.ReplayActivation
import com.obteria.com.vanek_core.model.rights.Rights
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.settings.SettingsRepository
import com.obteria.com.vanek_core.model.user.UserRepository
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.UtilRepository
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.player.download.VodDownloadManager
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.utils.encodeUrl
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.toSingle
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class MainViewModel @Inject constructor(
    val app: Application,
    private val rightsRepository: RightsRepository,
    private val channelDataRepository: ChannelDataRepository,
    private val userRepository: UserRepository,
    private val providerRepository: ProviderRepository,
    private val remoteRepository: RemoteRepository,
    private val imagesRepository: ImagesRepository,
    val settingsRepository: SettingsRepository,
    private val utilRepository: UtilRepository,
    private val recordingRepository: RecordingRepository,
    private val uiManager: UIManager,
    private val vodDownloadManager: VodDownloadManager
) : AndroidViewModel(app)  {
    val TAG = this.javaClass.name

    /**
     * One-shot navigation commands delivered through eventBusCommands; startPlayer and loadRights
     * post PlayerStart, and loadRights posts ReplayActivation when replay activation is still
     * NOT_SET.
     */
    sealed class Command {
        class PlayerStart() : Command()
        class ReplayActivation() : Command()
        class ClosePlayerActivity() : Command()
    }

    val eventBusCommands = SingleLiveEvent<Command>()
    val rightsData = MutableLiveData<Rights>()
    val eventBusMessages = SingleLiveEvent<MessageBoxModel>()
    val cellularStreaming = MutableLiveData<Boolean>()
    val appQrCode = MutableLiveData<Bitmap?>(null)
    val alphamaskListSelector = MutableLiveData<Bitmap?>(null)
    /**
     * Starts at 240 and is replaced once settingsRepository emits the value stored in PrefManager,
     * which init pushes at its end.
     */
    val powersafemodeTime = MutableLiveData(240)
    val providerHeaderLogo = MutableLiveData<String>()
    val emissionDeviceType = MutableLiveData<DeviceType>()
    /**
     * Fed by networkCallback; as a BehaviorSubject it hands its latest NetworkInfo to each new
     * subscriber.
     */
    val activeNetworkInfo = BehaviorSubject.create<NetworkInfo>()
    val launchObjectMobile = MutableLiveData<Resource<MobileLaunchObject>>()
    val hasInternetConnection = BehaviorSubject.create<Boolean>()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Stays null until init looks up the system service, and stays null if that lookup does not
     * yield a ConnectivityManager; the callback and onCleared use safe calls for that case.
     */
    private var connectivityManager: ConnectivityManager? = null
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Reports the currently active network rather than the one passed in; if no network is
        // active, nothing is emitted.
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            connectivityManager?.activeNetworkInfo?.let { activeNetworkInfo.onNext(it) }
        }

        // After a loss the active network may be a different one, such as cellular after Wi-Fi
        // drops, and that one is emitted; with no network left, nothing is emitted.
        override fun onLost(network: Network) {
            super.onLost(network)
            connectivityManager?.activeNetworkInfo?.let { activeNetworkInfo.onNext(it) }
        }
    }

    init {
        if (emissionDeviceType.value == null) {
            // Mirrors the repository's device type stream into LiveData, using postValue because
            // the values arrive on an io thread.
            rightsRepository.deviceType.subscribeOn(Schedulers.io()).subscribe {
                emissionDeviceType.postValue(it)
            }.addTo(compositeDisposable)

            // Loads the device type once at start; the network subscription below loads it again
            // on each change.
            loadEmissionDeviceTypeAsync()

            // On each new network, reloads the device type and resumes downloads only on Wi-Fi;
            // Ethernet and cellular both pause them.
            activeNetworkInfo.subscribeOn(Schedulers.io()).distinctUntilChanged().subscribe({
                Timber.e("Current Network changed to: $it.")
                loadEmissionDeviceTypeAsync()

                if (it.type == ConnectivityManager.TYPE_WIFI) {
                    vodDownloadManager.resumeAllDownloads()
                } else {
                    vodDownloadManager.pauseAllDownloads()
                }

            }, {
                Timber.e(it.localizedMessage)
            }).addTo(compositeDisposable)
            connectivityManager = app.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // Only Wi-Fi, Ethernet and cellular transports trigger the callback, which feeds
            // activeNetworkInfo and so the subscription above.
            connectivityManager?.registerNetworkCallback(
                NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .build(), networkCallback
            )
        }

        // A null startScreen posts a null logo.
        providerRepository.getProviderParams().subscribe({
            providerHeaderLogo.postValue(it.startScreen?.logo)
        }, {
            Timber.e(it)
        }).addTo(compositeDisposable)

        Log.e(TAG, "init and load all the stuff again!!!!!")

        // Recomputes the cellular flag for the connected, connecting and disconnected states; any
        // other state keeps the last posted value.
        ReactiveNetwork.observeNetworkConnectivity(app.applicationContext)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                if (it.state() == NetworkInfo.State.CONNECTED
                    || it.state() == NetworkInfo.State.CONNECTING
                    || it.state() == NetworkInfo.State.DISCONNECTED
                ) {
                    val mobileNetworkConnection = Util.hasMobileNetworkConnection(app.applicationContext)
                    cellularStreaming.postValue(mobileNetworkConnection)
                }
            }
        ).addTo(compositeDisposable)

        // The first emission is skipped, so only later changes refetch channels. throttleLatest
        // with emitLast true fetches at once, then merges further changes into one fetch at the
        // window end: changes at 0 s, 3 s and 7 s give fetches at 0 s and 10 s.
        ReactiveNetwork.observeNetworkConnectivity(app.applicationContext)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .skip(1)
            .throttleLatest(10, TimeUnit.SECONDS, true)
            .subscribe{
                channelDataRepository.executeChannelFetching()
            }.addTo(compositeDisposable)

        // The QR code is loaded on TV only, and only a successful response body is decoded.
        if (appQrCode.value == null && Util.isTV) {
            remoteRepository.loadAppQrCode()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.isSuccessful) it.body()?.byteStream()?.use { inputStream ->
                        appQrCode.postValue(BitmapFactory.decodeStream(inputStream, null, Util.getBitmapFactoryOptions()))

                    }
                }, {
                    Timber.e(it)
                }).addTo(compositeDisposable)
        }

        // The mask URL comes from provider params cached in PrefManager; without cached params or
        // a URL, no image is loaded.
        if (alphamaskListSelector.value == null) {
            getApplication<Application>().applicationContext?.let {
                PrefManager.getInstance(it).getProviderParams()?.screen?.alphamaskListSelector?.let { url ->
                    imagesRepository.loadImage(url.encodeUrl(), "local")
                        .subscribeOn(Schedulers.io())
                        .subscribe({ response ->
                            response.body()?.byteStream()
                                ?.use { inputStream ->
                                    alphamaskListSelector.postValue(
                                        BitmapFactory.decodeStream(inputStream, null, Util.getBitmapFactoryOptions())
                                    )
                                }
                        }, { throwable -> Timber.e(throwable) })
                }
            }
        }

        // Message boxes pushed to the UI manager, for example by
        // pushLogoutMessageBoxIfSubscriptionEnded, reach observers through eventBusMessages.
        uiManager.messageBoxSubject.subscribe { eventBusMessages.postValue(it)}.addTo(compositeDisposable)
        // Each emitted time is both persisted and published, so PrefManager and the LiveData stay
        // equal.
        settingsRepository.powersafemodeTime.subscribeOn(Schedulers.io()).subscribe {
            app.applicationContext?.let { context ->
                PrefManager.getInstance(context).setPowersafemodeTime(it)
                powersafemodeTime.postValue(it)
            }
        }.addTo(compositeDisposable)

        // Runs after the subscription above exists, so the persisted value pushed here is stored
        // and posted even if the subject does not replay.
        app.applicationContext?.let {
            settingsRepository.updatePowersafemodeTime(PrefManager.getInstance(it).getPowersafemodeTime())
        }
        // Rights are loaded last; their result picks the first command that is posted.
        loadRights()
    }

    fun startPlayer() {
        eventBusCommands.postValue(Command.PlayerStart())
    }

    /**
     * Rights are reloaded only for a successful response; a failure is only logged.
     */
    fun setReplayActivation(activated: Boolean) {
        rightsRepository.setReplayActivation(activated).subscribe({
            if (it.isSuccessful) {
                loadRightsAfterReplayActivationChanged()
            }
        },{
            Timber.e("Could not set ReplayActivation")
        }).addTo(compositeDisposable)
    }

    /**
     * Publishes the fresh rights and refetches channels if replay is now ACTIVATED or DEACTIVATED,
     * since the new setting is applied to the channel data.
     */
    private fun loadRightsAfterReplayActivationChanged() {
        rightsRepository.loadRights(true).subscribeOn(Schedulers.io()).subscribe({
            rightsData.postValue(it)
            if (it.replayActivation == ReplayActivation.ACTIVATED || it.replayActivation == ReplayActivation.DEACTIVATED) {
                channelDataRepository.fetchTvChannels(true).subscribeOn(Schedulers.io()).subscribe { response, throwable ->
                    response?.let {
                        Log.e(TAG, "fetchTvChannels succeeded!!!")
                    }

                    throwable?.let {
                        Log.e(TAG, it.localizedMessage)
                    }
                }
            }
        }, {
            Log.e(TAG, it.localizedMessage)
        }).addTo(compositeDisposable)
    }

    /**
     * Downloads are cleaned up and released before the logout request, and the provider cache is
     * cleared without waiting for the logout result.
     */
    fun logout() {
        vodDownloadManager.removeUnusedDownloads()
        vodDownloadManager.releaseAllKeys()
        vodDownloadManager.deinit()
        userRepository.logout().subscribe { _, _ ->
            Log.e(TAG, "User logged out!")
        }.addTo(compositeDisposable)

        providerRepository.clearRepositoryCache()
    }

    /**
     * Sends the result into rightsRepository.deviceType, which init mirrors into
     * emissionDeviceType; a response without a device type is only logged.
     */
    private fun loadEmissionDeviceTypeAsync() {
        rightsRepository.loadEmissionDeviceType().subscribeOn(Schedulers.io()).subscribe({
            it.deviceType?.let {
                rightsRepository.deviceType.onNext(it)
            } ?: Timber.e("deviceType is null")
        }, {
            Timber.e(it.localizedMessage)
        }).addTo(compositeDisposable)
    }

    /**
     * The zip emits only after all seven sources succeed, and at least six seconds pass because of
     * the timer: if rights take 8 s, it emits at 8 s. Color errors become ProviderColors.EMPTY(),
     * so colors never fail the result. An error in any other source, or a null recording mapping
     * value hitting the !!, posts Resource.error.
     */
    fun reloadDataFromNetwork(appHeaderId: String) {
        Singles.zip(
            channelDataRepository.fetchTvChannels(true),
            providerRepository.getProviderParams(true).doOnSuccess {
                providerHeaderLogo.postValue(it.startScreen?.logo)
            },
            providerRepository.getProviderColors(appHeaderId).onErrorReturn { ProviderColors.EMPTY() },
            providerRepository.getContractInfos(true),
            rightsRepository.loadRights(true),
            recordingRepository.recordingMappingSubject.toSingle(),
            // the combined result is not emitted before six seconds have passed
            Single.timer(6000L, TimeUnit.MILLISECONDS)
        )
        { channelsResource, params, colors, contractInfos, rights, recMapping, timer ->
            return@zip MobileLaunchObject(
                params,
                colors,
                contractInfos,
                rights,
                recMapping.value!!,
                timer
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { launchObject, throwable ->
                launchObject?.let {
                    launchObjectMobile.postValue(Resource.success(it))
                }

                // The BiConsumer gets either a launch object or a throwable, so exactly one
                // Resource is posted.
                throwable?.let {
                    launchObjectMobile.postValue(Resource.error(it))
                }
            }.addTo(compositeDisposable)
    }

    /**
     * On success, publishes the rights and posts ReplayActivation while replay is NOT_SET,
     * otherwise PlayerStart.
     */
    fun loadRights() {
        rightsRepository.loadRights(true).subscribeOn(Schedulers.io()).subscribe({
            rightsData.postValue(it)

            if (it.replayActivation == ReplayActivation.NOT_SET) {
                eventBusCommands.postValue(Command.ReplayActivation())
            } else {
                eventBusCommands.postValue(Command.PlayerStart())
            }
        },{
            // On failure, falls back to the rights cached by reloadRights, but only when the
            // download-only preference and the cached VOD rights' downloadOnly are both true;
            // otherwise no rights and no command are posted.
            val prefman = PrefManager.getInstance(getApplication<Application>().applicationContext)
            val downloadOnly = prefman.getDownloadOnly()

            if (downloadOnly == true) {
                prefman.getRights()?.let { rights ->
                    rights.vodRights?.let { vodRights ->
                        if (vodRights.downloadOnly == true) {
                            rightsData.postValue(rights)
                        }
                    }
                }
            }
            Timber.e(it.localizedMessage)
        }).addTo(compositeDisposable)
    }

    /**
     * Only refreshes the PrefManager copy, which loadRights uses as its offline fallback;
     * rightsData is not updated.
     */
    fun reloadRights() {
        rightsRepository.loadRights(true).subscribeOn(Schedulers.io()).subscribe({
            val prefMan = PrefManager.getInstance(getApplication<Application>().applicationContext)
            prefMan.setRights(it)
        },{
            Timber.e(it.localizedMessage)
        }).addTo(compositeDisposable)
    }

    /**
     * The first button logs out and then runs the caller's action; the cancel button has no
     * action. The box reaches the screen through the messageBoxSubject subscription made in init.
     */
    fun pushLogoutMessageBoxIfSubscriptionEnded(userLogoutAction: () -> Unit) {
        val messageBoxModel = MessageBoxModel(
            title = app.getLabel(Label.txt_logout_messagebox_title),
            message = app.getLabel(Label.txt_logout_messagebox_item_cancellation_no_access),
            orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
            buttons = listOf(
                MessageBoxModel.ActionData(
                    action = { logout(); userLogoutAction.invoke() },
                    text = app.getLabel(Label.txt_button_logout_nevertheless)
                ),
                MessageBoxModel.ActionData(
                    action = null,
                    text = app.getLabel(Label.txt_cancel)
                )
            )
        )
        uiManager.messageBoxSubject.onNext(messageBoxModel)
    }

    override fun onCleared() {
        super.onCleared()

        // unregisterNetworkCallback throws if the callback was never registered, so the error is
        // caught and the disposal below still runs.
        try {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            Timber.e(e.localizedMessage)
        }

        compositeDisposable.dispose()
    }
}
