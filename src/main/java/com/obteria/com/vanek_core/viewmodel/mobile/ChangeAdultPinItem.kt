/*
 * Builds the settings entry for changing the adult PIN, as a callable that returns a new
 * SettingItem on each call.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class ChangeAdultPinItem(private val application: Application) : () -> SettingItem {
    override fun invoke(): SettingItem {
        // Uses the MORE view type and the CHANGE_ADULT_PIN_TAG tag.
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_change_epin),
            SettingItem.CHANGE_ADULT_PIN_TAG,
            SettingViewType.MORE
        )
    }
}
