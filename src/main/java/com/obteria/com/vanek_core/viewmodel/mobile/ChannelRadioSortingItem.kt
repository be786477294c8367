/*
 * Builds the settings entry for radio channel ordering, as a callable that returns a new
 * SettingItem on each call.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class ChannelRadioSortingItem(private val application: Application) :
    () -> SettingItem {
    override fun invoke(): SettingItem {
        // Uses the MORE view type with the tag CHANNEL_ORDER_RADIO_ITEM_TAG.
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_menu_radio_channel_order),
            SettingItem.CHANNEL_ORDER_RADIO_ITEM_TAG,
            SettingViewType.MORE
        )
    }
}
