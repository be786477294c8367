/*
 * Shows a dialog telling the user that PIN entry is locked, with a live countdown until input
 * opens again. Dependencies are injected in onCreate, before onCreateDialog needs the view model
 * factory. onCreateDialog then builds the colored view and observes the activity-scoped
 * ParentalControlViewModel. When an update arrives while ParentalControlManager reports input
 * locked, showPinBoxLocked starts a one-second ticker. Each tick rereads the reset time from
 * PrefManager, rewrites the message, and dismisses the dialog once that time has passed. Tickers
 * are collected in compositeDisposable and released in onDestroy.
 */
package com.obteria.tvfellow.ui_extension

import android.app.Dialog
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.Localization
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.dialog.ColoredAlertDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import timber.log.Timber

class LockedPinCodeDialog : DialogFragment() {

    private lateinit var parentalControlViewModel: ParentalControlViewModel

    val resultSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    private var builder: ColoredAlertDialog? = null

    private var progressBar: ProgressBar? = null
    private var captionText: TextView? = null
    private var errorText: TextView? = null
    private var firstMessage: TextView? = null

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory

    @Inject
    lateinit var parentalControlManager: ParentalControlManager

    private var countDownDisposable: Disposable? = null

    companion object {
        fun newInstance(): LockedPinCodeDialog {
            return LockedPinCodeDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before onCreateDialog, which reads viewModelFactory and parentalControlManager.
        // These lateinit fields throw if read before injection.
        MobileApplication.graph.inject(this)

        Timber.e("onCreate")
    }

    override fun onResume() {
        super.onResume()

        Timber.e("onResume")
    }

    override fun onStart() {
        super.onStart()

        Timber.e("onStart")

        val v = dialog?.window?.decorView
        // tint window background
        val bgd = v?.background
        // SRC_IN replaces the window background's color with the cell color while keeping its
        // shape, so the frame matches the view background set in onCreateDialog.
        bgd?.setColorFilter(PorterDuffColorFilter(ColorManager.cellBackground(true), PorterDuff.Mode.SRC_IN))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        Timber.e("onCreateDialog")

        this.isCancelable = true

        // Using the activity as the owner shares this view model instance with anything else
        // scoped to the same activity.
        parentalControlViewModel =
            ViewModelProvider(requireActivity(), viewModelFactory).get(ParentalControlViewModel::class.java)

        val builder = ColoredAlertDialog(activity)
        val view = this.activity?.layoutInflater?.inflate(R.layout.pin_code_view, null)

        // set background
        view?.background = ColorDrawable(ColorManager.cellBackground(true))

        // title
        captionText = view?.findViewById(R.id.titleText)
        progressBar = view?.findViewById(R.id.progress)
        errorText = view?.findViewById(R.id.errorText)
        firstMessage = view?.findViewById(R.id.firstMessageText)

        // text color
        captionText?.setTextColor(ColorManager.cellBackgroundText(true))
        errorText?.setTextColor(ColorManager.cellBackgroundText(true))
        firstMessage?.setTextColor(ColorManager.cellBackgroundText(true))

        // first message
        firstMessage?.text = Localization.get(Label.txt_pinunlock_next_possible_input_long)

        // disable progress
        progressBar?.visibility = View.INVISIBLE

        // With the fragment as lifecycle owner, updates stop once it is destroyed. Updates that
        // arrive while input is not locked leave the default message in place.
        parentalControlViewModel.pinFailedDataObject.observe(this,
            { pinFailedDataObject ->
                val (pin, pinCorrect, unlockAccountDays) = pinFailedDataObject
                if (parentalControlManager.isPinInputLocked) {
                    // show countdown
                    showPinBoxLocked(pinFailedDataObject!!)
                }
            })

        // The only button is the negative one, labelled OK, and it just dismisses.
        builder.setNegativeButton(this.getLabel(Label.txt_ok)) { dialog, which ->
            dialog.dismiss()
        }

        builder.setTitle(Localization.get(Label.txt_error))

        builder.setView(view)

        return builder.create()
    }

    private fun showPinBoxLocked(dataObject: ParentalControlViewModel.PinFailedDataObject) {

        val maxTries = dataObject.maxTries
        val blockedMinutes = dataObject.blockedMinutes

        Timber.e("showPinBoxLocked")

        // Emits at once and then every second on the main thread, so the first text update is
        // immediate and view changes happen on the UI thread.
        val countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())

        // Each call replaces this reference with a new ticker. Earlier tickers stay in
        // compositeDisposable until onDestroy clears it.
        countDownDisposable =
            countDownTimer.subscribe {
                val prefsManager = PrefManager.getInstance(requireContext())
                // Read on every tick, so a changed reset time shows up within a second. A missing
                // value falls back to now, leaving about zero time remaining.
                val parentalControlPinLockedReset = prefsManager.getParentControlPinLockedReset() ?: DateTime.now()

                // close when the lock has expired
                if (parentalControlPinLockedReset.millis - DateTime.now().millis < 0) {
                    dismissAllowingStateLoss()
                }

                // get duration
                val duration = parentalControlPinLockedReset.minus(DateTime.now().millis).withZone(DateTimeZone.UTC)
                val minutesDuration = (duration.millis / 60000).toString()
                val secondsDuration = duration?.secondOfMinute()?.asShortText?.padStart(2, '0')

                // lock duration and number of failed attempts
                val messageFirst1 =
                    if (blockedMinutes > 1) {
                        this@LockedPinCodeDialog.getLabel(Label.txt_pinunlock_disabled_message_long_minutes, "" + blockedMinutes, "" + maxTries)
                    } else {
                        this@LockedPinCodeDialog.getLabel(Label.txt_pinunlock_disabled_message_long_minute, "" + blockedMinutes, "" + maxTries)
                    }

                // remaining minutes
                var messageFirst2 = if (minutesDuration == "1")
                    this@LockedPinCodeDialog.getLabel(Label.txt_pinunlock_next_possible_input_long_minute, minutesDuration)
                else
                    this@LockedPinCodeDialog.getLabel(Label.txt_pinunlock_next_possible_input_long_minutes, minutesDuration)

                // if less than 1 minute
                if (minutesDuration == "0") {
                    messageFirst2 =
                        if (duration.secondOfMinute()?.get() == 1) {
                            this@LockedPinCodeDialog.getLabel(Label.txt_pinunlock_next_possible_input_long_second, secondsDuration)
                        } else {
                            this@LockedPinCodeDialog.getLabel(Label.txt_pinunlock_next_possible_input_long_seconds, secondsDuration)
                        }
                }

                val textMessage = messageFirst1 + "\n\n\n" + messageFirst2
                firstMessage?.text = textMessage
            }
        countDownDisposable?.addTo(compositeDisposable)
    }

    override fun onDestroy() {
        super.onDestroy()

        countDownDisposable?.dispose()
        compositeDisposable.clear()
    }

    /**
     * Initialized at construction like any property despite its position, so it exists before
     * showPinBoxLocked or onDestroy use it.
     */
    private val compositeDisposable = CompositeDisposable()
}
