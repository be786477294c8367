/*
 * Builds alert dialogs with either the light or the dark AppCompat alert theme. Each time the
 * dialog is shown, its positive, neutral and negative buttons are recolored with the ColorManager
 * accent on a transparent background.
 */
package com.obteria.tvfellow.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color

import androidx.appcompat.app.AlertDialog

import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R

/** [AlertDialog.Builder] whose dialog buttons are drawn in the accent color of [ColorManager],
 * used like the native [AlertDialog.Builder]
 */
class ColoredAlertDialog(
        context: Context?,
        lightTheme: Boolean = false) : AlertDialog.Builder(context!!, if (lightTheme) R.style.Theme_AppCompat_Light_Dialog_Alert else R.style.Theme_AppCompat_Dialog_Alert) {

    override fun create(): AlertDialog {
        val dialog = super.create()

        // The buttons are fetched inside the show listener because AlertDialog creates its button
        // views only when it is shown. Just after super.create(), getButton can return null.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).apply {
                setTextColor(ColorManager.accent())
                setBackgroundColor(Color.TRANSPARENT)
            }

            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).apply {
                setTextColor(ColorManager.accent())
                setBackgroundColor(Color.TRANSPARENT)
            }

            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).apply {
                setTextColor(ColorManager.accent())
                setBackgroundColor(Color.TRANSPARENT)
            }
        }

        // If a caller sets another OnShowListener on this returned dialog, it replaces this one
        // and the buttons keep their default colors.
        return dialog
    }
}
