/*
 * Builds the settings entry for SD fallback, as a callable that returns a new SettingItem on each
 * call.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class SdFallbackItem(private val application: Application) : () -> SettingItem {
    override fun invoke(): SettingItem {
        // Uses the MORE view type with the tag SDFALLBACK_ITEM_TAG.
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_setting_sd_fallback_displayname),
            SettingItem.SDFALLBACK_ITEM_TAG,
            SettingViewType.MORE
        )
    }
}
