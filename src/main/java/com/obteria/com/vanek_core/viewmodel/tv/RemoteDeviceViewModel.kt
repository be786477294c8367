/*
 * Manages remote device linking. It loads the deletable remote devices, fetches a QR-code token,
 * counts down the token's lifetime and deletes devices. Requests come from RemoteRepository and
 * ProviderRepository and run on the io scheduler, and results reach the UI only through LiveData
 * set with postValue. generateQrCode fetches a token and then polls requestTokenSuccessCallback
 * with its id, and a 200 answer signals success and reloads the device list. A one-second interval
 * started in init drives updateQrCodeExpire, which requests a new token once the current one has
 * expired, and all subscriptions are collected in compositeDisposable and disposed in onCleared.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.RemoteToken
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.provider.ProviderRepository
import com.obteria.com.vanek_core.model.remote.RemoteDevice
import com.obteria.com.vanek_core.model.remote.RemoteRepository
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import com.obteria.com.vanek_core.utils.toDateTime
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import timber.log.Timber
import java.util.Timer
import java.util.concurrent.TimeUnit

class RemoteDeviceViewModel(application: Application,
                            private val repository: RemoteRepository,
                            private val providerRepository: ProviderRepository
): AndroidViewModel(application) {
    private val TAG = javaClass.simpleName
    /**
     * Defaults to true when no provider params are stored or the flag is null.
     */
    val useMenuBarV2 = PrefManager.getInstance(application.applicationContext).getProviderParams()?.useMenuBarV2 ?: true
    val devices = MutableLiveData<Resource<List<RemoteDevice>>>()
    val qrCodeToken = MutableLiveData<Resource<RemoteToken>>()
    /**
     * Seconds left until the current token expires, reset to 0 while a new token is being fetched.
     */
    val qrCodeTokenExpire = MutableLiveData(0L)
    /**
     * Posted true when the token poll ends with HTTP 200, and false on any other non-204 code or
     * on an error.
     */
    val tokenSuccessCallback = SingleLiveEvent<Boolean>()
    /**
     * Stays 0 unless the provider params read in init contain a mobileConnect section; errors from
     * that request are ignored.
     */
    val maxMobiles = MutableLiveData(0)

    val appStoreImage = MutableLiveData<String>()
    val playStoreImage = MutableLiveData<String>()
    val colors = PrefManager.getInstance(application.applicationContext)
            .getExtendedColors().mobileConnectV2

    /**
     * Every subscription made here is added to this, so onCleared can dispose them all at once.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Holds the latest token poll separately so that a new token can stop the poll for the
     * previous one.
     */
    private var tokenSuccessCallbackDisposable: Disposable? = null
    private val timer = Timer()

    init {
        loadDevices()
        // wir lesen einfach einmal die provider params aus und schauen ob wir mobileconnect aktiv haben
        providerRepository.getProviderParams()
            .subscribeOn(Schedulers.io())
            .subscribe { res, _ ->
                res?.mobileConnect?.let {
                    // wir sind bei mobileconnect
                    maxMobiles.postValue(it.maxMobiles)
                }
            }.addTo(compositeDisposable)

        appStoreImage.postValue(repository.appStoreImage)
        playStoreImage.postValue(repository.playStoreImage)

        // Fires first after one second and then every second. Results are observed on the main
        // thread because updateQrCodeExpire reads qrCodeToken.value, and errors are only logged.
        val observeTime = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateQrCodeExpire() }, { Timber.e(it.localizedMessage) })
        observeTime.addTo(compositeDisposable)
    }

    fun loadDevices() {
        Timber.e("loadDevices")
        // Loading is posted first so observers can show progress until the request finishes.
        devices.postValue(Resource.loading())
        repository.getRemoteDevices()
                .subscribeOn(Schedulers.io())
                .subscribe { res, err ->
                    res?.let {
                        // Keeps only devices explicitly flagged deletable and not this device, and
                        // a null flag fails either check. For example, {deleteable=true,
                        // currentDevice=null} is dropped.
                        val serverDevices = it.filter {
                            it.deleteable == true && it.currentDevice == false
                        }
                        devices.postValue(Resource.success(serverDevices))
                    }
                    err?.let { devices.postValue(Resource.error(it)) }
                }
                .addTo(compositeDisposable)
    }

    fun generateQrCode() {
        Log.e(TAG, "generateQrCode")
        // Posts loading and a zero countdown so observers let go of the old code while the new one
        // is fetched.
        resetQrCodeToken()
        qrCodeTokenExpire.postValue(0)
        repository.getRemoteToken()
                .subscribeOn(Schedulers.io())
                .subscribe { res, err ->
                    res?.let {
                        qrCodeToken.postValue(Resource.success(it))
                        it.id?.let {
                            // Stops any poll still running for an earlier token before polling the
                            // new id.
                            tokenSuccessCallbackDisposable?.dispose()
                            requestTokenSuccessCallback(it)
                        }
                    }
                    err?.let { qrCodeToken.postValue(Resource.error(it)) }
                }.addTo(compositeDisposable)
    }

    fun resetQrCodeToken() {
        qrCodeToken.postValue(Resource.loading())
    }

    fun requestTokenSuccessCallback(remoteTokenId: String) {
        tokenSuccessCallbackDisposable = repository.getTokenSuccessCallback(remoteTokenId)
                .subscribeOn(Schedulers.io())
                .subscribe { res, err ->
                    res?.let {
                        // The status code decides the poll: 200 is success, 204 means no result
                        // yet, and anything else is failure.
                        when (it.code()) {
                            200 -> {
                                tokenSuccessCallback.postValue(true)
                                loadDevices()
                            }
                            // Re-subscribes at once with no delay, so polling goes on until a
                            // non-204 answer, an error, or disposal in onCleared.
                            204 -> requestTokenSuccessCallback(remoteTokenId) // repeat again
                            else -> tokenSuccessCallback.postValue(false)
                        }
                    }
                    err?.let { tokenSuccessCallback.postValue(false) }
                }.addTo(compositeDisposable)
    }

    /**
     * Runs once a second on the main thread and does nothing while qrCodeToken holds no data.
     */
    fun updateQrCodeExpire() {
        val timeUTC = DateTime.now(DateTimeZone.UTC)
        qrCodeToken.value?.data?.let {
            val tokenExpireTime = it.expireDate.toDateTime().toDateTime(DateTimeZone.UTC)
            val timediff = tokenExpireTime.millis - timeUTC.millis
            // timediff is in milliseconds and is truncated to whole seconds, so 2500 ms left posts
            // 2 and 999 ms posts 0.
            if (timediff > 1) qrCodeTokenExpire.postValue(timediff / 1000)
            else {
                // At or after expiry the countdown shows 1 and a new token is requested.
                qrCodeTokenExpire.postValue(1)
                generateQrCode()
            }
        }
    }

    fun deleteDevice(device: RemoteDevice) {
        // Devices without a serial are skipped without any request.
        device.serial?.let { serial ->
            repository.deleteDevice(serial)
                    .subscribeOn(Schedulers.io())
                    .subscribe { res, err ->
                        res?.let {
                            Log.e(TAG, "Deleting Device ${device.name}, serial = ${device.serial} ${if (it.isSuccessful) "succeeded" else "failed"}")
                            // The list is reloaded whether the server accepted the delete or not,
                            // while a transport error only writes a log line.
                            if (!it.isSuccessful) {
                                Log.e(TAG, "errorBody = ${it.errorBody()?.string()}, errorCode =  ${it.code()}")
                                loadDevices()
                            } else loadDevices()
                        }
                        err?.let {
                            Log.e(TAG, it.localizedMessage)
                        }
                    }.addTo(compositeDisposable)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes the interval, the token poll and any requests still pending.
        compositeDisposable.clear()
        timer.cancel()
    }
}
