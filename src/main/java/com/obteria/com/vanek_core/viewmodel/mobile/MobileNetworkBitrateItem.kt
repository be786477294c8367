/*
 * Builds the settings entry for mobile streaming quality, as a callable that returns a new
 * SettingItem on each call.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class MobileNetworkBitrateItem(private val application: Application) : () -> SettingItem {
    override fun invoke(): SettingItem {
        // Uses the MORE view type with the tag MOBILE_STREAM_QUALITY_TAG.
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_setting_streaming_quality_caption),
            SettingItem.MOBILE_STREAM_QUALITY_TAG,
            SettingViewType.MORE
        )
    }
}
