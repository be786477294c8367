/*
 * Builds the settings entry for resetting the channel sorting, as a callable that returns a new
 * SettingItem on each call.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class ChannelResetSortingItem(private val application: Application) :
    () -> SettingItem {
    override fun invoke(): SettingItem {
        // Uses the ACTION view type; its label key is txt_help_channels_yellow.
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_help_channels_yellow),
            SettingItem.CHANNEL_RESET_SORTING,
            SettingViewType.ACTION
        )
    }
}
