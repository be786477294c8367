/*
 * Builds the settings entry for changing the PIN, as a callable that returns a new SettingItem on
 * each call.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class ChangePinItem(private val application: Application) : () -> SettingItem {
    override fun invoke(): SettingItem {
        // Uses the MORE view type and CHANGE_PIN_TAG.
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_change_pin),
            SettingItem.CHANGE_PIN_TAG,
            SettingViewType.MORE
        )
    }
}
