/*
 * Callback that dismisses the given PIN dialog when invoked; used after parental unlock requests.
 */
package com.obteria.tvfellow

import com.obteria.tvfellow.ui_extension.PinCodeServerDialog

internal class PinDialogParentalDismiss(private val dialog: PinCodeServerDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
