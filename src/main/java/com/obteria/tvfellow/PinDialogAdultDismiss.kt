/*
 * Callback that dismisses the given PIN dialog when invoked; used after adult unlock requests.
 */
package com.obteria.tvfellow

import com.obteria.tvfellow.ui_extension.PinCodeServerDialog

internal class PinDialogAdultDismiss(private val dialog: PinCodeServerDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
