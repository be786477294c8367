/*
 * Shows a non-cancelable dialog in which the user sets a new PIN of the kind passed to
 * newInstance. onCreate reads that kind from the arguments, and onCreateDialog builds the view and
 * observes the shared ParentalControlViewModel. When a SUCCESS value arrives, the current PIN of
 * that kind decides how many one-character boxes setupDialog builds. The user fills the boxes
 * twice; checkPinCode keeps the first entry in newPin and compares the second with it. On a match
 * it calls changePin, whose block dismisses the dialog. The list of boxes and newPin are the state
 * shared by these steps.
 */
package com.obteria.tvfellow.ui_extension

import android.app.Dialog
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
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.dialog.ColoredAlertDialog

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import timber.log.Timber

class ChangePinCodeDialog: DialogFragment() {
    companion object {
        private const val PIN_TYPE_KEY = "pin_type_key"

        /**
         * Stores the kind under PIN_TYPE_KEY; onCreate casts it back with a non-null cast, so a
         * dialog built without this factory has no arguments and fails there.
         */
        fun newInstance(type: ParentalControlViewModel.PIN_TYPE): ChangePinCodeDialog {
            val dialog = ChangePinCodeDialog()

            val bundle = Bundle()
            bundle.putSerializable(PIN_TYPE_KEY, type)

            dialog.arguments = bundle

            return dialog
        }
    }

    /**
     * Boxes in display order, so box i holds digit i; setupDialog clears and refills it on each
     * SUCCESS value.
     */
    private val list = mutableListOf<AppCompatEditText>()
    private var captionText: TextView? = null
    private var errorText: TextView? = null
    private var firstMessage: TextView? = null
    private var pinContainer: LinearLayout? = null
    private var progressBar: ProgressBar? = null
    private lateinit var parentalControlViewModel: ParentalControlViewModel
    /**
     * Only the length of this string is used, to decide how many boxes setupDialog builds.
     */
    private lateinit var oldPin: String
    /**
     * Empty means the first entry is still pending; once it is set, the next full entry is
     * compared with it.
     */
    private var newPin: String = ""
    private lateinit var enterNewPinText: String
    private lateinit var repeatNewPinText: String
    /**
     * Holds the changePin subscription so that onDestroy can drop it.
     */
    private val compositeDisposable = CompositeDisposable()
    private lateinit var type: ParentalControlViewModel.PIN_TYPE

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before onCreateDialog, which reads viewModelFactory; DialogFragment calls
        // onCreate first.
        MobileApplication.graph.inject(this)

        // type must be set here, because the observer in onCreateDialog branches on it.
        type = arguments?.getSerializable(PIN_TYPE_KEY) as ParentalControlViewModel.PIN_TYPE

        Timber.e("onCreate")
    }

    override fun onResume() {
        super.onResume()
        Timber.e("onResume")

        val decorView = dialog?.window?.decorView
        // SRC_IN keeps the shape of the window background but replaces its colour.
        decorView?.background?.colorFilter = PorterDuffColorFilter(ColorManager.cellBackground(true), PorterDuff.Mode.SRC_IN)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog built by super is discarded; the one from ColoredAlertDialog is returned.
        super.onCreateDialog(savedInstanceState)
        Timber.e("onCreateDialog")

        // Back presses and outside taps do nothing, so only the cancel button or a successful
        // change closes the dialog.
        isCancelable = false

        val alertDialog = ColoredAlertDialog(activity)
        val dialogView = activity?.layoutInflater?.inflate(R.layout.pin_code_view, null)

        dialogView?.background = ColorDrawable(ColorManager.cellBackground(true))

        captionText = dialogView?.findViewById(R.id.titleText)
        progressBar = dialogView?.findViewById(R.id.progress)
        errorText = dialogView?.findViewById(R.id.errorText)
        firstMessage = dialogView?.findViewById(R.id.firstMessageText)
        pinContainer = dialogView?.findViewById(R.id.pinContainer)

        captionText?.setTextColor(ColorManager.cellBackgroundText(true))
        errorText?.setTextColor(ColorManager.cellBackgroundText(true))
        firstMessage?.setTextColor(ColorManager.cellBackgroundText(true))
        pinContainer?.setBackgroundColor(Color.TRANSPARENT)
        progressBar?.progressTintList =
            ColorStateList.valueOf(ColorManager.cellBackgroundText(true))

        alertDialog
            .setView(dialogView)
            .setNegativeButton(getLabel(Label.txt_cancel)) { dialog, _ ->
                dialog.dismiss()
            }

        // Scoped to the activity, so this dialog shares the instance with other fragments of the
        // same activity.
        parentalControlViewModel =
            ViewModelProvider(requireActivity(), viewModelFactory).get(ParentalControlViewModel::class.java)

        // Follows the value until the dialog goes. While LOADING only the spinner shows, and on any
        // other non-SUCCESS status no boxes are built.
        parentalControlViewModel.parentalControlObject.observe(this) {
            when (it.status) {
                Resource.Status.LOADING -> setViewToLoadingState(true)
                Resource.Status.SUCCESS -> {
                    when (type) {
                        ParentalControlViewModel.PIN_TYPE.PIN -> {
                            oldPin = it.data?.pin.toString()

                            enterNewPinText = getLabel(Label.txt_new_pin)
                            repeatNewPinText = getLabel(Label.txt_repeat_new_pin)
                        }
                        ParentalControlViewModel.PIN_TYPE.ADULT_PIN -> {
                            oldPin = it.data?.adultPin.toString()

                            enterNewPinText = getLabel(Label.txt_new_epin)
                            repeatNewPinText = getLabel(Label.txt_repeat_new_epin)
                        }
                        ParentalControlViewModel.PIN_TYPE.PARENTAL_PIN -> {
                            oldPin = it.data?.parentalPin.toString()

                            enterNewPinText = getLabel(Label.txt_new_parentalpin)
                            repeatNewPinText = getLabel(Label.txt_repeat_new_parentalpin)
                        }
                    }

                    // setupDialog clears the old boxes first, so a repeated SUCCESS value rebuilds
                    // the row instead of adding to it.
                    setViewToLoadingState(false)

                    firstMessage?.text = enterNewPinText
                    setupDialog(oldPin)
                }
                else -> {}
            }
        }

        return alertDialog.create()
    }


    private fun setupDialog(pinText: String) {
        Timber.e("setupDialog, with pin length = ${pinText.length}")

        list.clear()
        pinContainer?.removeAllViews()

        // Box i advances to i + 1 when filled, and the check runs once every box is filled.
        for (i in pinText.indices) {
            // Inflated without a parent; the layout params are supplied at addView below.
            val newText = LayoutInflater.from(context).inflate(R.layout.pin_edit_text, null, false) as AppCompatEditText
            newText.id = View.generateViewId()

            // Limits each box to one character, which the watcher's length == 1 test relies on.
            newText.filters = arrayOf(InputFilter.LengthFilter(1))

            newText.transformationMethod = PasswordTransformationMethod.getInstance()
            newText.isFocusable = true
            newText.backgroundTintList = ColorStateList.valueOf(ColorManager.accent())
            newText.setTextColor(ColorManager.accent())
            newText.addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s.toString().length == 1) {
                        // On the last box, i + 1 is past the end, so getOrNull returns null and
                        // focus stays put.
                        list.getOrNull(i + 1)?.requestFocus()

                        if (list.all { it.text?.length == 1 }) {
                            checkPinCode()
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            // Delete on key-up clears box i and moves focus back one box; on box 0, getOrNull(-1)
            // is null and focus stays. Returning true consumes the key.
            newText.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_UP) {
                    list.getOrNull(i)?.setText("")
                    list.getOrNull(i - 1)?.requestFocus()

                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }

            // The list is cleared before the loop, so i always equals its size here and this
            // appends.
            list.add(i, newText)

            // Splits 480 px among the boxes, for example 120 each for a 4-digit PIN, plus 10 px on
            // each side. The loop body runs only when the length is above zero, so there is no
            // division by zero.
            val params = ConstraintLayout.LayoutParams(480 / pinText.length, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            params.leftMargin = 10
            params.rightMargin = 10

            pinContainer?.addView(newText, params)
        }

        // Links the boxes for D-pad focus. The end boxes point to themselves, so sideways focus
        // cannot leave the row. With boxes a, b, c, a's left is a and c's right is c.
        list.forEachIndexed { i, text ->
            text.nextFocusLeftId = if (i == 0) {
                text.id
            } else {
                list[i - 1].id
            }

            text.nextFocusRightId = if (i == list.lastIndex) {
                text.id
            } else {
                list[i + 1].id
            }
        }

        list.firstOrNull()?.focusAndShowKeyboard()
    }

    /**
     * with makes the Boolean `this`; INVISIBLE keeps the views' space, so the dialog does not
     * change size between states.
     */
    private fun setViewToLoadingState(isLoading: Boolean) = with(isLoading) {
        val contentVisibility = if (this) View.INVISIBLE else View.VISIBLE
        val loadingVisibility = if (this) View.VISIBLE else View.INVISIBLE

        pinContainer?.visibility = contentVisibility
        firstMessage?.visibility = contentVisibility
        progressBar?.visibility = loadingVisibility
    }

    private fun checkPinCode() {
        // Concatenates the box texts, for example "1", "2", "3", "4" becomes "1234".
        val enteredPin = list.map { it.text }.joinToString("")
        if (newPin.isEmpty()) {
            newPin = enteredPin
            list.forEach { it.text?.clear() }
            // list[0] exists because this method runs only from a box's watcher.
            list[0].requestFocus()

            firstMessage?.text = repeatNewPinText
        } else {
            // On a mismatch newPin is kept, so only the repeat entry has to be typed again.
            if (enteredPin != newPin) {
                list.forEach { it.text?.clear() }
                list[0].requestFocus()

                errorText?.text = getLabel(Label.txt_wrong_pin)
            } else {
                // Hides the boxes while changePin runs; no more input reaches checkPinCode.
                list.forEach { it.visibility = View.INVISIBLE }

                firstMessage?.text = ""

                // Adding the returned subscription to compositeDisposable lets onDestroy drop it
                // if the dialog goes away first.
                parentalControlViewModel.changePin(newPin, type) {
                    dismiss()
                }.addTo(compositeDisposable)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // clear disposes the held subscriptions but leaves the container usable.
        compositeDisposable.clear()
    }
}
