/*
 * Supplies the mobile-network download toggle as a function value that builds a SWITCH-type
 * SettingItem whenever it is invoked.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class AllowDownloadWithoutWlanItem(private val application: Application) : () -> SettingItem {
    override fun invoke(): SettingItem {
        // Only this item passes a fourth argument, false; the label is looked up on every call.
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_setting_use_mobile_network),
            SettingItem.ALLOW_DOWNLOAD_WITHOUT_WLAN,
            SettingViewType.SWITCH,
            false
        )
    }
}
