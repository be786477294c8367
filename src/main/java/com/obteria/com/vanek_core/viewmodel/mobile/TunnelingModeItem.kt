/*
 * Builds the settings entry for audio-video synchronisation, as a callable that returns a new
 * SettingItem on each call.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class TunnelingModeItem(private val application: Application) : () -> SettingItem {
    override fun invoke(): SettingItem {
        // Uses the MORE view type; the tag passed is TUNNELING_MODE.
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_setting_audio_video_synchronisation_displayname),
            SettingItem.TUNNELING_MODE,
            SettingViewType.MORE
        )
    }
}
