/*
 * Asks the user for a PIN in a DialogFragment, with one masked one-character field per digit, and
 * emits true on resultSubject when the digits match the expected PIN. onCreateDialog builds the
 * view, then picks the expected PIN from the ParentalControlViewModel according to the dialog type
 * stored in the arguments: Adult and Parental listen to an Rx stream, and
 * ParentalMenuPinProtection observes LiveData. Each successful load calls setupDialog, which
 * rebuilds the fields to the loaded PIN's length. Filling the last empty field triggers
 * checkPinCode. A wrong entry is reported to the view model, and its pinFailedDataObject drives
 * the error text and, once the tries run out, a locked dialog.
 */
package com.obteria.tvfellow.ui_extension

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.settings.PinType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.dialog.ColoredAlertDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject

import timber.log.Timber

/**
 * The dialog type travels in the fragment arguments, so it is read again when the fragment is
 * recreated; resultSubject is a BehaviorSubject, so a subscriber that arrives after a correct
 * entry still receives the last true.
 */
class PinCodeDialog : DialogFragment() {

    companion object {
        /**
         * Stores the type as a Serializable under DIALOG_TYPE_KEY; onCreate reads it back from the
         * same key.
         */
        fun newInstance(type: ParentalControlManager.PinDialogType): PinCodeDialog {
            val dialog = PinCodeDialog()
            val bundle = Bundle()
            bundle.putSerializable(DIALOG_TYPE_KEY, type)
            dialog.arguments = bundle
            return dialog
        }
        private const val DIALOG_TYPE_KEY = "pin_code_dialog_type"
    }

    /**
     * Assigned in onCreate, which the fragment lifecycle runs before onCreateDialog reads it in
     * the when below.
     */
    private lateinit var pinDialogType: ParentalControlManager.PinDialogType
    /**
     * Filled by MobileApplication.graph.inject in onCreate; it must be set before onCreateDialog
     * passes it to ViewModelProvider.
     */
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    /**
     * Scoped to requireActivity(), so the dialog shares this view model instance with other
     * fragments of the same activity.
     */
    private lateinit var parentalControlViewModel: ParentalControlViewModel
    private var captionText: TextView? = null
    private var firstMessage: TextView? = null
    private var errorText: TextView? = null
    /**
     * Holds the digit fields in left-to-right order, so an index here matches the field's
     * position; setupDialog empties and refills it on every call.
     */
    private val list = ArrayList<AppCompatEditText>()
    /**
     * The expected code; only the view model observers assign it, and checkPinCode returns early
     * while it is unassigned.
     */
    private lateinit var pin: String
    private var pinContainer: LinearLayout? = null
    private var progressBar: ProgressBar? = null
    /**
     * In the shown code it only ever receives true, on a correct entry; cancelling or being locked
     * out emits nothing.
     */
    val resultSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private var builder: ColoredAlertDialog? = null

    /**
     * Holds the Rx subscription for the Adult and Parental cases; onDestroy clears it.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection comes first so that viewModelFactory is ready by the time onCreateDialog runs.
        MobileApplication.graph.inject(this)
        Timber.e("onCreate")
        // A missing argument, or one of another type, falls back to MenuPinProtection.
        pinDialogType = arguments?.getSerializable(DIALOG_TYPE_KEY) as? ParentalControlManager.PinDialogType ?: ParentalControlManager.PinDialogType.MenuPinProtection
    }

    override fun onResume() {
        super.onResume()
        Timber.e("onResume")
        // Runs on every resume and recolours the window background; SRC_IN keeps the drawable's
        // shape and alpha but replaces its colour.
        dialog?.window?.decorView?.background?.setColorFilter(PorterDuffColorFilter(ColorManager.cellBackground(true), PorterDuff.Mode.SRC_IN))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        Timber.e("onCreateDialog")
        // Back presses and outside touches do not close the dialog; it closes only through Cancel,
        // a correct PIN or the lockout path.
        isCancelable = false
        val dialogBuilder = ColoredAlertDialog(activity)
        // Inflated with no parent; every later lookup uses safe calls, so a null activity leaves
        // all these views null instead of throwing.
        val view = activity?.layoutInflater?.inflate(R.layout.pin_code_view, null)
        view?.apply {
            view.background = ColorDrawable(ColorManager.cellBackground(true))
        }
        captionText = view?.findViewById(R.id.titleText)
        progressBar = view?.findViewById(R.id.progress)
        errorText = view?.findViewById(R.id.errorText)
        firstMessage = view?.findViewById(R.id.firstMessageText)
        pinContainer = view?.findViewById(R.id.pinContainer)
        captionText?.setTextColor(ColorManager.cellBackgroundText(true))
        errorText?.setTextColor(ColorManager.cellBackgroundText(true))
        firstMessage?.setTextColor(ColorManager.cellBackgroundText(true))
        pinContainer?.setBackgroundColor(Color.TRANSPARENT)
        progressBar?.progressTintList = ColorStateList.valueOf(ColorManager.cellBackgroundText(true))

        // Cancel only dismisses; nothing is emitted on resultSubject, so callers see no result.
        dialogBuilder.setView(view)
            .setNegativeButton(this.getLabel(Label.txt_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
        parentalControlViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(ParentalControlViewModel::class.java)

        when (pinDialogType) {
            ParentalControlManager.PinDialogType.Adult, ParentalControlManager.PinDialogType.Parental -> {
                // The subscription is made before loadContentWithParentalControl is called below,
                // so the LOADING and SUCCESS states that follow the load reach this observer.
                val disposable = parentalControlViewModel
                        .contentTypeWithParentalControl
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { result ->
                                    when (result.status) {
                                        Resource.Status.SUCCESS -> {
                                            if (pinDialogType == ParentalControlManager.PinDialogType.Parental) {
                                                // The data is a pair of content type and parental
                                                // control object; the !! throws if a SUCCESS arrives
                                                // without data.
                                                val (contentType, parentalControlObject) = result.data!!
                                                // Stays empty when the content is neither TV nor a
                                                // recording; for TV with a null program, calling
                                                // toString on the null result gives the text "null".
                                                var parentalRating = ""
                                                if (contentType is StreamingContentTypeTv) {
                                                    parentalRating = contentType.program?.parentalRating.toString()
                                                } else if (contentType is StreamingContentTypeRecording) {
                                                    parentalRating = contentType.recording.parentalRating.toString()
                                                }
                                                captionText?.text = context?.getLabel(Label.txt_pinbox_parentalpin_caption)
                                                firstMessage?.text = context?.getLabel(Label.txt_pinbox_parentalpin_msg, parentalRating, parentalControlObject?.fsk?.toString())
                                                // When parentalPin is null, pin stays unassigned and
                                                // the placeholder fields remain, so checkPinCode
                                                // ignores every entry.
                                                parentalControlObject?.parentalPin?.apply {
                                                    pin = this
                                                    setupDialog(this)
                                                }
                                            } else if (pinDialogType == ParentalControlManager.PinDialogType.Adult) {
                                                captionText?.text = context?.getLabel(Label.txt_pinbox_adultpin_caption)
                                                firstMessage?.text = context?.getLabel(Label.txt_pinbox_adultpin_msg)
                                                result.data?.second?.adultPin?.apply {
                                                    pin = this
                                                    setupDialog(pin)
                                                }
                                            }
                                            // Runs for both types, whether or not a PIN was found,
                                            // so the fields become visible again after loading.
                                            setViewToLoadingState(false)
                                        }
                                        Resource.Status.LOADING -> {
                                            setViewToLoadingState(true)
                                        }
                                        else -> {}
                                    }
                                },
                                { error ->
                                    Timber.e(error.localizedMessage)
                                }
                        )
                // Tied to compositeDisposable so the subscription ends in onDestroy.
                disposable.addTo(compositeDisposable)
                parentalControlViewModel.loadContentWithParentalControl()
            }
            // No source is observed for this type, so pin is never assigned here, the four
            // placeholder fields stay, and checkPinCode returns without checking.
            ParentalControlManager.PinDialogType.MenuPinProtection -> {
            }
            ParentalControlManager.PinDialogType.ParentalMenuPinProtection -> {
                // Uses the fragment as the lifecycle owner, so the observer is removed together
                // with the fragment.
                parentalControlViewModel.parentalControlObject.observe(this@PinCodeDialog, { result ->
                    when (result.status) {
                        Resource.Status.SUCCESS -> {
                            firstMessage?.text = context?.getLabel(Label.txt_parentalcontrol_unlock)
                            result.data?.apply {
                                // The menu protection type's code decides which stored PIN the
                                // entry is compared with; its !! reads throw if that PIN is null.
                                val type = menuPINProtection?.type
                                if (type != null) {
                                    when (type.code) {
                                        PinType.Pin.code -> {
                                            this@PinCodeDialog.pin = this.pin!!
                                            captionText?.text = this@PinCodeDialog.getLabel(Label.txt_pinbox_pin_caption)
                                            firstMessage?.text = context?.getLabel(Label.txt_current_pin_description)
                                        }
                                        PinType.Adult.code -> {
                                            captionText?.text = this@PinCodeDialog.getLabel(Label.txt_pinbox_adultpin_caption)
                                            this@PinCodeDialog.pin = this.adultPin!!
                                            firstMessage?.text = context?.getLabel(Label.txt_current_epin_description)
                                        }
                                        PinType.Parental.code -> {
                                            captionText?.text = this@PinCodeDialog.getLabel(Label.txt_pinbox_parentalpin_caption)
                                            this@PinCodeDialog.pin = this.parentalPin!!
                                            firstMessage?.text = context?.getLabel(Label.txt_current_parentalpin_description)
                                        }
                                    }
                                } else {
                                    // With no protection type set, the adult PIN is the expected
                                    // code.
                                    this@PinCodeDialog.pin = this.adultPin!!
                                    firstMessage?.text = context?.getLabel(Label.txt_current_epin_description)
                                }
                                // Rebuilds the fields to the length of the chosen PIN, replacing
                                // the placeholder fields.
                                setupDialog(this@PinCodeDialog.pin)
                            }
                            setViewToLoadingState(false)
                        }
                        Resource.Status.LOADING -> {
                            setViewToLoadingState(true)
                        }
                        Resource.Status.ERROR -> {
                            Timber.e(result.throwable?.localizedMessage)
                        }
                    }
                })
            }
            else -> {}
        }

        // Observed for every dialog type; the data pack holds attempts, maximum tries and blocked
        // minutes, in that order.
        parentalControlViewModel.pinFailedDataObject.observe(this@PinCodeDialog, { dataPack ->
            val attempts = dataPack.component1()
            val maxTries = dataPack.component2()
            val blockedMinutes = dataPack.component3()
            Timber.e("attempts = $attempts >= maxTries = $maxTries")
            when {
                // For example, maxTries 3 and attempts 3: the locked dialog is shown and this one
                // is dismissed without emitting a result.
                attempts >= maxTries -> {
                    LockedPinCodeDialog().show(requireActivity().supportFragmentManager, "lockedPinDialog")
                    dismiss()
                }
                // For example, attempts 1, maxTries 3 and blockedMinutes 1 selects the
                // single-entry, single-minute label, filled with "1", "2" and "1".
                attempts > 0 -> {
                    val messageKey =
                        if (blockedMinutes == 1) {
                            if (attempts == 1)
                                Label.txt_pinunlock_remaining_retries_message_wrongentry_blockedminute
                            else
                                Label.txt_pinunlock_remaining_retries_message_wrongentries_blockedminute
                        } else {
                            if (attempts == 1)
                                Label.txt_pinunlock_remaining_retries_message_wrongentry_blockedminutes
                            else
                                Label.txt_pinunlock_remaining_retries_message_wrongentries_blockedminutes
                        }
                    errorText?.text = this@PinCodeDialog.getLabel(messageKey, attempts.toString(), (maxTries - attempts).toString(), blockedMinutes.toString())
                    errorText?.visibility = View.VISIBLE
                }
                // A reset count, as after setBackPinAttempts, hides the error.
                attempts == 0 -> {
                    errorText?.visibility = View.GONE
                }
            }
        })
        // Placeholder digits so the input fields are shown before the real PIN is loaded
        setupDialog("1234", true)
        return dialogBuilder.create()
    }

    /**
     * Empties the list and the container first, so calling this again after a load replaces the
     * fields instead of adding more.
     */
    private fun setupDialog(pinText: String, isFirstTry: Boolean = false) {
        Timber.e("setupDialog, with pin length = ${pinText.length}")
        list.clear()
        pinContainer?.removeAllViews()
        (0 until pinText.length).forEachIndexed { index, _ ->
            val edittext = LayoutInflater.from(context).inflate(R.layout.pin_edit_text, null) as AppCompatEditText
            // A generated id lets the focus links set further down point at this field.
            edittext.id = View.generateViewId()
            // Each field accepts at most one character, so length 1 means the digit is filled.
            edittext.filters = arrayOf(InputFilter.LengthFilter(1))
            // Masks the digit as it is typed.
            edittext.transformationMethod = PasswordTransformationMethod.getInstance()
            edittext.isFocusable = true

            edittext.apply {
                backgroundTintList = ColorStateList.valueOf(ColorManager.accent())
                setTextColor(ColorManager.accent())
            }
            edittext.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Filling a field moves focus to the next one. Once every field is filled, the pin
                // is checked.
                override fun afterTextChanged(s: Editable?) {
                    // Focus moves right after a digit is entered; the last field has no successor,
                    // so getOrNull returns null. The check runs only when all fields hold a
                    // character, whichever field was filled last.
                    if (s.toString().length == 1) {
                        list.getOrNull(index + 1)?.requestFocus()
                        if (list.all { it.text?.length == 1 }) {
                            checkPinCode()
                        }
                    }
                }
            })
            // Delete on key-up empties this field and moves focus left, then returns true to
            // consume the event; on the first field, index 0 minus one gives null, so focus stays
            // put.
            edittext.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_UP) {
                    list.getOrNull(index)?.setText("")
                    list.getOrNull(index - 1)?.requestFocus()
                    true
                } else {
                    false
                }
            }
            list.add(index, edittext)
            // Fields share a width of 480 pixels: four digits give 120 each, six give 80; the
            // 10-pixel margins come on top of that.
            val layoutParams = ConstraintLayout.LayoutParams(480 / pinText.length, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.leftMargin = 10
            layoutParams.rightMargin = 10
            pinContainer?.addView(edittext, layoutParams)
        }
        // Left and right focus links chain the fields in order; the first and last link to
        // themselves, so directional navigation stops at the ends of the row.
        list.forEachIndexed { index, appCompatEditText ->
            if (index == 0) {
                appCompatEditText.nextFocusLeftId = appCompatEditText.id
            } else {
                appCompatEditText.nextFocusLeftId = list[index - 1].id
            }
            if (index == list.lastIndex) {
                appCompatEditText.nextFocusRightId = appCompatEditText.id
            } else {
                appCompatEditText.nextFocusRightId = list[index + 1].id
            }
        }
        list.firstOrNull()?.focusAndShowKeyboard()
    }

    /**
     * INVISIBLE instead of GONE keeps the space of the fields and message, so the layout does not
     * jump while the progress bar shows.
     */
    private fun setViewToLoadingState(isLoading: Boolean) {
        val containerVisibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        val progressVisibility = if (isLoading) View.VISIBLE else View.INVISIBLE
        pinContainer?.visibility = containerVisibility
        firstMessage?.visibility = containerVisibility
        progressBar?.visibility = progressVisibility
    }

    /**
     * Joins the fields in list order, so the entered code reads left to right. Nothing is checked
     * until one of the observers has assigned pin.
     */
    private fun checkPinCode() {
        if (!::pin.isInitialized) return
        var codeString = ""
        list.forEach {
            // Each field's text is appended in list order; a field's Editable adds its single
            // character.
            codeString += it.text
        }
        // On a match, the result is emitted, the attempt counter is reset, the keyboard is hidden
        // and the dialog closes, in that order.
        if (pin == codeString) {
            resultSubject.onNext(true)
            parentalControlViewModel.setBackPinAttempts()
            (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(pinContainer?.windowToken, 0)
            dismiss()
        } else {
            // Clearing the fields calls afterTextChanged with length 0, which neither moves focus
            // nor checks again; focus then goes back to the first field.
            errorText?.visibility = View.VISIBLE
            list.forEach {
                it.text?.clear()
            }
            list[0].requestFocus()
            // The failed attempt is reported to the view model, which owns the attempt count shown
            // through pinFailedDataObject.
            parentalControlViewModel.increaseParentalPinAttempts()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the Rx subscription; the LiveData observers end with the fragment's lifecycle.
        compositeDisposable.clear()
    }
}
