/*
 * Acts as a PIN-dialog callback that passes a PIN typed into a General-type dialog on to the
 * fragment for checking, carrying the dialog and the deferred action along with it.
 */
package com.obteria.tvfellow.utils

import com.obteria.com.vanek_core.model.menu.ProtectionType
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager
import com.obteria.tvfellow.ui_extension.PinCodeServerDialog

class GeneralPinDialogListener(
        private val fragment: BaseFragment,
        private val protectionType: ProtectionType,
        private val action: () -> Any
) : (PinCodeServerDialog, ParentalControlManager.PinDialogType, String) -> Unit {
    override fun invoke(dialog: PinCodeServerDialog, type: ParentalControlManager.PinDialogType, typedPin: String) {
        // Only the General type is handled; the PIN fills the third of the three PIN arguments,
        // and every other dialog type is ignored.
        when(type){
            // parentalLevel keeps its default value
            ParentalControlManager.PinDialogType.General -> fragment.checkPinProtection(null, null, typedPin, protectionType, oldPinCodeDialog = dialog, action = action)
            else -> { /* No-op. */ }
        }
    }
}
