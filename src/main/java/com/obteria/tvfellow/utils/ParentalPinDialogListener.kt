/*
 * Acts as a PIN-dialog callback that passes a PIN typed into a Parental-type dialog on to the
 * fragment together with the parental level to check against.
 */
package com.obteria.tvfellow.utils

import com.obteria.com.vanek_core.model.menu.ProtectionType
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager
import com.obteria.tvfellow.ui_extension.PinCodeServerDialog

class ParentalPinDialogListener(
        private val fragment: BaseFragment,
        private val protectionType: ProtectionType,
        private val parentalLevel: Int?,
        private val action: () -> Any
) : (PinCodeServerDialog, ParentalControlManager.PinDialogType, String) -> Unit {
    override fun invoke(dialog: PinCodeServerDialog, type: ParentalControlManager.PinDialogType, typedPin: String) {
        when(type){
            // The PIN fills the first of the three PIN arguments; parentalLevel, which may be
            // null, is passed on as given, and other types are ignored.
            ParentalControlManager.PinDialogType.Parental -> fragment.checkPinProtection(typedPin, null, null, protectionType, parentalLevel, dialog, action)
            else -> { /* No-op. */ }
        }
    }
}
