/*
 * Builds the settings entry for licences, as a callable that returns a new SettingItem on each
 * call.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class LicenseItem(private val application: Application) : () -> SettingItem {
    override fun invoke(): SettingItem {
        // Uses the MORE view type with the tag LICENSE_ITEM_TAG.
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_licences),
            SettingItem.LICENSE_ITEM_TAG,
            SettingViewType.MORE
        )
    }
}
