/*
 * Builds the settings entry for TV channel ordering, as a callable that returns a new SettingItem
 * on each call.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class ChannelSortingItem(private val application: Application) : () -> SettingItem {
    override fun invoke(): SettingItem {
        // Uses the MORE view type with the tag CHANNEL_ORDER_TV_ITEM_TAG.
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_menu_tv_channel_order),
            SettingItem.CHANNEL_ORDER_TV_ITEM_TAG,
            SettingViewType.MORE
        )
    }
}
