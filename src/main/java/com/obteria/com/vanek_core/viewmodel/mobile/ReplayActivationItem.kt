/*
 * Builds the settings entry for replay activation, as a callable that returns a new SettingItem on
 * each call.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class ReplayActivationItem(private val application: Application) : () -> SettingItem {
    override fun invoke(): SettingItem {
        // Uses the ACTION view type with the tag REPLAY_ACTIVATION_ITEM_TAG.
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_replay_activation_caption),
            SettingItem.REPLAY_ACTIVATION_ITEM_TAG,
            SettingViewType.ACTION
        )
    }
}
