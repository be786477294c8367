/*
 * Handles a PIN typed into the server PIN dialog by asking the activity's streaming manager to
 * unlock the given content. Adult dialogs send the PIN as adultPin and parental dialogs as fskPin,
 * and each passes an action that dismisses the dialog as accessResultAction. Any other dialog type
 * is ignored, and this handler then never dismisses the dialog.
 */
package com.obteria.tvfellow

import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager
import com.obteria.tvfellow.ui_extension.PinCodeServerDialog

private class PinCodeDialogHandler(
    private val activity: MainActivity,
    private val streamContent: StreamingContentType
) : (PinCodeServerDialog, ParentalControlManager.PinDialogType, String) -> Unit {
    override fun invoke(dialog: PinCodeServerDialog, type: ParentalControlManager.PinDialogType, tippedPin: String) {
        when (type) {
            ParentalControlManager.PinDialogType.Adult -> {
                activity.streamingManager.unlockContent(
                    streamContent,
                    adultPin = tippedPin,
                    accessResultAction = PinDialogAdultDismiss(dialog)
                )
            }
            ParentalControlManager.PinDialogType.Parental -> {
                activity.streamingManager.unlockContent(
                    streamContent,
                    fskPin = tippedPin,
                    accessResultAction = PinDialogParentalDismiss(dialog)
                )
            }
            else -> {}
        }
    }
}
