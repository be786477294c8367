/*
 * Builds the settings entry for the recorder, as a callable that returns a new SettingItem on each
 * call.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class RecorderItem(private val application: Application) : () -> SettingItem {
    override fun invoke(): SettingItem {
        // Uses the MORE view type; its label key is txt_menu_general.
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_menu_general),
            SettingItem.RECORDER_ITEM_TAG,
            SettingViewType.MORE
        )
    }
}
