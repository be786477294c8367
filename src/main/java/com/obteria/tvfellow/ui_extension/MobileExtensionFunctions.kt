/*
 * Adds two View extensions for the soft keyboard. focusAndShowKeyboard requests focus and shows
 * the keyboard right away if the window has focus, or otherwise waits for the window to gain it.
 * hideKeyboard closes the keyboard through the view's window token.
 */
package com.obteria.tvfellow.ui_extension

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

fun View.focusAndShowKeyboard() {
    fun showTheKeyboardNow(view: View) {
        // If requestFocus did not succeed, nothing is shown and nothing is retried.
        if (view.isFocused) {
            // Posting runs the request on the view's message queue after the current work, not
            // inline in the caller or the focus callback.
            view.post {
                val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    requestFocus()
    if (this.hasWindowFocus()) {
        showTheKeyboardNow(this)
    } else {
        this.viewTreeObserver.addOnWindowFocusChangeListener(
            object : ViewTreeObserver.OnWindowFocusChangeListener {
                override fun onWindowFocusChanged(hasFocus: Boolean) {
                    if (hasFocus) {
                        showTheKeyboardNow(this@focusAndShowKeyboard)
                        // The listener removes itself after the first gain of focus, so it fires
                        // only once; a loss of focus keeps it waiting.
                        this@focusAndShowKeyboard.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                    }
                }
            }
        )
    }
}

fun View.hideKeyboard() {
    val imm =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // A flags value of 0 asks for no special hide behaviour; if the view is not attached,
    // windowToken is null.
    imm.hideSoftInputFromWindow(windowToken, 0)
}
