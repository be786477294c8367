/*
 * Runs app startup: it points the shared interceptor at the stored domain, adds direct-login
 * credentials if present, checks the app version and then loads launch data. When no update is
 * needed, several repository requests run in parallel and are zipped into one launch object, a
 * TvLaunchObject for "Android TV" or a MobileLaunchObject otherwise. Results reach the UI through
 * LiveData fields posted from background threads. Every Rx subscription goes into one
 * CompositeDisposable, emptied by clear() or onCleared(). preloadProviderParams, launchApplication
 * and passwordChangeRequired each redo the interceptor setup, so any of them can be called first.
 */
package com.obteria.com.vanek_core.viewmodel.all

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor
import com.obteria.com.vanek_core.infrastructure.UtilService
import com.obteria.com.vanek_core.model.DeviceInfo
import com.obteria.com.vanek_core.model.ExtendedColors
import com.obteria.com.vanek_core.model.ProviderColors
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.provider.ProviderRepository
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.user.UserRepository
import com.obteria.com.vanek_core.model.util.UtilRepository
import com.obteria.com.vanek_core.player.download.VodDownloadManager
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function6
import io.reactivex.functions.Function7
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.toSingle
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LaunchViewModel @Inject
constructor(
    application: Application,
    private val rightsRepository: RightsRepository,
    private val userRepository: UserRepository,
    private val providerRepository: ProviderRepository,
    private val recordingRepository: RecordingRepository,
    private val channelDataRepository: ChannelDataRepository,
    private val utilRepository: UtilRepository,
    private val vodDownloadManager: VodDownloadManager,
    private val interceptor: CustomInterceptor
) :

    AndroidViewModel(application) {

    // Mobile launch results land here; TV results go to launchObjectEvent instead, so each
    // platform observes a different field.
    val launchObjectMobile: MutableLiveData<Resource<MobileLaunchObject>> = MutableLiveData()
    val launchObjectEvent: SingleLiveEvent<Resource<TvLaunchObject>> = SingleLiveEvent()
    // Public so callers can add to it. It is cleared rather than disposed, so it still accepts new
    // subscriptions after clear().
    val compositeDisposable = CompositeDisposable()
    val providerLogo: MutableLiveData<String> = MutableLiveData()
    val providerBackground: MutableLiveData<String> = MutableLiveData()
    // Used for both subscribeOn and observeOn in the zips, so each source subscribes on its own io
    // thread and results arrive off the main thread, which is why postValue is used.
    val launchScheduler: Scheduler = Schedulers.io()

    @SuppressLint("CheckResult")
    fun preloadProviderParams(deviceInfo: DeviceInfo?) {
        Timber.e("=============================================================> preloadProviderParams")
        var domain = PrefManager.getInstance(getApplication()).domain
        var directUserLogin = PrefManager.getInstance(getApplication()).getUserForDirectLogin()

        // The domain is set before credentials. The !! calls throw if a stored direct-login user
        // has a null username or password.
        interceptor.setInterceptor(domain)
        if (null != directUserLogin)
            interceptor.setAuthentication(directUserLogin.username!!, directUserLogin.password!!)

        providerRepository.getProviderParams(forceNetwork = true)
            .subscribe({
                // This is an exact string match. On TV both logo and background are posted, while
                // other devices get only a logo, preferring mobileLaunchScreenLogo, so
                // providerBackground stays unset.
                if (deviceInfo?.system == "Android TV") {
                    providerLogo.postValue(it.logo)
                    providerBackground.postValue(it.background)
                } else {
                    providerLogo.postValue(it.mobileLaunchScreenLogo ?: it.logo)
                }
            }, {
                // On failure the logo fields are left untouched, and the error is only logged.
                Timber.e("=============================================================> preloadProviderParams = " + it.localizedMessage)
                Timber.e(it.localizedMessage)
            }).addTo(compositeDisposable)
    }

    // appHeaderId is only used on the mobile path, by getProviderColors.
    fun launchApplication(version:String, deviceInfo: DeviceInfo?, appHeaderId:String = "", onShowUpdateInformation: (checkVersionStatus: UtilService.ECheckVersionStatus) -> Unit) {

        var domain = PrefManager.getInstance(getApplication()).domain
        var directUserLogin = PrefManager.getInstance(getApplication()).getUserForDirectLogin()

        interceptor.setInterceptor(domain)
        if (null != directUserLogin)
            interceptor.setAuthentication(directUserLogin.username!!, directUserLogin.password!!)

        // String?.equals is false for a null deviceInfo, so a missing device info takes the mobile
        // path. The returned value is not subscribed here; the TV branch later reads
        // extendedColorsSubject.
        if(deviceInfo?.system.equals("Android TV"))
            providerRepository.getExtendedColors()

        utilRepository.checkVersion(version = version) { checkVersionStatus ->
            Timber.e("==)> checkVersionStatus = "+checkVersionStatus)

            // Only NoUpdateRequired continues the launch. Update states go back to the caller, and
            // any other status does nothing, so no launch object is ever posted.
            when(checkVersionStatus){
                UtilService.ECheckVersionStatus.NoUpdateRequired -> {
                    finallyLaunchApplication(deviceInfo, appHeaderId)
                }
                UtilService.ECheckVersionStatus.UpdateRequired, UtilService.ECheckVersionStatus.UpdateSuggested -> {
                    onShowUpdateInformation.invoke(checkVersionStatus)
                }
                else -> {}
            }
        }.addTo(compositeDisposable)
    }

    fun passwordChangeRequired(onRequired: (passwordChangeRequiredProxy: UtilService.PasswordChangeRequiredProxy) -> Unit, onNotRequired: () -> Unit){
        var domain = PrefManager.getInstance(getApplication()).domain
        var directUserLogin = PrefManager.getInstance(getApplication()).getUserForDirectLogin()

        interceptor.setInterceptor(domain)
        if (null != directUserLogin)
            interceptor.setAuthentication(directUserLogin.username!!, directUserLogin.password!!)

        // There is no observeOn, so both callbacks run on whatever thread delivers the response,
        // not necessarily the main thread.
        utilRepository.getPasswordChangeRequired().subscribeOn(Schedulers.io()).subscribe(
            { response ->
                if (response.isSuccessful) {
                    // onNotRequired covers every non-positive outcome: an unsuccessful response, a
                    // null body, a false or null flag, or an error. Exactly one callback fires per
                    // call.
                    response.body()?.let {
                        if(it?.passwordChangeRequired?:false){
                            onRequired.invoke(it)
                        }else{
                            onNotRequired.invoke()
                        }
                    }?: onNotRequired.invoke()
                }else{
                    onNotRequired.invoke()
                }
            }, { err ->
                onNotRequired.invoke()
                Timber.e(err.localizedMessage)
            }).addTo(compositeDisposable)

    }

    fun logout(): MutableLiveData<Any?> {
        val result = MutableLiveData<Any?>()
        // Download cleanup runs synchronously before the network logout starts, so it happens even
        // if the logout request fails.
        vodDownloadManager.removeUnusedDownloads()
        vodDownloadManager.releaseAllKeys()
        vodDownloadManager.deinit()
        userRepository.logout()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { response ->
                    Timber.e("logout successful")
                    // Both success and failure post null, so observers learn only that logout
                    // finished, not whether it succeeded.
                    result.postValue(null)
                },
                { throwable ->
                    Timber.e("logout failed")
                    result.postValue(null)
                }
            ).addTo(compositeDisposable)
        return result
    }



    data class PasswordChange(val passwordRegex: String)

    /**
     * cancel all pending rx requests
     */
    fun clear() {
        /**
         * Cancels pending requests but keeps the view model usable. onCleared does the same when
         * the view model is destroyed.
         */
        compositeDisposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        Timber.e("onCleared")
        compositeDisposable.clear()
    }

    fun finallyLaunchApplication(deviceInfo: DeviceInfo?, appHeaderId:String){

        // This call is expected to fill recordingMappingSubject, which both zips read below.
        recordingRepository.fetchRecordingMapping(0L)

        // Sends the language code only, e.g. "de" for a German default locale.
        val appLanguage = Locale.getDefault().language
        utilRepository.setAppLanguage(appLanguage)

        // The device info upload runs independently of the zip. A failure is only logged and does
        // not block the launch.
        deviceInfo?.let {
            userRepository.sendDeviceInfos(it)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response ->
                        if(!response.isSuccessful){
                            Log.e("DeviceInfos", "DeviceInfos send to Server failed!")
                        }
                    },
                    { throwable ->
                        Log.e("DeviceInfos", "DeviceInfos send to Server failed! \n${throwable.localizedMessage}")
                    }
                ).addTo(compositeDisposable)
        }

        if(deviceInfo?.system.equals("Android TV")) {
            // toSingle here wraps the subject itself, so third.value is read as a snapshot when
            // the zipper runs. Without a value, default ExtendedColors are used. Channels and the
            // recording mapping are not stored, but the zip still waits for them. Any source error
            // fails the whole zip.
            var resource: Single<TvLaunchObject> = Single.zip(
                providerRepository.getProviderParams().subscribeOn(launchScheduler),
                channelDataRepository.fetchTvChannels(forceNetwork = true).subscribeOn(launchScheduler),
                providerRepository.extendedColorsSubject.toSingle().subscribeOn(launchScheduler),
                providerRepository.getContractInfos(forceNetwork = true).subscribeOn(launchScheduler),
                rightsRepository.loadRights().subscribeOn(launchScheduler),
                recordingRepository.recordingMappingSubject.toSingle().subscribeOn(launchScheduler),

                Function6 { first, second, third, fourth, fifth, sixth ->
                    TvLaunchObject(
                        first,
                        third.value ?: ExtendedColors(),
                        fourth,
                        fifth,
                        0L
                    )
                }
            )

            // Exactly one of launchObject and error is non-null, so each run posts either success
            // or error.
            resource.subscribeOn(launchScheduler).observeOn(launchScheduler).subscribe { launchObject, error ->
                launchObject?.let { launchObject ->
                    launchObjectEvent.postValue(Resource.success(launchObject))
                }
                error?.let {
                    it.printStackTrace()
                    Timber.e("")
                    launchObjectEvent.postValue(Resource.error(it))
                }
            }.addTo(compositeDisposable)
        }else {

            // Seven sources are zipped, so the result arrives only when the slowest one finishes,
            // and never earlier than the 3000 ms timer. A provider colors error becomes
            // ProviderColors.EMPTY instead of failing the launch. sixth.value!! throws if the
            // recording mapping subject has no value yet, and that surfaces as the error branch.
            var resource: Single<MobileLaunchObject> = Single.zip(

                providerRepository.getProviderParams().subscribeOn(launchScheduler),
                channelDataRepository.fetchTvChannels(forceNetwork = true).subscribeOn(launchScheduler),
                providerRepository.getProviderColors(appHeaderId)
                    .onErrorReturn { ProviderColors.EMPTY() }
                    .subscribeOn(launchScheduler),
                providerRepository.getContractInfos(forceNetwork = true)
                    .subscribeOn(launchScheduler),
                rightsRepository.loadRights(forceNetwork = true).subscribeOn(launchScheduler),
                recordingRepository.recordingMappingSubject.toSingle().subscribeOn(launchScheduler),
                Single.timer(3000, TimeUnit.MILLISECONDS).subscribeOn(launchScheduler),

                Function7 { first, second, third, fourth, fifth, sixth, seventh ->
                    MobileLaunchObject(
                        first,
                        third,
                        fourth,
                        fifth,
                        sixth.value!!,
                        seventh
                    )
                }
            )


            // Errors are posted as Resource.error without logging, unlike the TV path.
            resource.subscribeOn(launchScheduler).observeOn(launchScheduler).subscribe { launchObject, error ->
                launchObject?.let { launchObject ->
                    launchObjectMobile.postValue(Resource.success(launchObject))
                }
                error?.let {
                    launchObjectMobile.postValue(Resource.error(it))
                }
            }.addTo(compositeDisposable)
        }
    }
}
