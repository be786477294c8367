/*
 * Tracks parental-control PIN state: it counts failed PIN entries, locks PIN input after too many
 * failures, and decides whether content needs a parental or adult PIN. Failed-attempt counts flow
 * through pinFailedAttempts, whose subscriber saves each new value through PrefManager. It then
 * starts a timer that either clears the counter after the reset window or lifts the lock after the
 * lock duration. Reset and lock end times are also saved, so after a restart only the remaining
 * wait is scheduled. inBackground events record when the app leaves the foreground, and a return
 * after longer than the lock duration lowers temporaryGrantedFskLevel back to fskLevel.
 */
package com.obteria.com.vanek_core.viewmodel.all

import android.content.Context
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.settings.SettingsRepository
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeOff
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.Serializable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.max
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import timber.log.Timber

@Singleton
class ParentalControlManager @Inject constructor(
    private val app: Context,
    private val settingsRepository: SettingsRepository,
    private val uiManager: UIManager,
) {
    /**
     * When false, isParentalPinNeeded returns false whatever the PIN or rating.
     */
    var isParentalControlActive = false

    enum class PinDialogType : Serializable { Parental, Adult, MenuPinProtection, ParentalMenuPinProtection, General, Locked }

    private var pin: String? = null
    private var parentalPin: String? = null
    private var adultPin: String? = null
    /**
     * While null, a threshold of 3 is used, both for locking and in the locked message.
     */
    private var MAX_FAILED_PARENTAL_PIN_ATTEMPTS: Int? = null
    var maxPinUnlockTries: BehaviorSubject<Int> = BehaviorSubject.create()
    /**
     * Minutes; pinLockDurMillis converts this value, and it is also the background timeout and the
     * figure shown in the locked message.
     */
    var pinLockedDurInMin: Int = 10
    private var pinResetDurInMin: Int = 10
    /**
     * temporaryGrantedFskLevel is set back to this value after a long stay in background; with -1,
     * even a rating of 0 gives 0 > -1, so a parental PIN is required.
     */
    private var fskLevel: Int = -1
    private var prefManager: PrefManager = PrefManager.getInstance(app)
    /**
     * True only while a saved lock end time exists and is still in the future.
     */
    val isPinInputLocked: Boolean
        get() {
            val temp = prefManager.getParentControlPinLockedReset()
            return temp != null && temp.isAfterNow
        }

    /**
     * Each new distinct value is saved and may start a timer; both timers later emit 0 back into
     * this subject.
     */
    var pinFailedAttempts: BehaviorSubject<Int> = BehaviorSubject.create()
    var content: BehaviorSubject<StreamingContentType> = BehaviorSubject.create()

    /**
     * Highest rating currently allowed without a PIN; content is gated when its rating is strictly
     * greater.
     */
    var temporaryGrantedFskLevel: BehaviorSubject<Int> = BehaviorSubject.createDefault(-1)

    // non-null while the app is in background; holds the moment it went there
    private var isInBackgroundDateTime: DateTime? = null
    /**
     * The subscriber treats true as leaving the foreground and false as returning.
     */
    val inBackground = PublishSubject.create<Boolean>()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Only one lock timer and one counter-reset timer are kept; each new schedule disposes the
     * previous one.
     */
    private var pinLockedDisposable: Disposable? = null
    private var resetPinDisposable: Disposable? = null

    init {

        // Seeded before subscribing; BehaviorSubject replays this value, so the subscriber below
        // sees the saved count at startup and restores the matching timer.
        pinFailedAttempts.onNext(prefManager.getParentalControlPinAttemptsFailed())

        // distinctUntilChanged stops a repeated value from re-saving the count or restarting a
        // timer.
        pinFailedAttempts.distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Timber.e("pinFailedAttempts.subscribe = $it")
                prefManager.setParentalControlPinAttemptsFailed(it)
                // With the default threshold, the third failure (count 3) locks input.
                if (it >= (MAX_FAILED_PARENTAL_PIN_ATTEMPTS ?: 3)) {
                    // ввод пин кода на заданный промежуток запрещен
                    prefManager.getParentControlPinLockedReset()?.let { pinLockResetDate ->
                        Timber.e("pinLockResetDate = $pinLockResetDate")
                        if (pinLockResetDate.isAfterNow) {
                            // DateTime.minus(long) yields an instant equal to end minus now, so
                            // .millis is the remaining wait; an end 5 minutes away gives 300000.
                            resetPinLocked(pinLockResetDate.minus(DateTime.now().millis).millis)
                        } else {
                            // The saved end has already passed, so the lock is lifted after 1 ms.
                            resetPinLocked(1L)
                        }
                    } ?: run { // если дата сброса блокировки не сохранена, всё равно блокируем ввод пина
                        Timber.e("pinLockedResetDate was null, prefManager.setParentalControlPinLockedReset( ${DateTime.now().plus(pinLockDurMillis)} )")
                        // Saving the end time lets isPinInputLocked report the lock and lets a
                        // restart resume it.
                        prefManager.setParentalControlPinLockedReset(DateTime.now().plus(pinLockDurMillis))
                        resetPinLocked(pinLockDurMillis)
                    }
                } else if (it > 0) {
                    Timber.e("failedAttempts > 0, = $it")
                    prefManager.getParentControlPinFailedReset()?.let { pinFailedResetDate ->
                        Timber.e("pinFailedResetDate = $pinFailedResetDate")
                        if (pinFailedResetDate.isAfterNow) {
                            resetPinFailedAttempts(pinFailedResetDate.minus(DateTime.now().millis).millis)
                        } else {
                            resetPinFailedAttempts(1L)
                        }
                    } ?: run {
                        // нет даты обнуления счетчика
                        Timber.e("prefManager.setParentalControlPinFailedReset( ${DateTime.now().plus(pinResetDurMillis)})")
                        // Only the first failure saves a window end; later failures wait out the
                        // remaining part of the same window rather than extending it.
                        prefManager.setParentalControlPinFailedReset(DateTime.now().plus(pinResetDurMillis))
                        resetPinFailedAttempts(pinResetDurMillis)
                    }
                } // ничего не делаем если == 0
            }
            .addTo(compositeDisposable)

        inBackground.subscribeOn(Schedulers.computation())
            .subscribe {
                isInBackgroundDateTime = if (it) {
                    DateTime.now()
                } else {
                    // back from background after longer than the lock duration: fall back to the configured fskLevel
                    if (DateTime.now().minus((isInBackgroundDateTime
                            ?: DateTime.now()).millis).millis > pinLockDurMillis
                    ) {
                        Timber.e("we change temporaryGrantedFskLevel to $temporaryGrantedFskLevel because app was in background for specified time!!!")
                        Timber.e("++> temporaryGrantedFskLevel 1 = $fskLevel")
                        temporaryGrantedFskLevel.onNext(fskLevel)
                    }
                    // Cleared on return, so the next departure records a fresh time.
                    null
                }
            }.addTo(compositeDisposable)
    }

    fun loadParentalControlSettings() {
        Timber.e("loadParentalControlSettings")
        settingsRepository.getParentalControl(true)
    }

    fun showLockedPinMessage() {
        Timber.e("showLockedPinMessage")
        var minuteText: String? = null
        var secondText: String? = null
        prefManager.getParentControlPinLockedReset()?.let {
            // The remaining millis are turned into an instant read in UTC, so minuteOfHour and
            // secondOfMinute give the wait; 90000 ms reads as minute 1, second 30.
            val waitDuration = it.minus(DateTime.now().millis).withZone(DateTimeZone.UTC)
            minuteText = waitDuration.minuteOfHour()?.asShortText
            secondText = waitDuration.secondOfMinute()?.asShortText?.padStart(2, '0')
            // Under a minute the text becomes "0:SS", for example "0:45"; otherwise only whole
            // minutes are shown.
            if (minuteText == "0") {
                minuteText += ":$secondText"
            }
        }
        // If no lock end is saved, minuteText stays null when passed into the second message.
        uiManager.messageBoxSubject.onNext(MessageBoxModel(
            title = app.getLabel(Label.txt_messagebox_title_security),
            message = app.getLabel(Label.txt_pinunlock_disabled_message_long_minutes, pinLockedDurInMin.toString(), (MAX_FAILED_PARENTAL_PIN_ATTEMPTS ?: 3).toString()),
            MessageBoxModel.Companion.Orientation.VERTICAL,
            buttons = listOf(MessageBoxModel.ActionData(null, text = app.getLabel(Label.txt_ok), true)),
            true,
            message2 = app.getLabel(Label.txt_pinunlock_next_possible_input_long_minutes, minuteText)
        ))
    }

    private fun resetPinFailedAttempts(timeToWait: Long) {
        Timber.e("resetPinFailedAttempts, timeToWait = $timeToWait")
        // Disposing first keeps only one counter reset pending.
        resetPinDisposable?.dispose()
        resetPinDisposable = Single.timer(
            timeToWait,
            TimeUnit.MILLISECONDS
        )
            .subscribe {
                Timber.e("resetPinFailedAttempts, timerDisposable, pinFailedAttempts.onNext(0)")
                // Clearing the saved window end makes the next failure open a new window.
                prefManager.setParentalControlPinFailedReset(null)
                pinFailedAttempts.onNext(0)
            }
    }

    private fun resetPinLocked(timeToWait: Long) {
        // The pending counter reset is also cancelled, so it cannot zero the count while input is
        // locked.
        resetPinDisposable?.dispose()
        pinLockedDisposable?.dispose()
        pinLockedDisposable = Single.timer(timeToWait, TimeUnit.MILLISECONDS)
            .subscribe {
                Timber.e("resetPinLocked, pinLockedDisposable, pinFailedAttempts.onNext(0)")
                // Emitting 0 saves a count of 0 and starts no timer; the saved dates are then
                // cleared, which ends isPinInputLocked.
                pinFailedAttempts.onNext(0)
                prefManager.setParentalControlPinLockedReset(null)
                prefManager.setParentalControlPinFailedReset(null)
            }
    }

    /*
    * the adult pin is needed only if an adult pin is set and the content
    * (a tv channel or the channel of a recording) is marked as adult
    * */
    private fun isAdultPinNeeded(content: StreamingContentType): Boolean = if (adultPin == null || adultPin!!.isEmpty()) false else {
        var pinRequired = false
        when (content) {
            is StreamingContentTypeTv -> {
                pinRequired = content.channel.adult
            }
            is StreamingContentTypeRecording -> {
                // A recording without a channel does not need the adult PIN.
                pinRequired = content.recording.channel?.adult ?: false
            }
        }
        pinRequired
    }

    /*
    * the parental pin is needed if parental control is active, a parental pin is set
    * and the rating of the content is above the temporarily granted fsk level
    * */
    private fun isParentalPinNeeded(content: StreamingContentType): Boolean {
        if(!isParentalControlActive) return false
        if (parentalPin == null || parentalPin!!.isEmpty()) return false
        return when (content) {
            is StreamingContentTypeTv -> {
                Timber.e("checkContent, ${content.program?.name}, parentalRating = ${content.program?.parentalRating}, fskLevel = $fskLevel, temporaryGrantedFskLevel = ${temporaryGrantedFskLevel.value}")

                // The stricter of program and channel rating counts, and a missing rating counts
                // as 0; program 12, channel 16 and grant 12 give 16 > 12, so the PIN is needed.
                val ratingContent = max((content.program?.parentalRating ?: 0), (content.channel.parentalRating ?: 0))
                Timber.e("isParentalPinNeeded, return = pRat = $ratingContent > temporaryGrantedFskLevel = ${(temporaryGrantedFskLevel.value ?: 0)} == ${ratingContent > (temporaryGrantedFskLevel.value ?: 0)} ")
                // A missing grant value is treated as 0.
                ratingContent > (temporaryGrantedFskLevel.value ?: 0)
            }
            is StreamingContentTypeRecording -> {
                // Recordings use their own rating and their channel's rating, whichever is higher.
                val ratingContent = max(content.recording.parentalRating ?: 0, content.recording.channel?.parentalRating ?: 0)
                ratingContent > (temporaryGrantedFskLevel.value ?: 0)
            }
            is StreamingContentTypeRadio -> {
                val ratingContent = max(content.program?.parentalRating ?: 0, content.channel.parentalRating ?: 0)
                ratingContent > (temporaryGrantedFskLevel.value ?: 0)
            }
            is StreamingContentTypeOff -> {
                false
            }
            else -> {
                false
            }
        }
    }

    fun setTemporaryParentalRating(parentalRating: Int) {
        Timber.e("setTemporaryParentalRating")
        // The grant can only rise here; it goes down only when the app returns from a long stay in
        // background.
        if (parentalRating > (temporaryGrantedFskLevel.value ?: 0)) {
            Timber.e("++> temporaryGrantedFskLevel 3 = $parentalRating")
            temporaryGrantedFskLevel.onNext(parentalRating)
        }
    }

    /**
     * The Int product is computed before conversion to Long; 10 minutes gives 600000.
     */
    private val pinLockDurMillis: Long get() = (pinLockedDurInMin * 60 * 1000).toLong()
    private val pinResetDurMillis: Long get() = (pinResetDurInMin * 60 * 1000).toLong()
}
