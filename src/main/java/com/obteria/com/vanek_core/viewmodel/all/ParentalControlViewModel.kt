/*
 * A view model that gives the UI parental-control settings, FSK levels and PIN failure state, and
 * sends PIN checks, PIN changes and FSK level changes through the settings repository. The init
 * block subscribes to three streams: the manager's failed-attempt count, the parental-control
 * object and the FSK levels. It copies each value into LiveData. The failed-attempt subject in
 * parentalControlManager is shared state: increaseParentalPinAttempts and setBackPinAttempts push
 * to it, and init observes it. Subscriptions made inside the class go into compositeDisposable,
 * which onCleared clears, but the Disposables returned by the action methods belong to the caller.
 */
package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.infrastructure.SettingsService
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.serviceError
import com.obteria.com.vanek_core.model.settings.FskLevel
import com.obteria.com.vanek_core.model.settings.ParentalControlObject
import com.obteria.com.vanek_core.model.settings.SettingsRepository
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.Serializable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.joda.time.DateTime
import retrofit2.Response
import timber.log.Timber

class ParentalControlViewModel @Inject constructor(
    private val app: Application,
    private val parentalControlManager: ParentalControlManager,
    internal val settingsRepository: SettingsRepository,
    private val uiManager: UIManager
) : AndroidViewModel(app) {

    /**
     * Holds the init subscriptions, the delayed refresh in setFskLevel, the zip in
     * loadContentWithParentalControl and the inner PIN-change call. Clearing it in onCleared stops
     * all of these together.
     */
    internal val compositeDisposable = CompositeDisposable()
    private var prefManager: PrefManager = PrefManager.getInstance(app.applicationContext)

    val fskLevels = MutableLiveData<List<FskLevel>?>()
    val parentalControlObject = MutableLiveData<Resource<ParentalControlObject>>()
    val parentControlTurnedOffSuccessfully: SingleLiveEvent<Resource<Response<Void>>> =
        SingleLiveEvent()
    val fskLevelFeedback = SingleLiveEvent<Pair<Resource<Response<Void>>, FskLevel>>()
    val requestedStreamingContent = MutableLiveData<StreamingContentType>()
    val contentTypeVsFskLevel = MutableLiveData<Pair<StreamingContentType, FskLevel>>()
    /**
     * A BehaviorSubject, so a late subscriber still gets the latest state, either loading or the
     * paired result.
     */
    val contentTypeWithParentalControl =
        BehaviorSubject.create<Resource<Pair<StreamingContentType, ParentalControlObject?>>>()
    val pinFailedAttempts = MutableLiveData<Int>()
    val pinFailedDate = MutableLiveData<DateTime>()
    val pinFailedDataObject = MutableLiveData<PinFailedDataObject>()


    init {
        Timber.e("init !!!")
        // Each count is posted as is and also combined with limits from the cached
        // parental-control object. With no cached object, both limits fall back to 0. For example,
        // a count of 2 with maxUnlockTries 3 and pinLockedDur 5 gives PinFailedDataObject(2, 3,
        // 5).
        parentalControlManager.pinFailedAttempts.subscribe { value ->
            Timber.e("pinFailedAttempts.subscribe value = $value")
            pinFailedAttempts.postValue(value)
            val pControl = settingsRepository.cachedParentalControlObject.value
            val maxUnlockTries = pControl?.data?.maxUnlockTries ?: 0
            val pinLockedDur = pControl?.data?.pinLockedDur ?: 0
            val dataObject = PinFailedDataObject(
                failedAttempts = value,
                maxTries = maxUnlockTries,
                blockedMinutes = pinLockedDur
            )
            pinFailedDataObject.postValue(dataObject)
        }.addTo(compositeDisposable)

        settingsRepository.getParentalControl().subscribe {
            Timber.e("settingsRepository.getParentalControl().subscribe ")
            parentalControlObject.postValue(it)
        }.addTo(compositeDisposable)

        // Drops FSK lists equal to the previous emission, so observers are not notified again for
        // an identical list.
        settingsRepository.getFskLevels()
            .distinctUntilChanged()
            .subscribe {
                Timber.e("settingsRepository.getFskLevels().subscribe")
                fskLevels.postValue(it)
            }.addTo(compositeDisposable)
    }

    fun loadContentWithParentalControl() {
        // Loading is emitted before the zip is set up, so observers see it before any result.
        contentTypeWithParentalControl.onNext(Resource.loading())

        // Zip pairs the n-th content type with the n-th parental-control emission. Only the data
        // is kept, so a loading or error Resource becomes a success with a null object. Each call
        // adds another zip subscription.
        Observables.zip(
            parentalControlManager.content,
            settingsRepository.getParentalControl()
        ).subscribe { pair: Pair<StreamingContentType, Resource<ParentalControlObject>> ->
            Timber.e("uiManager.parentalPinDialog, settingsRepository.getParentalControl().subscribe")
            contentTypeWithParentalControl.onNext(Resource.success(Pair(pair.first, pair.second.data)))
        }.addTo(compositeDisposable)
    }

    /**
     * The returned streams are not subscribed here, so any effect comes from the repository calls
     * themselves.
     */
    fun loadAllParentalControlSettings() {
        settingsRepository.getParentalControl()
        settingsRepository.getFskLevels(true)
    }

    fun getParentalPinCodeFailResetDate(): DateTime? {
        return prefManager.getParentControlPinFailedReset()
    }

    fun setParentalPinCodeFailResetDate(date: DateTime) {
        prefManager.setParentalControlPinFailedReset(date)
    }

    fun setFskLevel(
        fskLevel: FskLevel,
        fskPin: String? = null,
        adultPin: String? = null,
        generalPin: String? = null,
        onSuccess: () -> Unit,
        onError: (ServiceError) -> Unit
    ): Disposable {
        // The request runs on the io scheduler, and the callbacks run on the main thread. If an
        // error response or a thrown error has no ServiceError, neither callback runs.
        val disposable = settingsRepository.setFskLevel(fskLevel, fskPin, adultPin, generalPin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccessful) {
                    // Reload FSK levels and parental control after a short delay
                    Single.timer(1, TimeUnit.SECONDS)
                        .subscribe({
                            settingsRepository.getFskLevels(true)
                            settingsRepository.getParentalControl(true)
                        }, {
                            Timber.e(it.localizedMessage)
                        }).addTo(compositeDisposable)

                    onSuccess()
                } else {
                    it.errorBody()?.serviceError?.let(onError)
                }
            }, {
                it.serviceError?.let(onError)
            })

        return disposable
    }

    fun increaseParentalPinAttempts() {
        // If the subject holds no value yet, newValue is null and nothing is emitted, so counting
        // only starts once a value such as the 0 from setBackPinAttempts exists. Otherwise a count
        // of 2 becomes 3.
        val newValue = parentalControlManager.pinFailedAttempts.value?.plus(1)
        if (newValue != null) {
            parentalControlManager.pinFailedAttempts.onNext(newValue)
        }
    }

    fun setBackPinAttempts() = parentalControlManager.pinFailedAttempts.onNext(0)

    enum class PIN_TYPE : Serializable {
        PIN, PARENTAL_PIN, ADULT_PIN
    }

    fun changePin(pin: String, pinType: PIN_TYPE, onResult: () -> Unit): Disposable {
        // Only the selected PIN is replaced, and the other two are sent again from the fetched
        // data. If the data is null, nothing is sent and onResult is not called. The outer
        // subscription is returned to the caller, while the inner request goes into
        // compositeDisposable.
        return settingsRepository.getParentalControl().subscribe({
            val data = it.data ?: return@subscribe
            // The when is an expression, so the selected setNewPINs result is the one subscribed
            // below.
            when (pinType) {
                PIN_TYPE.PIN -> {
                    settingsRepository.setNewPINs(
                        pin,
                        data.parentalPin,
                        data.adultPin
                    )
                }
                PIN_TYPE.PARENTAL_PIN -> {
                    settingsRepository.setNewPINs(data.pin, pin, data.adultPin)
                }
                PIN_TYPE.ADULT_PIN -> {
                    settingsRepository.setNewPINs(data.pin, data.parentalPin, pin)
                }
            }.subscribe({
                // After the server accepts the change, the fetched object is updated in place so
                // it holds the new PIN.
                when (pinType) {
                    PIN_TYPE.PIN -> data.pin = pin
                    PIN_TYPE.PARENTAL_PIN -> data.parentalPin = pin
                    PIN_TYPE.ADULT_PIN -> data.adultPin = pin
                }
                onResult()
            }, {
                // onResult runs on failure as well, so the caller is notified either way.
                onResult()
                Timber.e(it.localizedMessage)
            }).addTo(compositeDisposable)
        }, {
            onResult()
            Timber.e(it.localizedMessage)
        })
    }

    fun showPinBoxLockedMessage() {
        parentalControlManager.showLockedPinMessage()
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    /**
     * Sends a "parental" check body with the PIN and level. Any success calls onSuccess, and an
     * error calls onError only when a ServiceError can be read from it.
     */
    fun checkFskPin(fskLevel: Int?, fskPin: String?, onSuccess: () -> Unit, onError: (ServiceError) -> Unit): Disposable {
        val disposable = settingsRepository.checkFskPin(
            checkFskBody = SettingsService.CheckPinBody("parental", fskPin, fskLevel)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess()
            }, {
                it.serviceError?.let(onError)
            })
        return disposable
    }

    /**
     * Same flow as checkFskPin, but with an "adult" body that carries only the adult PIN.
     */
    fun checkAdultPin(adultPin: String?, onSuccess: () -> Unit, onError: (ServiceError) -> Unit): Disposable {
        val disposable = settingsRepository.checkAdultPin(
            checkAdultBody = SettingsService.CheckPinBody("adult", adultPin = adultPin)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess()
            }, {
                it.serviceError?.let(onError)
            })
        return disposable
    }

    /**
     * Same flow as checkFskPin, but with a "pin" body that carries only the general PIN.
     */
    fun checkGeneralPin(generalPin: String?, onSuccess: () -> Unit, onError: (ServiceError) -> Unit): Disposable {
        val disposable = settingsRepository.checkGeneralPin(
            checkGeneralBody = SettingsService.CheckPinBody("pin", generalPin = generalPin)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess()
            }, {
                it.serviceError?.let(onError)
            })
        return disposable
    }

    /**
     * Groups the current failed-attempt count with the maxUnlockTries and pinLockedDur limits read
     * at the time of posting.
     */
    data class PinFailedDataObject (
        val failedAttempts: Int,
        val maxTries: Int,
        val blockedMinutes: Int)

}
