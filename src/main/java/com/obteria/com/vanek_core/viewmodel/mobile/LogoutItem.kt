/*
 * Builds the settings entry for logging out, as a callable that returns a new SettingItem on each
 * call.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class LogoutItem(private val application: Application) : () -> SettingItem {
    override fun invoke(): SettingItem {
        // Uses the ACTION view type; its second argument is LOGOUT_ITEM_ID rather than a TAG
        // constant.
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_setting_logout_caption),
            SettingItem.LOGOUT_ITEM_ID,
            SettingViewType.ACTION
        )
    }
}
