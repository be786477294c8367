/*
 * Builds the settings row for the mobile-network option: a switch labelled from the app's
 * localized labels, tagged as a streaming item, with its last argument false.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class UseMobileNetworkItem(private val application: Application): () -> SettingItem {
    override operator fun invoke() : SettingItem
    {
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_setting_use_mobile_network),
            SettingItem.STREAMING_ITEM_TAG,
            SettingViewType.SWITCH,
            false)
    }
}
