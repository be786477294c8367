/*
 * Fronts the settings service, passing most get, set and PIN-check calls straight through as Rx
 * Singles. Parental control and FSK levels are cached in BehaviorSubjects: their getters start a
 * background fetch only when needed, push the result into the subject and return the subject at
 * once, so callers observe the latest value. The other subjects hold values pushed by callers;
 * only powersafemodeTime has a setter here.
 */
package com.obteria.com.vanek_core.model.settings

import android.util.Log
import com.obteria.com.vanek_core.infrastructure.SettingsService
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.provider.SDFallbackValue
import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Response

@Singleton
class SettingsRepository @Inject constructor(private val apiService: SettingsService) {
    private val TAG = javaClass.simpleName

    /**
     * Carries success and error results alike, replaying the latest one to each new subscriber.
     */
    val cachedParentalControlObject = BehaviorSubject.create<Resource<ParentalControlObject>>()
    val cachedFSKLevels = BehaviorSubject.create<List<FskLevel>>()
    val mobileNetworkSettingEnabled = BehaviorSubject.create<Boolean>()
    val mobileNetworkBitrate = BehaviorSubject.create<StreamingSettingQuality>()
    val powersafemodeTime = BehaviorSubject.create<Int>()
    /**
     * Collects the fetch subscriptions started by getParentalControl and getFskLevels.
     */
    private val compositeDisposable = CompositeDisposable()

    var sdFallback: SDFallbackValue? = null

    init {

        cachedParentalControlObject.subscribe({
            val value = it.data
            if (value != null) {
                value.active
                value.parentalPin
            }
        }, {
            Log.e(TAG, "cachedParentalControlObject error = ${it.localizedMessage}")
        })
    }

    fun getSDFallback(): Single<SettingsService.SDFallbackProxy> = apiService.getSDFallback()

    fun setSDFallback(sdFallbackProxy: SettingsService.SDFallbackProxy): Single<Response<Void>> = apiService.setSDFallback(sdFallbackProxy)

    fun getPrePostFix(): Single<PrePostFix> = apiService.getPrePostFix()

    fun setPrePostFix(newVal: SettingsService.PrePostProxyObject): Single<Response<Void>> = apiService.setPrePostFix(newVal)

    fun getParentalControl(fetch: Boolean = false): BehaviorSubject<Resource<ParentalControlObject>> {
        // Refetches when nothing is cached, when the cached Resource has null data, or when fetch
        // is true.
        if (!cachedParentalControlObject.hasValue() || cachedParentalControlObject.value?.data == null || fetch) {
            // The request runs on the io scheduler, so the subject returned below may still hold
            // the old value, or none, until the result arrives; repeated calls before then each
            // start a request.
            apiService.getParentalControl()
                    .subscribeOn(Schedulers.io())
                    .subscribe { t, e ->
                        if (t != null) {
                            cachedParentalControlObject.onNext(Resource.success(t))
                        }
                        if (e != null) {
                            // Errors are emitted as values rather than through onError, so the
                            // subject stays open and a later fetch can still emit into it.
                            cachedParentalControlObject.onNext(Resource.error((e)))
                        }
                    }
                    .addTo(compositeDisposable)
        }
        return cachedParentalControlObject
    }

    fun getFskLevels(fetch: Boolean = false): BehaviorSubject<List<FskLevel>> {
        if (!cachedFSKLevels.hasValue() || cachedFSKLevels.value == null || fetch) {
            apiService.getFSKLevels()
                    .subscribeOn(Schedulers.io())
                    .subscribe { t, e ->
                        if (t != null) {
                            cachedFSKLevels.onNext(t)
                        }
                        if (e != null) {
                            // Failures are only logged; the subject keeps its previous list or
                            // stays empty.
                            Log.e(TAG, "fskLevels error = ${e.localizedMessage}")
                        }
                    }
                    .addTo(compositeDisposable)
        }
        return cachedFSKLevels
    }

    /**
     * Sends the level's id with whichever PINs are given; omitted PINs go as null.
     */
    fun setFskLevel(fskLevel: FskLevel, fskPin: String? = null, adultPin: String? = null, generalPin: String? = null) =
            apiService.setFskLevel(SettingsService.FskLevelIdProxy(fskLevel.id, fskPin, adultPin, generalPin))

    fun setNewPINs(pin: String? = null, parentalPin: String? = null, adultPin: String? = null): Single<Response<Void>> {
        return apiService.setParentControlPINs(PinObject(pin, parentalPin, adultPin))
    }

    fun updatePowersafemodeTime(time: Int) {
        // Current subscribers get the time now, and later subscribers get it on subscribe.
        powersafemodeTime.onNext(time)
    }

    /**
     * All three checks call the same endpoint and differ only in the body passed.
     */
    fun checkFskPin(checkFskBody: SettingsService.CheckPinBody) = apiService.checkPin(checkFskBody)

    fun checkAdultPin(checkAdultBody: SettingsService.CheckPinBody) = apiService.checkPin(checkAdultBody)

    fun checkGeneralPin(checkGeneralBody: SettingsService.CheckPinBody) = apiService.checkPin(checkGeneralBody)
}
