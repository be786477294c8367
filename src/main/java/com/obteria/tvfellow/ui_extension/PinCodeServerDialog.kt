/*
 * Shows a non-cancelable PIN dialog for a parental-control server error, builds one masked
 * single-character box per character of the matching stored PIN, and hands the typed PIN back
 * through a callback. newInstance puts the error and the cancel behaviour into the arguments and
 * keeps the callback in memory. onCreate reads the arguments back, and onCreateDialog inflates the
 * layout and looks up the views. mapServiceError then picks the PIN kind from the error code and
 * calls setupDialog to build the boxes. Each box's watcher moves focus on, and once every box
 * holds a character, checkPinCode passes the dialog, the PIN kind and the joined text to the
 * callback.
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

import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.settings.ParentalControlObject
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager.PinDialogType
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.dialog.ColoredAlertDialog

import javax.inject.Inject

import timber.log.Timber

/**
 * Expects serviceError - ServiceError instance with code: 73728 OR 73729 OR 73730 OR 73731 OR 73732 OR 73733 OR 73734
 */
class PinCodeServerDialog : DialogFragment() {

    /**
     * Obtained from the activity's ViewModelProvider in onCreateDialog, so it is the same instance
     * anything else gets from that activity's provider for this class.
     */
    private lateinit var parentalControlViewModel: ParentalControlViewModel

    // serviceError error with specified message and code, if present
    private var serviceError: ServiceError? = null

    /**
     * These views are looked up in onCreateDialog and stay null before that or when nothing was
     * inflated, so every use goes through ?.
     */
    private var captionText: TextView? = null
    private var progressBar: ProgressBar? = null
    private var errorText: TextView? = null
    private var firstMessage: TextView? = null
    private var pinContainer: LinearLayout? = null

    // if user hits cancel, navigates back
    private var goBackOnCancel: Boolean = false

    /**
     * Set by mapServiceError from the error code and read by checkPinCode, so it has to be
     * assigned before any PIN is submitted.
     */
    private lateinit var type: ParentalControlManager.PinDialogType

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory

    /**
     * Receives the dialog itself, the PIN kind and the entered PIN; the default does nothing.
     */
    private var onPinTipped: (PinCodeServerDialog, PinDialogType, String) -> Unit = { _, _, _ -> }

    companion object {
        fun newInstance(
            serviceError: ServiceError,
            goBackOnCancel: Boolean = false,
            onPinTipped: (PinCodeServerDialog, PinDialogType, String) -> Unit,
        ): PinCodeServerDialog =
            PinCodeServerDialog().apply {
                // The callback is kept only in memory, not in the arguments bundle, so a fragment
                // recreated from its arguments closes itself in onCreate.
                this.onPinTipped = onPinTipped

                val bundle = Bundle()
                bundle.putSerializable("service_error_key", serviceError)
                bundle.putBoolean("go_back_on_cancel_key", goBackOnCancel)

                this.arguments = bundle
            }
    }

    /**
     * Holds the PIN boxes in display order: index i is the box for the i-th PIN character, which
     * the watchers and key listeners rely on to find their neighbours.
     */
    private val list = mutableListOf<AppCompatEditText>()

    // region constants
    // ServiceError.code values received from the server
    private val PARENTAL_WORKER_ATTEMPTS_EXHAUSTED: Int = 73728
    private val PARENTAL_WORKER_ADULT_PIN_NEEDED: Int = 73729
    private val PARENTAL_WORKER_ADULT_PIN_WRONG: Int = 73730
    private val PARENTAL_WORKER_FSK_PIN_NEEDED: Int = 73731
    private val PARENTAL_WORKER_FSK_PIN_WRONG: Int = 73732
    private val PARENTAL_WORKER_GENERAL_PIN_NEEDED: Int = 73733
    private val PARENTAL_WORKER_GENERAL_PIN_WRONG: Int = 73734

    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to happen here, before onCreateDialog reads viewModelFactory.
        MobileApplication.graph.inject(this)

        Timber.e("onCreate")
        // as? gives null for a missing or mismatched value, and then no error is mapped later.
        serviceError = this.arguments?.getSerializable("service_error_key") as? ServiceError
        goBackOnCancel = this.arguments?.getBoolean("go_back_on_cancel_key", false) ?: false
        // Recreated by the system, it has lost onPinTipped, and a PIN typed into it would go nowhere.
        if (savedInstanceState != null) dismiss()
    }

    // tints the dialog window background with the cell background color
    override fun onResume() {
        super.onResume()

        Timber.e("onResume")
        // SRC_IN keeps the shape and alpha of the existing background but paints it in the cell
        // color; this runs after onCreateDialog, so the dialog and its window exist by now.
        dialog?.window?.decorView?.background?.colorFilter = PorterDuffColorFilter(
            ColorManager.cellBackground(true),
            PorterDuff.Mode.SRC_IN
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        Timber.e("onCreateDialog")

        // Back presses and outside touches do not close the dialog, which leaves the Cancel button
        // as the user's way out.
        this.isCancelable = false

        val dialogBuilder = ColoredAlertDialog(activity)

        val inflater: LayoutInflater? = activity?.layoutInflater

        // Inflated with a null parent because the alert dialog supplies its own container through
        // setView.
        val pinDialogView: View? = inflater?.inflate(R.layout.pin_code_view, null)
        pinDialogView?.background = ColorDrawable(ColorManager.cellBackground(true))

        captionText = pinDialogView?.findViewById<TextView>(R.id.titleText)
        progressBar = pinDialogView?.findViewById<ProgressBar>(R.id.progress)
        errorText = pinDialogView?.findViewById<TextView>(R.id.errorText)
        firstMessage = pinDialogView?.findViewById<TextView>(R.id.firstMessageText)

        pinContainer = pinDialogView?.findViewById<LinearLayout>(R.id.pinContainer)

        captionText?.setTextColor(ColorManager.cellBackgroundText(true))
        errorText?.setTextColor(ColorManager.cellBackgroundText(true))
        firstMessage?.setTextColor(ColorManager.cellBackgroundText(true))
        pinContainer?.setBackgroundColor(Color.TRANSPARENT)

        progressBar?.progressTintList = ColorStateList.valueOf(ColorManager.cellBackgroundText(true))

        // set the dialog view with a custom layout
        dialogBuilder
            .setView(pinDialogView)
            .setNegativeButton(
                getLabel(Label.txt_cancel)
            ) { dialog, _ ->
                dialog.dismiss()
                // Cancel dismisses first and then, when asked for in newInstance, sends a back
                // press to the activity so the screen behind is left too.
                if (goBackOnCancel)
                    activity?.onBackPressedDispatcher?.onBackPressed()
            }

        parentalControlViewModel =
            ViewModelProvider(requireActivity(), viewModelFactory)[ParentalControlViewModel::class.java]

        // This must come after the views are found, because mapServiceError writes into
        // firstMessage and pinContainer. If no object or data is loaded yet, or no error came in
        // the arguments, nothing is mapped and no boxes are built.
        parentalControlViewModel.parentalControlObject.value?.data?.let { parentalControlObject ->
            serviceError?.let { serviceError ->
                mapServiceError(parentalControlObject, serviceError)
            }
        }

        return dialogBuilder.create()
    }

    /**
     * The stored PIN is used only for its length, so a 4-character PIN yields four boxes. Both the
     * list and the container are cleared first, so calling this again never piles up boxes.
     */
    private fun setupDialog(pinText: String) {
        Timber.e("setupDialog, with pin length = ${pinText.length}")
        list.clear()

        pinContainer?.removeAllViews()

        pinText.indices.forEach { i ->
            val editText = LayoutInflater.from(context).inflate(
                R.layout.pin_edit_text,
                null,
                false
            ) as AppCompatEditText

            editText.id = View.generateViewId()
            // Each box accepts one character and shows it masked.
            editText.filters = arrayOf(InputFilter.LengthFilter(1))
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
            editText.isFocusable = true

            editText.backgroundTintList = ColorStateList.valueOf(ColorManager.accent())

            editText.setTextColor(ColorManager.accent())

            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Once a box holds its single character, focus moves to the next box. Once
                    // every box is filled, the whole pin is submitted.
                    if (s.toString().length == 1) {
                        // For the last box getOrNull(i + 1) is null, so focus stays where it is.
                        list.getOrNull(i + 1)?.requestFocus()
                        if (list.all { it.text?.length == 1 }) {
                            checkPinCode()
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            // Delete on key up clears this box and steps back one. Clearing leaves an empty text,
            // so the watcher neither advances nor submits, and returning true consumes the key.
            editText.setOnKeyListener { _, keyCode, keyEvent ->
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_UP) {
                    list.getOrNull(i)?.setText("")
                    list.getOrNull(i - 1)?.requestFocus()
                    true
                } else
                    false
            }

            // The list was cleared above, so inserting at i is the same as appending.
            list.add(i, editText)

            // The 480 pixels are split evenly among the boxes: a 4-character PIN gives boxes 120
            // wide, each with 10 on both sides. An empty PIN has no indices and never gets here.
            val params = ConstraintLayout.LayoutParams(480 / pinText.length, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            params.leftMargin = 10
            params.rightMargin = 10

            pinContainer?.addView(editText, params)
        }

        list.indices.forEach { i ->
            val current = list[i]
            // The edge boxes point left or right at themselves, so directional focus stays within
            // the row.
            current.nextFocusLeftId = if (i == 0) current.id else list[i - 1].id
            current.nextFocusRightId = if (i == list.lastIndex) current.id else list[i + 1].id
        }

        // Focuses the first box and brings up the keyboard so typing can start at once; with no
        // boxes nothing happens.
        list.firstOrNull()?.focusAndShowKeyboard()
    }

    /**
     * INVISIBLE keeps the hidden views' space, so switching between the PIN row and the progress
     * bar does not shift the layout.
     */
    private fun setViewToLoadingState(loading: Boolean) {
        pinContainer?.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        firstMessage?.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        progressBar?.visibility = if (!loading) View.INVISIBLE else View.VISIBLE
    }

    // passes the entered pin to the callback set in newInstance
    private fun checkPinCode() {
        // The boxes are joined in list order, so the PIN reads left to right.
        onPinTipped.invoke(
            this@PinCodeServerDialog,
            type,
            list.joinToString("") { it.text.toString() })
    }

    private fun mapServiceError(parentalControlObject: ParentalControlObject, serviceError: ServiceError) {
        // The server's message is shown as it is, or an empty text when there is none.
        firstMessage?.let { it.text = serviceError.message ?: "" }

        // A code outside the listed ones matches no branch, and no boxes appear.
        when (serviceError.code) {
            PARENTAL_WORKER_ATTEMPTS_EXHAUSTED -> {
                // This branch only sets the kind and builds no boxes, so nothing can be typed.
                type = PinDialogType.Locked
            }

            // The needed and wrong codes for one PIN kind share a branch, so both show the same
            // boxes and differ only in the server message set above.
            PARENTAL_WORKER_ADULT_PIN_NEEDED, PARENTAL_WORKER_ADULT_PIN_WRONG -> {
                type = PinDialogType.Adult
                // we assume adultPin field exists
                setupDialog(parentalControlObject.adultPin ?: "")
            }

            PARENTAL_WORKER_FSK_PIN_NEEDED, PARENTAL_WORKER_FSK_PIN_WRONG -> {
                type = PinDialogType.Parental
                setupDialog(parentalControlObject.parentalPin ?: "")
            }

            PARENTAL_WORKER_GENERAL_PIN_NEEDED, PARENTAL_WORKER_GENERAL_PIN_WRONG -> {
                type = PinDialogType.General
                setupDialog(parentalControlObject.pin ?: "")
            }
        }

        // Runs for every code: it shows the message and the row and hides the progress bar.
        setViewToLoadingState(false)
    }
}
