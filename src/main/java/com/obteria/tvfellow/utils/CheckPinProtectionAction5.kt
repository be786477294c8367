/*
 * When run, closes the earlier PIN dialog if one exists and then calls the wrapped action,
 * dropping its result.
 */
package com.obteria.tvfellow.utils

import com.obteria.tvfellow.ui_extension.PinCodeServerDialog

class CheckPinProtectionAction5(
        private val oldPinCodeDialog: PinCodeServerDialog?,
        private val action: () -> Any
) : () -> Unit {
    override fun invoke() {
        oldPinCodeDialog?.dismiss()
        action()
    }
}
